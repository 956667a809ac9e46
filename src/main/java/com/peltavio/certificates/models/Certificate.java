/*
 * Gson model of a certificate, holding only the name read from the certificateName key.
 */
package com.peltavio.certificates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Certificate {

    @SerializedName("certificateName")
    @Expose
    private String certificateName;

    public String getCertificateName() {
        return certificateName;
    }
}
