package com.peltavio.attendanceModule.advanceAttendance.activities;

import androidx.fragment.app.Fragment;

import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.fragments.AdvanceAttendanceReports;
import com.peltavio.attendanceModule.advanceAttendance.fragments.AdvanceAttendanceStudentFilter;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;

/**
 * Advance (per period) attendance: tabs to take it and to see reports.
 */
public class AdvanceAttendanceTabLayout extends AttendanceTabLayout {

    @Override
    protected int[] tabTitles() {
        return new int[]{R.string.att_tab_take_attendance, R.string.att_tab_reports};
    }

    @Override
    protected Fragment tab(int position) {
        return position == 1 ? new AdvanceAttendanceReports() : new AdvanceAttendanceStudentFilter();
    }
}
