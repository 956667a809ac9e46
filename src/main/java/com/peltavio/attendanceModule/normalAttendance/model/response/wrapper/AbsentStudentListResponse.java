/*
 * Gson wrapper of the absentee list reply: isOk, a message, and the absent students as
 * ResponseObject entries.
 */
package com.peltavio.attendanceModule.normalAttendance.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.ResponseObject;

import java.util.List;

public class AbsentStudentListResponse {

    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply omits it, so check it before use.
     */
    @SerializedName("responseObject")
    @Expose
    private List<ResponseObject> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public List<ResponseObject> getResponseObject() {
        return responseObject;
    }
}
