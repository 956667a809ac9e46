/*
 * Gson model of a reply carrying only isOk and message; other keys in the JSON are ignored, and
 * missing ones leave false or null.
 */
package com.peltavio.feedHome;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserDeviceResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}
