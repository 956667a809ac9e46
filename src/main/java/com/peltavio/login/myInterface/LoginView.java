/*
 * Login outcome callbacks: the parsed response on success, a message on failure.
 */
package com.peltavio.login.myInterface;

import com.peltavio.login.models.wrapper.LoginResponse;

public interface LoginView {

    void onLoginSuccess(LoginResponse loginResponse);

    void onLoginFailure(String message);
}
