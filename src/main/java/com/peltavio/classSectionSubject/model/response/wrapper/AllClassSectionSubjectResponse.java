/*
 * Gson envelope for the full class-section-subject list. The outcome is read from the key isOk and
 * returned by getOk, and hashString is carried alongside the list. The list is null when its key
 * is absent.
 */
package com.peltavio.classSectionSubject.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.classSectionSubject.model.response.core.AllClassSectionSubject;
import java.util.List;

public class AllClassSectionSubjectResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("allClassSectionSubjectList")
    @Expose
    private List<AllClassSectionSubject> allClassSectionSubjectList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getOk() {
        return isOk;
    }

    public List<AllClassSectionSubject> getAllClassSectionSubjectList() {
        return allClassSectionSubjectList;
    }

    public String getHashString() {
        return hashString;
    }
}
