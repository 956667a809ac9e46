/*
 * Holds one class name read from or written to JSON under the key "name", with a plain getter and
 * setter.
 */
package com.peltavio.feesModule.models.ClassName.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClassNamesResponseDetails {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
