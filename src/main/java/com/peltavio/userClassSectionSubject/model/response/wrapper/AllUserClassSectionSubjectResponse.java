/*
 * Reply listing the user, class section and subject triples beside an isOk flag and a hashString.
 * Gson maps the JSON key isOk onto the field, read through getOk. The list and the hash are handed
 * back unchanged, and stay null when absent.
 */
package com.peltavio.userClassSectionSubject.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.userClassSectionSubject.model.response.core.AllUserClassSectionSubject;
import java.util.List;

public class AllUserClassSectionSubjectResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("allUserClassSectionSubjectList")
    @Expose
    private List<AllUserClassSectionSubject> allUserClassSectionSubjectList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getOk() {
        return isOk;
    }

    public List<AllUserClassSectionSubject> getAllUserClassSectionSubjectList() {
        return allUserClassSectionSubjectList;
    }

    public String getHashString() {
        return hashString;
    }
}
