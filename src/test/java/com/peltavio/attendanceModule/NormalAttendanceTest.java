package com.peltavio.attendanceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.attendanceModule.normalAttendance.activities.AbsentStudentsActivity;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;
import com.peltavio.attendanceModule.normalAttendance.activities.TakeAttendance;
import com.peltavio.attendanceModule.normalAttendanceReport.activities.NormalAttendanceReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NormalAttendanceTest {

    @Before
    public void setUp() {
        TestServer.signIn("teacher1", "teacher123");
        AttendanceTestData.storeSchoolData();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void teacherTakesAttendanceWithTwoAbsentAndAbsenteesAndReportShowExactlyThem() {
        AttendanceTabLayout tabs = Robolectric.setupActivity(AttendanceTabLayout.class);

        // Take Attendance tab: class I, section A, today
        View filter = tab(tabs, 0);
        choose(filter.findViewById(R.id.spnClassName), 1);
        choose(filter.findViewById(R.id.spnSectionName), 1);
        filter.findViewById(R.id.btnSubmit).performClick();
        Intent take = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TakeAttendance.class.getName(), take.getComponent().getClassName());

        TakeAttendance attendance = Robolectric.buildActivity(TakeAttendance.class, take).setup().get();
        RecyclerView students = attendance.findViewById(R.id.rvStudentList);
        TestServer.waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 4);
        attendance.findViewById(R.id.tvPresent).performClick();
        settle();
        List<String> absent = new ArrayList<>();
        for (int position : new int[]{1, 3}) {
            View row = students.findViewHolderForAdapterPosition(position).itemView;
            absent.add(((TextView) row.findViewById(R.id.tvStudentName)).getText().toString());
            row.findViewById(R.id.tvRowAbsent).performClick();
            settle();
        }
        // a search narrows the list and hides the upload; back closes it
        ((Toolbar) attendance.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) attendance.findViewById(R.id.stub_search_text)).setText("bina");
        assertEquals(1, students.getAdapter().getItemCount());
        assertEquals(View.GONE, attendance.findViewById(R.id.btnAttendanceUpload).getVisibility());
        attendance.onBackPressed();
        assertEquals(4, students.getAdapter().getItemCount());

        attendance.findViewById(R.id.btnAttendanceUpload).performClick();
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) summary.findViewById(R.id.tvPresent)).getText().toString());
        assertEquals("2", ((TextView) summary.findViewById(R.id.tvAbsent)).getText().toString());
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(attendance::isFinishing);
        assertEquals(string(R.string.attendance_taken_success), ShadowToast.getTextOfLatestToast());

        // Absentees tab: the same class section and day
        View absentees = tab(tabs, 2);
        choose(absentees.findViewById(R.id.spnClass), 1);
        choose(absentees.findViewById(R.id.spnSection), 1);
        absentees.findViewById(R.id.tvDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        absentees.findViewById(R.id.btnSubmit).performClick();
        Intent[] shown = new Intent[1];
        TestServer.waitFor(() -> (shown[0] = shadowOf(tabs).getNextStartedActivity()) != null);
        AbsentStudentsActivity absentList = Robolectric.buildActivity(AbsentStudentsActivity.class, shown[0]).setup().get();
        assertEquals(sorted(absent), sorted(names(absentList.findViewById(R.id.rvAbsentStudents))));

        // Reports tab: the same class section, today to today
        View reports = tab(tabs, 1);
        choose(reports.findViewById(R.id.spnClassName), 1);
        choose(reports.findViewById(R.id.spnSectionName), 1);
        reports.findViewById(R.id.tvAttendenceReortDate).performClick();
        pickRange(tabs);
        reports.findViewById(R.id.btnSubmit).performClick();
        Intent report = shadowOf(tabs).getNextStartedActivity();
        NormalAttendanceReportActivity reportScreen = Robolectric.buildActivity(NormalAttendanceReportActivity.class, report).setup().get();
        RecyclerView rows = reportScreen.findViewById(R.id.rvReport);
        TestServer.waitFor(() -> rows.getAdapter() != null);
        settle();
        List<String> absentInReport = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tvDetail)).getText().toString().equals(App.getContext().getString(R.string.attendance_report_counts, "0", "0", "1"))) {
                absentInReport.add(((TextView) row.findViewById(R.id.tvStudentName)).getText().toString());
            }
        }
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals(sorted(absent), sorted(absentInReport));
    }

    @Test
    public void missingChoicesGiveTheirMessages() {
        AttendanceTabLayout tabs = Robolectric.setupActivity(AttendanceTabLayout.class);
        View filter = tab(tabs, 0);
        choose(filter.findViewById(R.id.spnClassName), 1);
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.select_class_and_section_toast), ShadowToast.getTextOfLatestToast());

        View reports = tab(tabs, 1);
        choose(reports.findViewById(R.id.spnClassName), 1);
        choose(reports.findViewById(R.id.spnSectionName), 1);
        reports.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.please_select_date), ShadowToast.getTextOfLatestToast());

        View absentees = tab(tabs, 2);
        choose(absentees.findViewById(R.id.spnClass), 1);
        absentees.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.please_select_section), ShadowToast.getTextOfLatestToast());
    }

    static View tab(androidx.fragment.app.FragmentActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        settle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        assertNotNull(fragment);
        return fragment.getView();
    }

    /** Waits for the spinner's items (loaded from the DB), then picks one. */
    static void choose(Spinner spinner, int position) {
        TestServer.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        settle();
    }

    /** Opens the range picker's dialog that the fragment showed and confirms its dates (today to today). */
    static void pickRange(android.app.Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static List<String> names(RecyclerView list) {
        settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvStudentName)).getText().toString());
        }
        return names;
    }

    static List<String> sorted(List<String> names) {
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }

    /** Lets the screens' background work and the calls they started end, and their posts run. */
    static void settle() {
        TestServer.settle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
