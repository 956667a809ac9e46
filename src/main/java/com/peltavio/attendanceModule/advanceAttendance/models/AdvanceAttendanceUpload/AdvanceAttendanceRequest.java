package com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvanceAttendanceRequest {

    @SerializedName("teacher_id")
    @Expose
    private long teacher_id;
    @SerializedName("user_type_id")
    @Expose
    private int user_type_id;
    @SerializedName("UserAttendance")
    @Expose
    private List<UserAttendance> UserAttendance;

    public void setTeacher_id(long teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setUser_type_id(int user_type_id) {
        this.user_type_id = user_type_id;
    }

    public void setUserAttendance(List<UserAttendance> userAttendance) {
        UserAttendance = userAttendance;
    }
}
