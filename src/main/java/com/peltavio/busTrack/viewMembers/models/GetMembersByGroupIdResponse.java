package com.peltavio.busTrack.viewMembers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's list of a bus-route group's members (also its answer to a removal).
 */
public class GetMembersByGroupIdResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("responseObject")
    @Expose
    private List<GetMembersByGroupIdModel> responseObject;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public List<GetMembersByGroupIdModel> getResponseObject() {
        return responseObject;
    }
}
