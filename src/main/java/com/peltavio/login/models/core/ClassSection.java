/*
 * Maps a class id and section id as strings, nested inside UserClassSectionDetails; DiaryDetails
 * holds the same ids as longs.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassSection {

    @SerializedName("classId")
    @Expose
    private String classId;

    @SerializedName("sectionId")
    @Expose
    private String sectionId;

    public String getClassId() {
        return classId;
    }

    public String getSectionId() {
        return sectionId;
    }
}
