/*
 * Gson wrapper of the student list reply: isOk, a message, and the StudentModel rows to be marked.
 */
package com.peltavio.attendanceModule.normalAttendance.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;

import java.util.List;

public class StudentListResponse {

    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    /**
     * Handed to the view as the failure text when the body's isOk is false.
     */
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when omitted. CallGetNormalAttendanceStudentListApi swaps a null for an empty list.
     */
    @SerializedName("responseObject")
    @Expose
    private List<StudentModel> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public List<StudentModel> getResponseObject() {
        return responseObject;
    }
}
