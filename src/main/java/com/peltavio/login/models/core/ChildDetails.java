/*
 * Maps a child's name; ParentChildDetail holds one under childDetails.
 */
package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildDetails {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
