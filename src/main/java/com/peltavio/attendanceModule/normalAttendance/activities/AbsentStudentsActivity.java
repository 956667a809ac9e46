/*
 * Shows a read-only list of absent students passed in through the intent extra "absenteeList", one
 * row per student through AbsentStudentAdapter, with an up button that closes the screen. The list
 * is read once in onCreate after the views are bound. A missing extra becomes an empty list, so
 * the adapter never gets null.
 */
package com.peltavio.attendanceModule.normalAttendance.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.attendanceModule.normalAttendance.adapters.AbsentStudentAdapter;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.ResponseObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the absent students handed over by AbsenteeFragment in the extra "absenteeList".
 */
public class AbsentStudentsActivity extends AppCompatActivity {
    private RecyclerView rvAbsentStudents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent_students);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must run before the RecyclerView is set up below, or rvAbsentStudents would still be
        // null.
        initViews();
        // Unchecked cast: the extra must hold a serializable List of ResponseObject, and
        // ResponseObject implements Serializable so it can travel this way.
        List<ResponseObject> absenteeList = (List<ResponseObject>) getIntent().getSerializableExtra("absenteeList");
        if (absenteeList == null) {
            absenteeList = new ArrayList<>();
        }
        rvAbsentStudents.setLayoutManager(new LinearLayoutManager(this));
        rvAbsentStudents.setAdapter(new AbsentStudentAdapter(absenteeList));
    }

    private void initViews() {
        rvAbsentStudents = findViewById(R.id.rvAbsentStudents);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home, and finishing returns to the
        // calling screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
