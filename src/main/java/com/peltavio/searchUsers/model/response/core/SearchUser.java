package com.peltavio.searchUsers.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchUser {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("user_type_id")
    @Expose
    private String user_type_id;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("profile_photo")
    @Expose
    private String profile_photo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUser_type_id() {
        return user_type_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfile_photo() {
        return profile_photo;
    }
}
