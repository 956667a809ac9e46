/*
 * Gson model of one student's row in an attendance report, filled from the JSON keys named in
 * @SerializedName. There are no setters, so the values come from Gson's parsing; a key missing
 * from the JSON leaves its field null, or 0 for userId.
 */
package com.peltavio.attendanceModule.normalAttendanceReport.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's counts over a date range: days (or periods) present, late and absent.
 */
public class NormalAttendanceReport {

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
     * The counts are kept as strings, so they are carried as sent and never added up or checked
     * here.
     */
    @SerializedName("presentDays")
    @Expose
    private String presentDays;
    @SerializedName("lateDays")
    @Expose
    private String lateDays;
    @SerializedName("absentDays")
    @Expose
    private String absentDays;

    public int getUserId() {
        return userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getPresentDays() {
        return presentDays;
    }

    public String getLateDays() {
        return lateDays;
    }

    public String getAbsentDays() {
        return absentDays;
    }
}
