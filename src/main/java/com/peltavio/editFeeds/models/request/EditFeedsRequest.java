/*
 * Builds the JSON body for editing a feed: the feed and its type, the school, the year and the
 * user, and a list of field and value pairs. The JSON keys are the snake_case names in the
 * annotations, not the Java field names.
 */
package com.peltavio.editFeeds.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class EditFeedsRequest {
    @SerializedName("academic_year_id")
    @Expose
    private long academicYearId;
    /**
     * A String, unlike the long ids, so it is sent as a JSON string.
     */
    @SerializedName("feed_id")
    @Expose
    private String feedId;
    @SerializedName("feed_type")
    @Expose
    private String feedType;
    @SerializedName("school_id")
    @Expose
    private long schoolId;
    @SerializedName("user_id")
    @Expose
    private long userId;
    /**
     * Each entry names one changed field and its new value; the list is null until
     * setModifiedContent is called.
     */
    @SerializedName("modified_content")
    @Expose
    private List<EditedContent> modifiedContent;

    public long getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(long academicYearId) {
        this.academicYearId = academicYearId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getFeedType() {
        return feedType;
    }

    public void setFeedType(String feedType) {
        this.feedType = feedType;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<EditedContent> getModifiedContent() {
        return modifiedContent;
    }

    public void setModifiedContent(List<EditedContent> modifiedContent) {
        this.modifiedContent = modifiedContent;
    }
}
