/*
 * Request body identifying the device, the user and the user type, each as a string under a
 * snake_case key; the constructor sets all three and the getters only read them, so the body
 * cannot change once built.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutRequest {
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("user_type_id")
    @Expose
    private String userTypeId;

    public LogoutRequest(String deviceId, String userId, String userTypeId) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.userTypeId = userTypeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserTypeId() {
        return userTypeId;
    }
}
