/*
 * Maps a child's roll number and class name, both as strings; UserDetails holds one under
 * childClassSectionDetails, and class_name keeps its snake_case key.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildClassSectionDetails {

    @SerializedName("rollNumber")
    @Expose
    private String rollNumber;

    @SerializedName("class_name")
    @Expose
    private String class_name;

    public String getRollNumber() {
        return rollNumber;
    }

    public String getClass_name() {
        return class_name;
    }
}
