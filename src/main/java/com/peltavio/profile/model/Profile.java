package com.peltavio.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user's profile as the local DB (search_users) holds it; userId 0 means no such user.
 */
public class Profile implements Serializable {
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("userTypeId")
    @Expose
    private String userTypeId;
    @SerializedName("diaryList")
    @Expose
    private List<Integer> diaryList;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public void setUserTypeId(String userTypeId) {
        this.userTypeId = userTypeId;
    }

    public List<Integer> getDiaryList() {
        return diaryList;
    }

    public void setDiaryList(List<Integer> diaryList) {
        this.diaryList = diaryList;
    }
}
