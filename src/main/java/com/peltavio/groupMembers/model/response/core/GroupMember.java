/*
 * Maps one membership row, holding the group id and user id as strings under snake_case keys;
 * getters only.
 */
package com.peltavio.groupMembers.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupMember {
    @SerializedName("group_id")
    @Expose
    private String group_id;
    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getGroup_id() {
        return group_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
