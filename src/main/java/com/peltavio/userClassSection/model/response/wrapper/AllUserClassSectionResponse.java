/*
 * Reply listing the user-to-class-section links with an isOk flag and a hashString. Gson maps the
 * JSON key isOk onto the field, while the getter is named getOk; a missing list stays null.
 */
package com.peltavio.userClassSection.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.userClassSection.model.response.core.AllUserClassSection;
import java.util.List;

public class AllUserClassSectionResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("allUserClassSectionList")
    @Expose
    private List<AllUserClassSection> allUserClassSectionList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getOk() {
        return isOk;
    }

    public List<AllUserClassSection> getAllUserClassSectionList() {
        return allUserClassSectionList;
    }

    public String getHashString() {
        return hashString;
    }
}
