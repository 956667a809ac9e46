/*
 * Gson model of one user in the like list reply: user_id, name, profile_photo and designation, all
 * strings with getters only. A key missing from the JSON leaves its field null.
 */
package com.peltavio.feedHome.feedLike.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchFeedLikeUser {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("profile_photo")
    @Expose
    private String profilePhoto;
    @SerializedName("designation")
    @Expose
    private String designation;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public String getDesignation() {
        return designation;
    }
}
