/*
 * The request body has no setters: the constructor fixes both values, and Gson writes them under
 * the keys schoolId and rfidState.
 */
package com.peltavio.rfid;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Turns the school's RFID attendance on or off.
 */
public class UpdateRFIDRequest {
    /**
     * Kept as a long, so school ids beyond the int range still fit.
     */
    @SerializedName("schoolId")
    @Expose
    private long schoolId;
    @SerializedName("rfidState")
    @Expose
    private boolean rfidState;

    public UpdateRFIDRequest(long schoolId, boolean rfidState) {
        this.schoolId = schoolId;
        this.rfidState = rfidState;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public boolean isRfidState() {
        return rfidState;
    }
}
