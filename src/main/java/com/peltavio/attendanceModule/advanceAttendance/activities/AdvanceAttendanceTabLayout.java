package com.peltavio.attendanceModule.advanceAttendance.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.fragments.AdvanceAttendanceReports;
import com.peltavio.attendanceModule.advanceAttendance.fragments.AdvanceAttendanceStudentFilter;

/**
 * Advance (per period) attendance: tabs to take it and to see reports.
 */
public class AdvanceAttendanceTabLayout extends AppCompatActivity {
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_tab_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class TabsAdapter extends FragmentPagerAdapter {
        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return position == 1 ? new AdvanceAttendanceReports() : new AdvanceAttendanceStudentFilter();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return App.getContext().getResources().getString(position == 1 ? R.string.att_tab_reports : R.string.att_tab_take_attendance);
        }
    }
}
