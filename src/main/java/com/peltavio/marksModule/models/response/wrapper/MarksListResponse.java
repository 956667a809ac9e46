package com.peltavio.marksModule.models.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer for marks entry: ok, a message, and the students' rows of the kind asked
 * for (marks, activity grades or term attendance).
 */
public class MarksListResponse<T> {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("responseObject")
    @Expose
    private List<T> responseObject;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getResponseObject() {
        return responseObject;
    }
}
