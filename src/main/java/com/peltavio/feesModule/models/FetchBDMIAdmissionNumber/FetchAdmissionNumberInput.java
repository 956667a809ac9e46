/*
 * Request body for fetching an admission number: the user and school ids as longs under the keys
 * "userId" and "schoolId", left at 0 if never set.
 */
package com.peltavio.feesModule.models.FetchBDMIAdmissionNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchAdmissionNumberInput {
    @SerializedName("userId")
    @Expose
    private long userId;
    @SerializedName("schoolId")
    @Expose
    private long schoolId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }
}
