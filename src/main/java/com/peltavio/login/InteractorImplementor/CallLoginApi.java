/*
 * Sends the login request asynchronously and routes the outcome back to a LoginView. A successful
 * reply with a non-null body goes to onLoginSuccess; everything else goes to onLoginFailure with
 * one shared message.
 */
package com.peltavio.login.InteractorImplementor;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.retrofit.PeltavioRestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallLoginApi {

    /** Signs in; the answer reaches the view. The callers all pass 0 as the request code. */
    public static void handleLoginRequest(String userName, String password, final LoginView loginView, int requestCode) {
        PeltavioRestClient.getInstance().getApiService().login(userName, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 2xx reply is passed on even when its own ok flag is false; LoginActivity
                // checks that flag itself.
                if (response.isSuccessful() && response.body() != null) {
                    loginView.onLoginSuccess(response.body());
                } else {
                    loginView.onLoginFailure(App.getContext().getResources().getString(R.string.login_failed));
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network errors get the same text as an HTTP error, so the view cannot tell them
                // apart.
                loginView.onLoginFailure(App.getContext().getResources().getString(R.string.login_failed));
            }
        });
    }
}
