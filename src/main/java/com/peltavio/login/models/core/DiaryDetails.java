/*
 * Maps one diary: its id, the class, section and class-section-subject ids it belongs to, and a
 * name and description. It has getters only.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiaryDetails {

    /**
     * All four ids are longs and read as 0 when their key is missing, unlike ClassSection, which
     * keeps class and section ids as strings.
     */
    @SerializedName("diaryId")
    @Expose
    private long diaryId;

    @SerializedName("classId")
    @Expose
    private long classId;

    @SerializedName("sectionId")
    @Expose
    private long sectionId;

    @SerializedName("classSectionSubjectId")
    @Expose
    private long classSectionSubjectId;

    @SerializedName("diaryName")
    @Expose
    private String diaryName;

    @SerializedName("description")
    @Expose
    private String description;

    public long getDiaryId() {
        return diaryId;
    }

    public long getClassId() {
        return classId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public long getClassSectionSubjectId() {
        return classSectionSubjectId;
    }

    public String getDiaryName() {
        return diaryName;
    }

    public String getDescription() {
        return description;
    }
}
