/*
 * Wraps a list of GroupMember rows with an isOk flag and a hashString, all filled by Gson and read
 * through getters.
 */
package com.peltavio.groupMembers.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.groupMembers.model.response.core.GroupMember;
import java.util.List;

public class GroupMemberResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("groupMemberList")
    @Expose
    private List<GroupMember> groupMemberList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    /**
     * Reads the field named isOk; both the field and its JSON key keep that name.
     */
    public boolean getOk() {
        return isOk;
    }

    public List<GroupMember> getGroupMemberList() {
        return groupMemberList;
    }

    public String getHashString() {
        return hashString;
    }
}
