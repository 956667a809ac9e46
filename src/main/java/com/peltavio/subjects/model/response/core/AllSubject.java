/*
 * Gson model of one subject, with a String id and name; there are no setters, so its values come
 * only from JSON.
 */
package com.peltavio.subjects.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllSubject {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
