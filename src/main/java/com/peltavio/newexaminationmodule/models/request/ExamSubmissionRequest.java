/*
 * Request body for a student's exam submission, posted by
 * ExaminationApiService.submitAnswerByStudent to api/exams/submit. Callers fill it through the
 * setters, and Gson writes each field under its snake_case key, such as examination_id for
 * examinationId. Every id travels as a string. The answers travel as one prepared string rather
 * than a structured list, so their format is fixed wherever submittedAnswers is built.
 */
package com.peltavio.newexaminationmodule.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExamSubmissionRequest {
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("academic_year_id")
    @Expose
    private String academicYearId;
    @SerializedName("student_id")
    @Expose
    private String studentId;
    @SerializedName("examination_id")
    @Expose
    private String examinationId;
    /**
     * Opaque to this class: whatever string the caller builds is sent unchanged.
     */
    @SerializedName("submitted_answers")
    @Expose
    private String submittedAnswers;
    @SerializedName("user_string")
    @Expose
    private String userString;
    /**
     * A primitive boolean, so a request whose setter is never called reports false.
     */
    @SerializedName("auto_submitted")
    @Expose
    private boolean autoSubmitted;

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(String academicYearId) {
        this.academicYearId = academicYearId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getSubmittedAnswers() {
        return submittedAnswers;
    }

    public void setSubmittedAnswers(String submittedAnswers) {
        this.submittedAnswers = submittedAnswers;
    }

    public String getUserString() {
        return userString;
    }

    public void setUserString(String userString) {
        this.userString = userString;
    }

    public boolean isAutoSubmitted() {
        return autoSubmitted;
    }

    public void setAutoSubmitted(boolean autoSubmitted) {
        this.autoSubmitted = autoSubmitted;
    }
}
