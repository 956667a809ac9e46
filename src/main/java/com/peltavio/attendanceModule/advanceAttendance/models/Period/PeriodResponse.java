/*
 * Gson model of a period list reply: an isOk flag, the list of PeriodItem entries and a
 * hashString, all read through getters only.
 */
package com.peltavio.attendanceModule.advanceAttendance.models.Period;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PeriodResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    /**
     * Stays null when the reply has no responseObject key, because Gson leaves missing fields at
     * their defaults.
     */
    @SerializedName("responseObject")
    @Expose
    private List<PeriodItem> responseObject;
    @SerializedName("hashString")
    @Expose
    private String hashString;

    public boolean isOk() {
        return isOk;
    }

    public List<PeriodItem> getResponseObject() {
        return responseObject;
    }

    public String getHashString() {
        return hashString;
    }
}
