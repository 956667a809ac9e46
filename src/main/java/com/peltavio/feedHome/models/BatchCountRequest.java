/*
 * Request body with user, school and academic year ids, all kept as strings so Gson writes them as
 * quoted JSON strings under snake_case keys; the values are set once in the constructor and only
 * read afterwards.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatchCountRequest {
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("academic_year_id")
    @Expose
    private String academicYearId;

    public BatchCountRequest(String userId, String schoolId, String academicYearId) {
        this.userId = userId;
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }
}
