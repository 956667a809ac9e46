/*
 * Tests the daily attendance screens, whose tab activity holds the take, reports and absentees
 * fragments in a ViewPager, against TestServer under Robolectric. The main test takes attendance
 * with two students absent and uploads it. It then checks that the absentees list and the report
 * name exactly those two. Other tests cover the toasts for missing choices, a refused date, a
 * reply that arrives after the screen is gone, a short server report and range labels under a
 * German locale. The static helpers at the end are shared with AdvanceAttendanceTest; each waits
 * or settles so that views built by background work are present before they are read.
 */
package com.peltavio.attendanceModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.attendanceModule.normalAttendance.activities.AbsentStudentsActivity;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;
import com.peltavio.attendanceModule.normalAttendance.activities.TakeAttendance;
import com.peltavio.attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout;
import com.peltavio.attendanceModule.advanceAttendance.fragments.AdvanceAttendanceReports;
import com.peltavio.attendanceModule.normalAttendance.fragments.AttendanceReports;
import com.peltavio.attendanceModule.normalAttendanceReport.model.response.core.NormalAttendanceReport;
import com.peltavio.attendanceModule.normalAttendanceReport.activities.NormalAttendanceReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NormalAttendanceTest {

    @Before
    public void setUp() {
        TestServer.signIn("teacher1", "teacher123");
        // storeSchoolData needs the signed-in user's ids, so it follows signIn.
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
        // The header's present control marks every student present first. Marking rows 1 and 3
        // absent then leaves two present and two absent, the counts the summary dialog shows.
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
        // The upload shows a summary AlertDialog first; nothing is sent until its positive button
        // is pressed.
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2", ((TextView) summary.findViewById(R.id.tvPresent)).getText().toString());
        assertEquals("2", ((TextView) summary.findViewById(R.id.tvAbsent)).getText().toString());
        summary.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes only after the server answers, so the test waits on isFinishing
        // before reading the toast.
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
        // A one-slot array lets the lambda keep the intent it polls for, since a lambda cannot
        // assign a local variable.
        Intent[] shown = new Intent[1];
        // The absentees lookup is asynchronous; the list activity starts only once the reply is
        // in.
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
            // The same match as in the advance test: a one-day report shows the counts 0, 0 and 1
            // only for the students marked absent.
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
        // With only a class chosen, submit is refused with the class-and-section message.
        filter.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.select_class_and_section_toast), ShadowToast.getTextOfLatestToast());

        View reports = tab(tabs, 1);
        choose(reports.findViewById(R.id.spnClassName), 1);
        choose(reports.findViewById(R.id.spnSectionName), 1);
        // Class and section alone are not enough for the report; without a date the date message
        // is shown.
        reports.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.please_select_date), ShadowToast.getTextOfLatestToast());

        View absentees = tab(tabs, 2);
        choose(absentees.findViewById(R.id.spnClass), 1);
        // On the absentees tab, a class without a section gives the section message.
        absentees.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.please_select_section), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void absenteesFollowTheDateShownAndALateAnswerOpensNothing() {
        // Anil Das was absent on 3 March 2025
        JsonObject attendance = TestServer.server().db.getAsJsonObject("attendance");
        // The seed may lack the normal list, so it is created before the record is added.
        if (!attendance.has("normal")) {
            attendance.add("normal", new JsonArray());
        }
        // JsonParser.parseString reads leniently, which accepts the unquoted keys and
        // single-quoted strings.
        attendance.getAsJsonArray("normal").add(JsonParser.parseString("{userId:1101,classSectionId:1,date:'2025-03-03',status:'absent',checkin:'',reason:''}"));
        ActivityController<AttendanceTabLayout> screen = Robolectric.buildActivity(AttendanceTabLayout.class).setup();
        View absentees = tab(screen.get(), 2);
        choose(absentees.findViewById(R.id.spnClass), 1);
        choose(absentees.findViewById(R.id.spnSection), 1);
        // Months are zero-based as in DatePickerDialog.updateDate, so 2 is March.
        pickDate(absentees, 2025, 2, 3);
        pickDate(absentees, 2099, 0, 1); // refused: the label keeps 03/03/2025
        absentees.findViewById(R.id.btnSubmit).performClick();
        // Submitting with the kept date opens the absentees list, which shows the lookup followed
        // the label.
        TestServer.waitFor(() -> shadowOf(screen.get()).getNextStartedActivity() != null);

        absentees.findViewById(R.id.btnSubmit).performClick();
        // A second submit is sent and the screen is destroyed before its answer arrives; after
        // settle, the test asserts that no activity was started.
        screen.pause().stop().destroy();
        settle();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void aServerReportShorterThanTheClassStillMarksTheStudentItNames() {
        // TakeAttendance is started directly with the extras the filter tab would put in its
        // intent.
        TakeAttendance attendance = Robolectric.buildActivity(TakeAttendance.class, new Intent(RuntimeEnvironment.getApplication(), TakeAttendance.class)
                .putExtra("classSectionId", 1).putExtra("attendanceDate", "2025-03-04")).setup().get();
        RecyclerView students = attendance.findViewById(R.id.rvStudentList);
        TestServer.waitFor(() -> students.getAdapter() != null && students.getAdapter().getItemCount() == 4);
        // The callback is given a report naming only user 1103, with one present day, while the
        // list holds four students.
        attendance.onFetchNormalAttendanceListSuccess(new Gson().fromJson("[{userId:1103,presentDays:'1',lateDays:'0',absentDays:'0'}]",
                new TypeToken<List<NormalAttendanceReport>>() {}.getType()));
        int row = names(students).indexOf("Chirag Mehta");
        // The test expects the row named Chirag Mehta to be that student, marked present even
        // though the other three have no entry.
        assertTrue(students.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvRowPresent).isSelected());
    }

    @Test
    public void bothRangeCalendarsReadTheirDatesUnderAGermanLocale() {
        AttendanceTabLayout normal = Robolectric.setupActivity(AttendanceTabLayout.class);
        // The assignment compiles only because AdvanceAttendanceTabLayout extends
        // AttendanceTabLayout, so both share the view pager and tab layout.
        AttendanceTabLayout advance = Robolectric.setupActivity(AdvanceAttendanceTabLayout.class);
        TextView normalRange = tab(normal, 1).findViewById(R.id.tvAttendenceReortDate);
        TextView advanceRange = tab(advance, 1).findViewById(R.id.tvAttendenceReortDate);
        // FragmentPagerAdapter tags its pages as android:switcher, view id and position; position
        // 1 is the reports fragment.
        String tag = "android:switcher:" + R.id.viewPager + ":1";
        Locale before = Locale.getDefault();
        // The default locale is changed only while the two dialogs open and confirm, and the
        // finally block restores it, so other tests keep the old default.
        Locale.setDefault(Locale.GERMANY);
        try {
            ((AttendanceReports) normal.getSupportFragmentManager().findFragmentByTag(tag)).showDateDialog();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectDates).performClick();
            ((AdvanceAttendanceReports) advance.getSupportFragmentManager().findFragmentByTag(tag)).showDateDialog();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectDates).performClick();
        } finally {
            Locale.setDefault(before);
        }
        // Each label must read as digit groups joined by hyphens in the form 1-2-3 - 1-2-3, with
        // no month names or other separators. The two labels are joined by one space.
        assertTrue((normalRange.getText() + " " + advanceRange.getText()).matches("(\\d+-\\d+-\\d+ - \\d+-\\d+-\\d+ ?){2}"));
    }

    /**
     * Opens the date picker from the tab's date label, sets the given date (month zero-based) and
     * confirms it.
     */
    private static void pickDate(View fragment, int year, int month, int day) {
        fragment.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Switches the pager to the page and settles so its fragment is created, then finds the
     * fragment through the pager's tag. assertNotNull fails at once if the page never attached.
     */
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
        // Requiring more items than position ensures setSelection names an entry that is already
        // loaded.
        TestServer.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        settle();
    }

    /** Opens the range picker's dialog that the fragment showed and confirms its dates (today to today). */
    static void pickRange(android.app.Activity activity) {
        // The fragment shows its range picker through the framework fragment manager, not the
        // support one; running pending transactions makes it findable by tag.
        activity.getFragmentManager().executePendingTransactions();
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        ((android.app.AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Settles first so each row has a bound view holder, then returns the student names in adapter
     * order.
     */
    static List<String> names(RecyclerView list) {
        settle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvStudentName)).getText().toString());
        }
        return names;
    }

    static List<String> sorted(List<String> names) {
        // Sorts a copy so the caller's list keeps its order; comparing sorted lists checks the
        // same names regardless of order.
        List<String> copy = new ArrayList<>(names);
        java.util.Collections.sort(copy);
        return copy;
    }

    /** Lets the screens' background work and the calls they started end, and their posts run. */
    static void settle() {
        TestServer.settle();
    }

    static String string(int id) {
        // Resolved through the application context, giving the same text the screens use for their
        // toasts.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
