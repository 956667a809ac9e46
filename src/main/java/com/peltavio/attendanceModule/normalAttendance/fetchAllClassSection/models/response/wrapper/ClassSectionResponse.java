/*
 * Gson wrapper for the class-section reply: an isOk flag, the list of ClassSectionDetail entries
 * and a hashString, each exposed through a getter.
 */
package com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail;
import java.util.List;

public class ClassSectionResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    /**
     * Null when the reply omits the key, so callers must check it before iterating.
     */
    @SerializedName("classSectionDetails")
    @Expose
    private List<ClassSectionDetail> classSectionDetails;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getIsOk() {
        return isOk;
    }

    public List<ClassSectionDetail> getClassSectionDetails() {
        return classSectionDetails;
    }

    public String getHashString() {
        return hashString;
    }
}
