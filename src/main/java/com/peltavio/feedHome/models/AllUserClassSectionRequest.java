/*
 * Request body holding the school, academic year, user and user type ids plus a hash string, fixed
 * at construction since only getters follow. The four ids are ints, so Gson writes them as JSON
 * numbers, unlike the string ids of BatchCountRequest.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllUserClassSectionRequest {
    @SerializedName("school_id")
    @Expose
    private int schoolId;
    @SerializedName("academic_year_id")
    @Expose
    private int academicYearId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    @SerializedName("user_type_id")
    @Expose
    private int userTypeId;
    @SerializedName("hash_string")
    @Expose
    private String hashString;

    public AllUserClassSectionRequest(int schoolId, int academicYearId, int userId, int userTypeId, String hashString) {
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
        this.userId = userId;
        this.userTypeId = userTypeId;
        this.hashString = hashString;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public int getAcademicYearId() {
        return academicYearId;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserTypeId() {
        return userTypeId;
    }

    public String getHashString() {
        return hashString;
    }
}
