/*
 * Maps the server's JSON reply about a diary's members: ok and message report the outcome, and
 * responseObject carries the member list. The activity treats a null responseObject as empty and
 * reads ok and message only for a removal.
 */
package com.peltavio.diaryMembers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.databaseHelper.models.GroupMember;

import java.util.List;

/**
 * The server's list of a diary's members (also its answer to a removal).
 */
public class DiaryMembersResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("responseObject")
    @Expose
    private List<GroupMember> responseObject;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public List<GroupMember> getResponseObject() {
        return responseObject;
    }
}
