/*
 * Gson model of one absent student: user id, name, roll number and absent reason. It is
 * Serializable so a list of these can be put into an intent extra and read back in
 * AbsentStudentsActivity.
 */
package com.peltavio.attendanceModule.normalAttendance.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One absent student of a class section on a date, as the absentee list returns it.
 */
public class ResponseObject implements Serializable {

    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("studentName")
    @Expose
    private String studentName;
    @SerializedName("rollNo")
    @Expose
    private String rollNo;
    /**
     * Shown as the row's detail line by AbsentStudentAdapter.
     */
    @SerializedName("absentReason")
    @Expose
    private String absentReason;

    public int getUserId() {
        return userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getAbsentReason() {
        return absentReason;
    }
}
