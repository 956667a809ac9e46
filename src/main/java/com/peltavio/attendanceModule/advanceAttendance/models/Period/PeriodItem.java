package com.peltavio.attendanceModule.advanceAttendance.models.Period;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodItem {
    @SerializedName("period_id")
    @Expose
    private int period_id;
    @SerializedName("period_name")
    @Expose
    private String period_name;

    public int getPeriod_id() {
        return period_id;
    }

    public String getPeriod_name() {
        return period_name;
    }
}
