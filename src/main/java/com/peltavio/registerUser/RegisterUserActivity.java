/*
 * First registration step: the user enters a code, and any non-empty code opens DetailsActivity,
 * otherwise a toast asks for one. The screen view is logged to Firebase when it is created.
 */
package com.peltavio.registerUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.utils.FirebaseEvent;
import com.peltavio.utils.MaterialBadgeTextView;

public class RegisterUserActivity extends AppCompatActivity implements View.OnClickListener {

    private MaterialBadgeTextView btnCreate;
    private EditText etRegisterCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_user);
        // init looks up the button that initViews then wires, so the two must run in this order.
        init();
        initViews();

        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, RegisterUserActivity.this, getClass().getSimpleName(), "Register User");
    }

    public void init() {
        btnCreate = findViewById(R.id.btnCreate);
        etRegisterCode = findViewById(R.id.etRegisterCode);
    }

    public void initViews() {
        btnCreate.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCreate) {
            // Only an exactly empty entry is rejected; spaces pass, and the code is not passed to
            // the next screen.
            if (etRegisterCode.getText().toString().equals("")) {
                Toast.makeText(RegisterUserActivity.this, App.getContext().getResources().getString(R.string.enter_the_code), Toast.LENGTH_LONG).show();
            } else {
                Intent intRegisterUser = new Intent(RegisterUserActivity.this, DetailsActivity.class);
                startActivity(intRegisterUser);
            }
        }
    }
}
