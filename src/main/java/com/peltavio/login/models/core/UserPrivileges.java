package com.peltavio.login.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One privilege of the user; the list is Gson-written to pref "userPrivileges" and read back.
 */
public class UserPrivileges {

    @SerializedName("features")
    @Expose
    private Features features;

    public Features getFeatures() {
        return features;
    }
}
