/*
 * Gson model of a section with an int id and a name, read and written through plain getters and
 * setters.
 */
package com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Section {
    /**
     * Defaults to 0 when the JSON has no sectionId key.
     */
    @SerializedName("sectionId")
    @Expose
    private int sectionId;
    @SerializedName("sectionName")
    @Expose
    private String sectionName;

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }
}
