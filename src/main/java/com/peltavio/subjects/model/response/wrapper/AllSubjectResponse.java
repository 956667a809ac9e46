/*
 * Gson wrapper of the all-subjects reply: an isOk flag, the AllSubject list and a hashString, with
 * no setters. A missing list key leaves getAllSubjectList returning null, so callers need a null
 * check.
 */
package com.peltavio.subjects.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.subjects.model.response.core.AllSubject;
import java.util.List;

public class AllSubjectResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("allSubjectList")
    @Expose
    private List<AllSubject> allSubjectList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getOk() {
        return isOk;
    }

    public List<AllSubject> getAllSubjectList() {
        return allSubjectList;
    }

    public String getHashString() {
        return hashString;
    }
}
