package com.peltavio.databaseHelper.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member of a diary (group): who they are, how they show in a member list, and whether the
 * admin has picked the row.
 */
public class GroupMember {

    @SerializedName("userId")
    @Expose
    private long userId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("designation")
    @Expose
    private String designation;

    @SerializedName("userTypeId")
    @Expose
    private int userTypeId;

    @SerializedName("profilePhoto")
    @Expose
    private String profilePhoto;

    private boolean selected;

    public long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getDesignation() {
        return designation;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
