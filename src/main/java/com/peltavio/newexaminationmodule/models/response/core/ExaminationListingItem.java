/*
 * One exam in a listing as Gson reads it: the exam's id, its end date-time and a user string, each
 * kept as the text received.
 */
package com.peltavio.newexaminationmodule.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExaminationListingItem {
    @SerializedName("examId")
    @Expose
    private String examId;
    /**
     * Held as text and never parsed here, so any time comparison must convert it first.
     */
    @SerializedName("examEndDateTime")
    @Expose
    private String examEndDateTime;
    @SerializedName("userString")
    @Expose
    private String userString;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamEndDateTime() {
        return examEndDateTime;
    }

    public void setExamEndDateTime(String examEndDateTime) {
        this.examEndDateTime = examEndDateTime;
    }

    public String getUserString() {
        return userString;
    }

    public void setUserString(String userString) {
        this.userString = userString;
    }
}
