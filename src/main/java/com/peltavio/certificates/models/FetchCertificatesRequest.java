/*
 * Request body naming whose certificates to fetch: the constructor sets the person and school ids,
 * which Gson writes under personId and schoolId.
 */
package com.peltavio.certificates.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchCertificatesRequest {

    @SerializedName("personId")
    @Expose
    private String personId;
    @SerializedName("schoolId")
    @Expose
    private String schoolId;

    public FetchCertificatesRequest(String personId, String schoolId) {
        this.personId = personId;
        this.schoolId = schoolId;
    }
}
