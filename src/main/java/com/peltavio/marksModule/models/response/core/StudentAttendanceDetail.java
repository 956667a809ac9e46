/*
 * Gson fills the student's identity and day counts from the server's list. Only the two day counts
 * have setters, so they are the only fields that can change after parsing. The same objects are
 * then serialized back in the upload request's students list.
 */
package com.peltavio.marksModule.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's row in term attendance entry: who, days present and working days.
 */
public class StudentAttendanceDetail {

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
     * Both counts are kept as text, exactly as received or entered. This class does no parsing of
     * them and no comparison between them.
     */
    @SerializedName("presentDays")
    @Expose
    private String presentDays;

    @SerializedName("workingDays")
    @Expose
    private String workingDays;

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

    public String getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(String presentDays) {
        this.presentDays = presentDays;
    }

    public String getWorkingDays() {
        return workingDays;
    }

    public void setWorkingDays(String workingDays) {
        this.workingDays = workingDays;
    }
}
