package com.peltavio.busTrack.activity.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.databaseHelper.models.Group;

import java.util.List;

/**
 * The server's list of the bus-route groups (id and name) that a user belongs to; an admin gets all
 * of the school's.
 */
public class BusRoutesResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("responseObject")
    @Expose
    private List<Group> responseObject;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public List<Group> getResponseObject() {
        return responseObject;
    }
}
