package com.peltavio.marksModule.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Entered rows sent to the server: the kind ("marks", "grades" or "attendance"), the class
 * section, the subject/activity/term id, the exam id (marks only) and the students' rows.
 */
public class UploadMarksRequest {

    @SerializedName("userId")
    @Expose
    private long userId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("classSectionId")
    @Expose
    private long classSectionId;

    @SerializedName("itemId")
    @Expose
    private long itemId;

    @SerializedName("examId")
    @Expose
    private long examId;

    @SerializedName("students")
    @Expose
    private List<?> students;

    public UploadMarksRequest(long userId, String type, long classSectionId, long itemId, long examId, List<?> students) {
        this.userId = userId;
        this.type = type;
        this.classSectionId = classSectionId;
        this.itemId = itemId;
        this.examId = examId;
        this.students = students;
    }
}
