/*
 * Opens the employee leave screen and picks its title from the ELM_OPTION extra. A value of 2
 * gives the leave-count title and 3 the leave approval title; 1, a missing extra or any other
 * value gives the general title. It sets no content view, and Up closes it.
 */
package com.peltavio.elm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.R;

/**
 * The employee leave screen; ELM_OPTION 1, 2, 3 is the Others tab entry that opened it.
 */
public class EmployeeLeaveManagementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int option = getIntent().getIntExtra("ELM_OPTION", 1);
        setTitle(option == 2 ? R.string.view_leave_count : option == 3 ? R.string.leave_status_Approval : R.string.elm);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
