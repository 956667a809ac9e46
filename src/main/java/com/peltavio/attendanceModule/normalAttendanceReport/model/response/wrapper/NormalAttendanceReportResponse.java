/*
 * Gson envelope for an attendance report call: isOk, read from the JSON key of that name, and
 * message give the outcome, and responseObject carries the per-student rows. The list is null when
 * its key is absent, so it must be checked before use.
 */
package com.peltavio.attendanceModule.normalAttendanceReport.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.core.NormalAttendanceReport;

import java.util.List;

public class NormalAttendanceReportResponse {

    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("responseObject")
    @Expose
    private List<NormalAttendanceReport> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public List<NormalAttendanceReport> getResponseObject() {
        return responseObject;
    }
}
