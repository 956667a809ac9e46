/*
 * One link between a user and a class section, read by Gson from snake_case keys. Both ids are
 * kept as strings exactly as sent, and are null when absent.
 */
package com.peltavio.userClassSection.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllUserClassSection {
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("class_section_id")
    @Expose
    private String class_section_id;

    public String getUser_id() {
        return user_id;
    }

    public String getClass_section_id() {
        return class_section_id;
    }
}
