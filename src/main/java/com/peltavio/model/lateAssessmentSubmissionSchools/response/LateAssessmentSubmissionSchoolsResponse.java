/*
 * Answer to the late-submission check as Gson reads it: one flag says the call succeeded, the
 * other whether late submission is allowed.
 */
package com.peltavio.model.lateAssessmentSubmissionSchools.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LateAssessmentSubmissionSchoolsResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    /**
     * The field drops the is prefix of its JSON key, so only this annotation binds the two.
     */
    @SerializedName("isLateSubmissionAllowed")
    @Expose
    private boolean lateSubmissionAllowed;

    public boolean isOk() {
        return isOk;
    }

    public boolean isLateSubmissionAllowed() {
        return lateSubmissionAllowed;
    }
}
