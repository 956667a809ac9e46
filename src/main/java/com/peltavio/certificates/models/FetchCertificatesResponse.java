/*
 * Gson envelope for a certificate fetch: ok and message give the outcome, and the list comes from
 * the key certificateList rather than responseObject. The list is null when that key is missing,
 * so it must be checked before it is handed to CertificateAdapter.
 */
package com.peltavio.certificates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchCertificatesResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("certificateList")
    @Expose
    private List<Certificate> certificateList;

    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public List<Certificate> getCertificateList() {
        return certificateList;
    }
}
