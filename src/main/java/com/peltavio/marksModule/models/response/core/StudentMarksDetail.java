/*
 * Gson fills the student's identity and marks from the server's list. Only marksObtained has a
 * setter, so it is the one field that can change after parsing. The same objects are then
 * serialized back in the upload request's students list.
 */
package com.peltavio.marksModule.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One student's row in marks entry: who, and the marks obtained in the chosen exam and subject.
 */
public class StudentMarksDetail {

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
     * Held as text. The entry screen gets the exam's full marks separately, as fullMarks, not from
     * this row.
     */
    @SerializedName("marksObtained")
    @Expose
    private String marksObtained;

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

    public String getMarksObtained() {
        return marksObtained;
    }

    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }
}
