/*
 * Request body with int school and academic year ids, sent as JSON numbers, and a hash string, all
 * under snake_case keys; like AllUserClassSectionRequest it is set once in the constructor and
 * then only read.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchSubjectListRequest {
    @SerializedName("school_id")
    @Expose
    private int schoolId;
    @SerializedName("academic_year_id")
    @Expose
    private int academicYearId;
    @SerializedName("hash_string")
    @Expose
    private String hashString;

    public FetchSubjectListRequest(int schoolId, int academicYearId, String hashString) {
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
        this.hashString = hashString;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public String getHashString() {
        return hashString;
    }
}
