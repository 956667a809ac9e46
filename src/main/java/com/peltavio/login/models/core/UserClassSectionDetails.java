/*
 * Pairs an int classSectionId with the nested ClassSection, whose class and section ids are
 * strings. The int reads as 0 and the nested object as null when missing.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserClassSectionDetails {

    @SerializedName("classSectionId")
    @Expose
    private int classSectionId;

    @SerializedName("classSection")
    @Expose
    private ClassSection classSection;

    public int getClassSectionId() {
        return classSectionId;
    }

    public ClassSection getClassSection() {
        return classSection;
    }
}
