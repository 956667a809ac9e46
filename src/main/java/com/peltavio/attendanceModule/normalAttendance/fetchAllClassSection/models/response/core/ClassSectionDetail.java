/*
 * Gson model of one class-section pairing: the ids and names of the class and the section, plus
 * the pairing's own id. All values are kept as strings under the same names as their JSON keys.
 */
package com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassSectionDetail {
    @SerializedName("class_id")
    @Expose
    private String class_id;
    @SerializedName("class_name")
    @Expose
    private String class_name;
    @SerializedName("section_id")
    @Expose
    private String section_id;
    @SerializedName("section_name")
    @Expose
    private String section_name;
    /**
     * Separate from class_id and section_id, and identifies the class and section together.
     */
    @SerializedName("class_section_id")
    @Expose
    private String class_section_id;

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getSection_id() {
        return section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public String getClass_section_id() {
        return class_section_id;
    }
}
