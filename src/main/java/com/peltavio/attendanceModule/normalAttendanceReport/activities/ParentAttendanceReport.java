package com.peltavio.attendanceModule.normalAttendanceReport.activities;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * A student's or parent's attendance report, opened from the feed's attendance shortcut. A placeholder in its plainest form.
 */
public class ParentAttendanceReport extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.attendance);
    }
}
