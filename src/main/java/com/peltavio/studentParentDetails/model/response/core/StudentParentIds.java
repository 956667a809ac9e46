/*
 * Gson model pairing a student id with a parent id, both kept as Strings from the keys student_id
 * and parent_id, and read only through getters.
 */
package com.peltavio.studentParentDetails.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentParentIds {
    @SerializedName("student_id")
    @Expose
    private String student_id;
    @SerializedName("parent_id")
    @Expose
    private String parent_id;

    public String getStudent_id() {
        return student_id;
    }

    public String getParent_id() {
        return parent_id;
    }
}
