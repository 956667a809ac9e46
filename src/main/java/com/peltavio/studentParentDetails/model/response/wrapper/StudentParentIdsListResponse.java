/*
 * Gson wrapper of the student-parent ids reply: an isOk flag, the StudentParentIds list and a
 * hashString. The JSON key isOk is read through getOk. A missing list key leaves
 * getStudentParentIdsList returning null.
 */
package com.peltavio.studentParentDetails.model.response.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.studentParentDetails.model.response.core.StudentParentIds;
import java.util.List;

public class StudentParentIdsListResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("studentParentIdsList")
    @Expose
    private List<StudentParentIds> studentParentIdsList;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean getOk() {
        return isOk;
    }

    public List<StudentParentIds> getStudentParentIdsList() {
        return studentParentIdsList;
    }

    public String getHashString() {
        return hashString;
    }
}
