/*
 * Request body for a class section's timetable. The section, school and academic year ids are
 * strings, so Gson writes them as JSON strings, while versionId is an int and goes out as a
 * number.
 */
package com.peltavio.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimetableInputClass {

    @SerializedName("classSectionId")
    @Expose
    private String classSectionId;
    @SerializedName("versionId")
    @Expose
    private int versionId;
    @SerializedName("schoolId")
    @Expose
    private String schoolId;
    @SerializedName("academicYearId")
    @Expose
    private String academicYearId;

    public TimetableInputClass(String classSectionId, int versionId, String schoolId, String academicYearId) {
        this.classSectionId = classSectionId;
        this.versionId = versionId;
        this.schoolId = schoolId;
        this.academicYearId = academicYearId;
    }
}
