/*
 * Request body of a status, school id, academic year id and hash string, all strings written by
 * Gson under snake_case keys. The constructor takes them in that order, which is also the field
 * order, and nothing can change them afterwards because only getters are public.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchGroupMemberRequest {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("academic_year_id")
    @Expose
    private String academicYearId;
    @SerializedName("hash_string")
    @Expose
    private String hashString;

    public FetchGroupMemberRequest(String status, String schoolId, String academicYearId, String hashString) {
        this.status = status;
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
        this.hashString = hashString;
    }

    public String getStatus() {
        return status;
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
