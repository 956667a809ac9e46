/*
 * Gson body sent for a poll answer: the feed, school, user and academic year ids, a type, and the
 * list of answers, all under camelCase keys rather than the snake_case used by the other requests
 * here. It has only setters, so a caller fills it step by step and hands it to Gson, which reads
 * the fields directly.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feedHome.PollDetailScreen;

import java.util.List;

/**
 * A user's answers to a poll feed: one chosen option per question.
 */
public class PollAnswered {
    @SerializedName("feedId")
    @Expose
    private String feedId;
    @SerializedName("schoolId")
    @Expose
    private String schoolId;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("academicYearId")
    @Expose
    private String academicYearId;
    @SerializedName("optionAnswered")
    @Expose
    private List<PollDetailScreen.PollAnswer> optionAnswered;

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAcademicYearId(String academicYearId) {
        this.academicYearId = academicYearId;
    }

    /**
     * Stores the caller's list itself, so later changes to that list appear in the serialized
     * body.
     */
    public void setOptionAnswered(List<PollDetailScreen.PollAnswer> optionAnswered) {
        this.optionAnswered = optionAnswered;
    }
}
