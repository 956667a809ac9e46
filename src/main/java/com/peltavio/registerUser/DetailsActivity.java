/*
 * Second registration step: collects a student name, competitions and a phone number, and opens
 * VerifyOTPActivity when the required fields are filled. The name is checked before the phone, so
 * only one missing-field toast shows per tap. The screen view is logged to Firebase on creation.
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

public class DetailsActivity extends AppCompatActivity {


    private EditText etStudentName, etSelectCompetitions, etPhoneNumber;
    private MaterialBadgeTextView btnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        // Must run before registerDetails, whose click listener reads the fields it assigns.
        init();

        registerDetails();

        // Logs this screen under its class simple name with the "Register User" label.
        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, DetailsActivity.this, getClass().getSimpleName(), "Register User");

    }

    private void registerDetails() {
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is with "" exactly, so a name of only spaces counts as entered.
                if (etStudentName.getText().toString().equals("")) {
                    Toast.makeText(DetailsActivity.this, App.getContext().getResources().getString(R.string.enter_student_name), Toast.LENGTH_LONG).show();
                } else if (etPhoneNumber.getText().toString().equals("")) {
                    Toast.makeText(DetailsActivity.this, App.getContext().getResources().getString(R.string.enter_phone_number), Toast.LENGTH_LONG).show();
                } else {
                    // The intent carries no extras, so the entered values stay on this screen.
                    Intent intRegisterDetails = new Intent(DetailsActivity.this, VerifyOTPActivity.class);
                    startActivity(intRegisterDetails);
                }
            }
        });

    }

    public void init() {
        etStudentName = findViewById(R.id.etStudentName);
        etSelectCompetitions = findViewById(R.id.etSelectCompetitions);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        btnCreate = findViewById(R.id.btnDetailsCreate);
    }
}
