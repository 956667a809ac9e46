package com.peltavio.attendanceModule.advanceAttendanceReport.activities;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * A student's or parent's period-wise attendance report, opened from the feed's attendance shortcut. A placeholder in its plainest form.
 */
public class ParentAdvanceAttendanceReport extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.attendance);
    }
}
