/*
 * Gson fills the student's identity fields from the server's list. Only score can be changed after
 * parsing. The same objects are then serialized back in the upload request's students list.
 */
package com.peltavio.marksModule.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's row in activity-grade entry: who, and the grade scored in the chosen activity.
 */
public class StudentActivityGradeDetail {

    @SerializedName("studentId")
    @Expose
    private long studentId;

    @SerializedName("studentName")
    @Expose
    private String studentName;

    @SerializedName("profilePicURL")
    @Expose
    private String profilePicURL;

    @SerializedName("studentRollNo")
    @Expose
    private String studentRollNo;

    /**
     * Held as text, so a letter grade or an empty entry fits without parsing.
     */
    @SerializedName("score")
    @Expose
    private String score;

    public long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getProfilePicURL() {
        return profilePicURL;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
