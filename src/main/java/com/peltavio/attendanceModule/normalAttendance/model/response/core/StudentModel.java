/*
 * Gson model of one student on the take-attendance list. The screen edits the student's status,
 * entry time and absent reason in place through the setters. The string fields start as empty
 * strings, so the adapter's equals and toLowerCase calls do not meet null when the JSON omits a
 * key. An explicit JSON null still overwrites the default.
 */
package com.peltavio.attendanceModule.normalAttendance.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentModel {

    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("studentName")
    @Expose
    private String studentName = "";
    @SerializedName("rollNo")
    @Expose
    private String rollNo = "";
    @SerializedName("attendanceStatus")
    @Expose
    private String attendanceStatus = "";
    @SerializedName("entryTime")
    @Expose
    private String entryTime = "";
    @SerializedName("absentReason")
    @Expose
    private String absentReason = "";
    /**
     * An int, so it stays 0 when the reply lacks the key.
     */
    @SerializedName("classSectionSubjectId")
    @Expose
    private int classSectionSubjectId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    /**
     * Keep to the four values above, because the adapter compares this string with equals.
     */
    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getAbsentReason() {
        return absentReason;
    }

    public void setAbsentReason(String absentReason) {
        this.absentReason = absentReason;
    }

    public int getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public void setClassSectionSubjectId(int classSectionSubjectId) {
        this.classSectionSubjectId = classSectionSubjectId;
    }
}
