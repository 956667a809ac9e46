/*
 * Request body for the late-submission check: Gson writes the single schoolId under the JSON key
 * school_id.
 */
package com.peltavio.model.lateAssessmentSubmissionSchools.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LateAssessmentSubmissionSchoolsRequest {
    /**
     * A primitive long, so a request whose setter is never called sends 0.
     */
    @SerializedName("school_id")
    @Expose
    private long schoolId;

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
