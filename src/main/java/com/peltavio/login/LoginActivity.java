/*
 * Collects a username and password, then checks both and the network before showing a loading
 * dialog. It then starts CallLoginApi with itself as the LoginView, and the reply returns through
 * onLoginSuccess or onLoginFailure. The register link opens RegisterUserActivity instead. When the
 * screen is opened with an addAccount extra, the stored userId goes to
 * AppUtils.handleCommonLoginResponse as the previous user.
 */
package com.peltavio.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.login.InteractorImplementor.CallLoginApi;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.registerUser.RegisterUserActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.MaterialBadgeTextView;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginView {

    private EditText etUserName, etPassword;
    private MaterialBadgeTextView btnLogin;
    private TextView tvRegister;
    private boolean addAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only the extra's presence counts; its value is never read.
        addAccount = getIntent().hasExtra("addAccount");
        // init must run before initViews, which attaches listeners to the views that init looks
        // up.
        init();
        initViews();
    }

    public void init() {
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvRegister = findViewById(R.id.tvRegister);
    }

    public void initViews() {
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRegister) {
            startActivity(new Intent(LoginActivity.this, RegisterUserActivity.class));
        } else if (v.getId() == R.id.btnLogin) {
            // Only the username is trimmed. A username of three spaces becomes empty and is
            // rejected, while a password of spaces passes this check.
            String userName = etUserName.getText().toString().trim();
            String password = etPassword.getText().toString();
            if (userName.equals("")) {
                Toast.makeText(LoginActivity.this, App.getContext().getResources().getString(R.string.enter_username), Toast.LENGTH_LONG).show();
            } else if (password.equals("")) {
                Toast.makeText(LoginActivity.this, App.getContext().getResources().getString(R.string.enter_password), Toast.LENGTH_LONG).show();
            } else if (!AppUtils.isNetworkAvailable(this)) {
                AppUtils.showInternetError(this);
            } else {
                // The dialog opens before the request. The non-ok branch of onLoginSuccess and
                // onLoginFailure call it again with false and the message to show.
                AppUtils.showLoadingIndicatorDialog(true, App.getContext().getResources().getString(R.string.logging_in), this, false);
                CallLoginApi.handleLoginRequest(userName, password, this, 0);
            }
        }
    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        if (loginResponse.isOk()) {
            // Empty unless this is an added account; in that case it is the userId already saved
            // in shared preferences.
            String previousUserId = addAccount ? AppUtils.sharedpreferences.getString("userId", "") : "";
            AppUtils.handleCommonLoginResponse(loginResponse, AppUtils.sharedpreferences.edit(),
                    App.getContext().getResources().getString(R.string.login_successful), this, previousUserId, true);
        } else {
            AppUtils.showLoadingIndicatorDialog(false, loginResponse.getMessage(), this, false);
        }
    }

    @Override
    public void onLoginFailure(String message) {
        AppUtils.showLoadingIndicatorDialog(false, message, this, false);
    }
}
