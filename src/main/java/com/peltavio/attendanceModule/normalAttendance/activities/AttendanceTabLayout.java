/*
 * Hosts a ViewPager of attendance tabs. The tab count, titles and fragments come from the two
 * overridable hooks tabTitles and tab, so a subclass can change the tab set without touching the
 * pager wiring. TabsAdapter asks tabTitles for the count and the title resource and asks tab for a
 * new fragment at each position. The two hooks must therefore agree in length and order.
 */
package com.peltavio.attendanceModule.normalAttendance.activities;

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
import com.peltavio.attendanceModule.normalAttendance.fragments.AbsenteeFragment;
import com.peltavio.attendanceModule.normalAttendance.fragments.AttendanceReports;
import com.peltavio.attendanceModule.normalAttendance.fragments.AttendanceUserFilter;

/**
 * Normal attendance: tabs to take attendance, see reports and see absentees. The advance
 * attendance host gives its own tabs.
 */
public class AttendanceTabLayout extends AppCompatActivity {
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

    /** The titles of the tabs, in order. */
    protected int[] tabTitles() {
        // Its length sets the tab count. Position 0 is take attendance, 1 is reports and 2 is
        // absentees, which matches the switch in tab.
        return new int[]{R.string.att_tab_take_attendance, R.string.att_tab_reports, R.string.att_tab_absentees};
    }

    /** A new fragment for the tab at the position. */
    protected Fragment tab(int position) {
        // Any position other than 1 or 2, including 0, falls to AttendanceUserFilter, so any extra
        // titles would all show that fragment.
        switch (position) {
            case 1:
                return new AttendanceReports();
            case 2:
                return new AbsenteeFragment();
            default:
                return new AttendanceUserFilter();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        // The default behaviour calls setUserVisibleHint, which AttendanceReports relies on.
        TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter reuses fragments it already added, so tab runs only when the
            // pager has no fragment for that position yet.
            return tab(position);
        }

        @Override
        public int getCount() {
            return tabTitles().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are resolved through the application context, so tabTitles must return string
            // resource ids.
            return App.getContext().getResources().getString(tabTitles()[position]);
        }
    }
}
