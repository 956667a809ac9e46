/*
 * A reply holding one admission number string; with no setter, its value comes only from
 * deserializing the key "admissionNumber".
 */
package com.peltavio.feesModule.models.FetchBDMIAdmissionNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchAdmissionNumberOutput {
    @SerializedName("admissionNumber")
    @Expose
    private String admissionNumber;

    public String getAdmissionNumber() {
        return admissionNumber;
    }
}
