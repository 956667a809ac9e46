package com.peltavio.attendanceModule.advanceAttendance.models.Period;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PeriodRequest {
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("academic_year_id")
    @Expose
    private String academicYearId;
    @SerializedName("hash_string")
    @Expose
    private String hashString;

    public PeriodRequest(String schoolId, String academicYearId, String hashString) {
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
        this.hashString = hashString;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    public String getHashString() {
        return hashString;
    }
}
