package com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's mark for one period of a class-section-subject on a date, kept in the local DB
 * until it is uploaded.
 */
public class UserAttendance {

    @SerializedName("user_id")
    @Expose
    private int user_id;
    @SerializedName("class_section_subject_id")
    @Expose
    private int class_section_subject_id;
    @SerializedName("period_id")
    @Expose
    private int period_id;
    @SerializedName("attendance_date")
    @Expose
    private String attendance_date;
    @SerializedName("present_status")
    @Expose
    private String present_status;

    public UserAttendance(int user_id, int class_section_subject_id, int period_id, String attendance_date, String present_status) {
        this.user_id = user_id;
        this.class_section_subject_id = class_section_subject_id;
        this.period_id = period_id;
        this.attendance_date = attendance_date;
        this.present_status = present_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getClass_section_subject_id() {
        return class_section_subject_id;
    }

    public int getPeriod_id() {
        return period_id;
    }

    public String getAttendance_date() {
        return attendance_date;
    }

    public String getPresent_status() {
        return present_status;
    }
}
