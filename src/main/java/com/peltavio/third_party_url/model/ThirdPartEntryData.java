/*
 * Request body for the third-party URL call: a school id as a long and a user type id as an int,
 * set once in the constructor and never read back.
 */
package com.peltavio.third_party_url.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThirdPartEntryData {

    @SerializedName("schoolId")
    @Expose
    private long schoolId;
    @SerializedName("userTypeId")
    @Expose
    private int userTypeId;

    public ThirdPartEntryData(long schoolId, int userTypeId) {
        this.schoolId = schoolId;
        this.userTypeId = userTypeId;
    }
}
