/*
 * Links a numeric studentId to that child's details. The name is reached through
 * getChildDetails().getName(), which throws NullPointerException when childDetails is absent from
 * the reply.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParentChildDetail {

    @SerializedName("childDetails")
    @Expose
    private ChildDetails childDetails;

    @SerializedName("studentId")
    @Expose
    private long studentId;

    public ChildDetails getChildDetails() {
        return childDetails;
    }

    public long getStudentId() {
        return studentId;
    }
}
