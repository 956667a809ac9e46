/*
 * Carries the payload nested under "loginResponseDetails": the user details wrapper, the privilege
 * list, an auth token, modules and SMS privileges. Gson fills each field from its serialized key,
 * and the class exposes them through getters only.
 */
package com.peltavio.login.models.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.login.models.core.Modules;
import com.peltavio.login.models.core.SmsPrivileges;
import com.peltavio.login.models.core.UserPrivileges;

import java.util.List;

public class LoginResponseDetails {

    @SerializedName("userDetails")
    @Expose
    private UserDetailsWrapper userDetails;

    /**
     * The key is the singular "userPrivilege" though it maps to a list. Any key absent from the
     * JSON leaves its field null, so callers must check for null before use.
     */
    @SerializedName("userPrivilege")
    @Expose
    private List<UserPrivileges> userPrivilege;

    @SerializedName("authToken")
    @Expose
    private String authToken;

    @SerializedName("modules")
    @Expose
    private Modules modules;

    @SerializedName("smsPrivileges")
    @Expose
    private SmsPrivileges smsPrivileges;

    public UserDetailsWrapper getUserDetails() {
        return userDetails;
    }

    public List<UserPrivileges> getUserPrivilege() {
        return userPrivilege;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Modules getModules() {
        return modules;
    }

    public SmsPrivileges getSmsPrivileges() {
        return smsPrivileges;
    }
}
