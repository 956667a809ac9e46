/*
 * Holds the login call's answer as Gson maps each JSON key to its field. There are getters but no
 * setters, so every value comes only from parsing the reply.
 */
package com.peltavio.login.models.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login call (CallLoginApi): ok/message, the hash kept in pref "login", and the details.
 */
public class LoginResponse {

    @SerializedName("ok")
    @Expose
    private boolean ok;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("hashString")
    @Expose
    private String hashString;

    @SerializedName("loginResponseDetails")
    @Expose
    private LoginResponseDetails loginResponseDetails;

    /**
     * A reply without the "ok" key leaves this false, the default for the primitive.
     */
    public boolean isOk() {
        return ok;
    }

    public String getMessage() {
        return message;
    }

    public String getHashString() {
        return hashString;
    }

    public LoginResponseDetails getLoginResponseDetails() {
        return loginResponseDetails;
    }
}
