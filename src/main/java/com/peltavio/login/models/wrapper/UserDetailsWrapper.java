/*
 * Groups the user-level parts of the login payload: the user's own details, a parent-child detail,
 * the diaries list and the class-section details. Gson reads them from the object under
 * "userDetails" in the login details.
 */
package com.peltavio.login.models.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.login.models.core.Diaries;
import com.peltavio.login.models.core.ParentChildDetail;
import com.peltavio.login.models.core.UserClassSectionDetails;
import com.peltavio.login.models.core.UserDetails;

import java.util.List;

public class UserDetailsWrapper {

    /**
     * The inner key is also "userDetails", so the JSON nests one "userDetails" object inside
     * another.
     */
    @SerializedName("userDetails")
    @Expose
    private UserDetails userDetails;

    @SerializedName("parentChildDetail")
    @Expose
    private ParentChildDetail parentChildDetail;

    @SerializedName("diaries")
    @Expose
    private List<Diaries> diaries;

    @SerializedName("userClassSectionDetails")
    @Expose
    private UserClassSectionDetails userClassSectionDetails;

    public UserDetails getUserDetails() {
        return userDetails;
    }

    public ParentChildDetail getParentChildDetail() {
        return parentChildDetail;
    }

    public List<Diaries> getDiaries() {
        return diaries;
    }

    public UserClassSectionDetails getUserClassSectionDetails() {
        return userClassSectionDetails;
    }
}
