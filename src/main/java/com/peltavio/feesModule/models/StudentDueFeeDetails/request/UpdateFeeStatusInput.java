/*
 * Carries the request body for the fee-status update: the three ids plus the edited sections,
 * which Gson writes out under the keys shown when PayFeesApiService.updateStudentFeeStatus posts
 * it. It has setters only; Gson reads the private fields by reflection.
 */
package com.peltavio.feesModule.models.StudentDueFeeDetails.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feesModule.models.StudentDueFeeDetails.response.core.StudentDueFeeResponseDetails;

import java.util.List;

/**
 * The admin's paid, remind and clear marks, sent back as the sections the adapter edited.
 */
public class UpdateFeeStatusInput {
    /**
     * These are primitive longs, so an id whose setter is never called is still sent, as 0.
     */
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("schoolId")
    @Expose
    private long schoolId;
    @SerializedName("academicYearId")
    @Expose
    private long academicYearId;
    @SerializedName("studentDueFeeDetails")
    @Expose
    private List<StudentDueFeeResponseDetails> studentDueFeeDetails;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setAcademicYearId(long academicYearId) {
        this.academicYearId = academicYearId;
    }

    public void setStudentDueFeeDetails(List<StudentDueFeeResponseDetails> studentDueFeeDetails) {
        this.studentDueFeeDetails = studentDueFeeDetails;
    }
}
