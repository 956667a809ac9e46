/*
 * Request body for ApiService.submitReview. It has only setters and no getters, so it is read only
 * by Gson, which reads fields directly. Each field goes out under a JSON key equal to its own
 * name.
 */
package com.peltavio.rateUs.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendReviewRequest {

    @SerializedName("schoolId")
    @Expose
    private String schoolId;
    @SerializedName("academicYearId")
    @Expose
    private String academicYearId;
    /**
     * A primitive int, so a review whose type is never set goes out as 0.
     */
    @SerializedName("reviewMasterTypeId")
    @Expose
    private int reviewMasterTypeId;
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * Held as a float, so a fractional rating is kept exactly as the caller set it.
     */
    @SerializedName("stars")
    @Expose
    private float stars;
    @SerializedName("comments")
    @Expose
    private String comments;
    /**
     * Device id, device type and app version are plain strings that the caller supplies.
     */
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setAcademicYearId(String academicYearId) {
        this.academicYearId = academicYearId;
    }

    public void setReviewMasterTypeId(int reviewMasterTypeId) {
        this.reviewMasterTypeId = reviewMasterTypeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
