/*
 * Body of the create-diary call, built by CreateDiaryActivity and written by Gson under the keys
 * shown. The three numeric ids come from the signed-in session. The member fields hold whatever
 * the pickers stored, which is an empty string when no member of that kind was picked.
 */
package com.peltavio.createDiary.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A new diary: its name and description, who creates it, and the comma-joined ids of the
 * students, parents and teachers picked for it.
 */
public class CreateDiaryRequest {

    @SerializedName("userId")
    @Expose
    private long userId;

    @SerializedName("schoolId")
    @Expose
    private long schoolId;

    @SerializedName("academicYearId")
    @Expose
    private long academicYearId;

    @SerializedName("diaryName")
    @Expose
    private String diaryName;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("studentIds")
    @Expose
    private String studentIds;

    @SerializedName("parentIds")
    @Expose
    private String parentIds;

    @SerializedName("teacherIds")
    @Expose
    private String teacherIds;

    /**
     * studentIds, parentIds and teacherIds are all Strings, so swapping two arguments still
     * compiles but sends the ids under the wrong key; the order here must match the caller's.
     */
    public CreateDiaryRequest(long userId, long schoolId, long academicYearId, String diaryName, String description,
                              String studentIds, String parentIds, String teacherIds) {
        this.userId = userId;
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
        this.diaryName = diaryName;
        this.description = description;
        this.studentIds = studentIds;
        this.parentIds = parentIds;
        this.teacherIds = teacherIds;
    }
}
