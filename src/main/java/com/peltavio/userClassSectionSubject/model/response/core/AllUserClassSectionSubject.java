/*
 * One user, class section and subject triple, read by Gson from snake_case keys. All three ids are
 * strings exactly as sent, and each getter returns null when its key was absent.
 */
package com.peltavio.userClassSectionSubject.model.response.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllUserClassSectionSubject {
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("class_section_id")
    @Expose
    private String class_section_id;
    @SerializedName("subject_id")
    @Expose
    private String subject_id;

    public String getUser_id() {
        return user_id;
    }

    public String getClass_section_id() {
        return class_section_id;
    }

    public String getSubject_id() {
        return subject_id;
    }
}
