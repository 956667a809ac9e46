package com.peltavio.attendanceModule.normalAttendance.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's plain answer: whether it went through, and its message.
 */
public class DefaultResponse {
    @SerializedName("ok")
    @Expose
    private boolean ok;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }
}
