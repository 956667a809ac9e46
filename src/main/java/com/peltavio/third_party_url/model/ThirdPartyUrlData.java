/*
 * Reply of the third-party URL call, keeping only its responseObject list of ThirdPartUrlSetData
 * entries; that list is null when the key is absent.
 */
package com.peltavio.third_party_url.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThirdPartyUrlData {

    @SerializedName("responseObject")
    @Expose
    public List<ThirdPartUrlSetData> responseObject;

    public List<ThirdPartUrlSetData> getResponseObject() {
        return responseObject;
    }
}
