/*
 * Runs the per-period attendance screens end to end under Robolectric against TestServer. A
 * signed-in teacher picks a subject, class section and period, marks the students, and saves the
 * marks on the device. The marks are then uploaded from the status screen and read back in the
 * report. Before each test, setUp signs in, fills the local tables through AttendanceTestData and
 * clears the started-activity queue, so each getNextStartedActivity returns an intent the test
 * itself caused. The helpers tab, choose, settle, pickRange, names, sorted and string come from
 * NormalAttendanceTest; settle follows each click that starts background work, so rows and dialogs
 * exist before they are read.
 */
package com.peltavio.attendanceModule;

import static com.peltavio.attendanceModule.NormalAttendanceTest.choose;
import static com.peltavio.attendanceModule.NormalAttendanceTest.names;
import static com.peltavio.attendanceModule.NormalAttendanceTest.pickRange;
import static com.peltavio.attendanceModule.NormalAttendanceTest.settle;
import static com.peltavio.attendanceModule.NormalAttendanceTest.sorted;
import static com.peltavio.attendanceModule.NormalAttendanceTest.string;
import static com.peltavio.attendanceModule.NormalAttendanceTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout;
import com.peltavio.attendanceModule.advanceAttendance.activities.AttendanceStatus;
import com.peltavio.attendanceModule.advanceAttendance.activities.TakeAdvanceAttendance;
import com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload.UserAttendance;
import com.peltavio.attendanceModule.advanceAttendanceReport.activities.AdvanceAttendanceReportActivity;
import com.peltavio.utils.AppUtils;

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
public class AdvanceAttendanceTest {

    @Before
    public void setUp() {
        TestServer.signIn("teacher1", "teacher123");
        // storeSchoolData tags its rows with the userId and schoolId kept in shared preferences,
        // so it has to run after the sign-in.
        AttendanceTestData.storeSchoolData();
        // Drops intents left over from earlier work, so the first getNextStartedActivity in a test
        // returns the activity its own click opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @Test
    public void teacherTakesAPeriodWithTwoAbsentUploadsItAndTheReportShowsExactlyThem() {
        AdvanceAttendanceTabLayout tabs = Robolectric.setupActivity(AdvanceAttendanceTabLayout.class);

        // Take Attendance tab: Maths (subjects are in name order), class section I A, Period 1, today
        View filter = tab(tabs, 0);
        choose(filter.findViewById(R.id.spnSubject), 2);
        filter.findViewById(R.id.tvClassSection).performClick();
        // The class section dialog and then the period dialog are each answered by ticking their
        // first entry and pressing Done.
        tickFirstAndConfirm();
        filter.findViewById(R.id.tvPeriod).performClick();
        tickFirstAndConfirm();
        filter.findViewById(R.id.btnSubmit).performClick();
        // The submit button starts TakeAdvanceAttendance itself, so the intent passed on carries
        // the filter choices made above.
        Intent take = shadowOf(tabs).getNextStartedActivity();
        assertEquals(TakeAdvanceAttendance.class.getName(), take.getComponent().getClassName());

        TakeAdvanceAttendance attendance = Robolectric.buildActivity(TakeAdvanceAttendance.class, take).setup().get();
        RecyclerView students = attendance.findViewById(R.id.rvStudentList);
        // The list fills asynchronously; the test waits for all four students, then settles so
        // that findViewHolderForAdapterPosition returns bound rows.
        TestServer.waitFor(() -> students.getAdapter().getItemCount() == 4);
        settle();
        List<String> absent = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View row = students.findViewHolderForAdapterPosition(i).itemView;
            // Even positions (0 and 2) are marked present and odd ones (1 and 3) absent, so
            // exactly two names land in absent. Each name is read before its row is clicked.
            if (i % 2 == 0) {
                row.findViewById(R.id.tvRowPresent).performClick();
            } else {
                absent.add(((TextView) row.findViewById(R.id.tvStudentName)).getText().toString());
                row.findViewById(R.id.tvRowAbsent).performClick();
            }
            settle();
        }
        attendance.findViewById(R.id.btnSaveAttendance).performClick();
        // Saving closes the screen and keeps one offline row per student, four in all, rather than
        // sending them.
        assertTrue(attendance.isFinishing());
        assertEquals(4, AppUtils.databaseHandler.getOfflineAdvanceAttendance().size());

        // Attendance Status: the period waits for upload; Upload sends it
        filter.findViewById(R.id.btnAttendanceStatus).performClick();
        AttendanceStatus status = Robolectric.buildActivity(AttendanceStatus.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView pending = status.findViewById(R.id.rvAttendanceStatus);
        settle();
        // The four stored marks appear as one pending entry on the status screen.
        assertEquals(1, pending.getAdapter().getItemCount());
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnUpload).performClick();
        // The upload runs in the background; the offline table empties once the server has
        // accepted the period.
        TestServer.waitFor(() -> AppUtils.databaseHandler.getOfflineAdvanceAttendance().isEmpty());
        assertEquals(string(R.string.attendance_uploaded_success), ShadowToast.getTextOfLatestToast());

        // Reports tab: class I, section A, Maths, today to today
        View reports = tab(tabs, 1);
        choose(reports.findViewById(R.id.spnClassName), 1);
        choose(reports.findViewById(R.id.spnSectionName), 1);
        choose(reports.findViewById(R.id.spnSubjectName), 1);
        reports.findViewById(R.id.tvAttendenceReortDate).performClick();
        // pickRange confirms the range dialog with its preset dates, so the report covers only
        // today.
        pickRange(tabs);
        reports.findViewById(R.id.btnSubmit).performClick();
        AdvanceAttendanceReportActivity reportScreen = Robolectric.buildActivity(AdvanceAttendanceReportActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView rows = reportScreen.findViewById(R.id.rvReport);
        TestServer.waitFor(() -> rows.getAdapter() != null);
        List<String> all = names(rows);
        List<String> absentInReport = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            String detail = ((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvDetail)).getText().toString();
            // A row counts as absent when its detail text equals the counts string formatted with
            // 0, 0 and 1. Over a one-day range, only the two students marked absent should match.
            if (detail.equals(App.getContext().getString(R.string.attendance_report_counts, "0", "0", "1"))) {
                absentInReport.add(all.get(i));
            }
        }
        assertEquals(4, all.size());
        // Both lists are sorted first because the report's row order need not follow the order of
        // marking.
        assertEquals(sorted(absent), sorted(absentInReport));
    }

    @Test
    public void missingChoicesGiveTheirMessages() {
        AdvanceAttendanceTabLayout tabs = Robolectric.setupActivity(AdvanceAttendanceTabLayout.class);
        View filter = tab(tabs, 0);
        // Waiting for the subject adapter makes the toast come from the missing choice rather than
        // from data not yet loaded.
        TestServer.waitFor(() -> ((android.widget.Spinner) filter.findViewById(R.id.spnSubject)).getAdapter() != null);
        // Opening the class section picker with no subject chosen is refused with the subject
        // message.
        filter.findViewById(R.id.tvClassSection).performClick();
        assertEquals(string(R.string.please_select_any_subject), ShadowToast.getTextOfLatestToast());
        choose(filter.findViewById(R.id.spnSubject), 1);
        // With a subject but no class section, opening the period picker gives the class section
        // message.
        filter.findViewById(R.id.tvPeriod).performClick();
        assertEquals(string(R.string.please_select_any_class_section), ShadowToast.getTextOfLatestToast());

        // the report: a class section but no subject gives the subject's message
        View reports = tab(tabs, 1);
        choose(reports.findViewById(R.id.spnClassName), 1);
        choose(reports.findViewById(R.id.spnSectionName), 1);
        reports.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.please_select_any_subject), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedUploadSaysSoAndKeepsTheMarksPending() {
        // staff1 does not teach Maths; the marks were kept on the device earlier
        TestServer.signIn("staff1", "staff123");
        AttendanceTestData.storeSchoolData();
        // Puts one absent mark for user 1101 straight into the offline store, as if it had been
        // saved on this device.
        AppUtils.databaseHandler.addAdvanceAttendance(new UserAttendance(1101, 101, 1, "2026-01-05", "absent"), "Maths", "I A", "Period 1");
        AttendanceStatus status = Robolectric.setupActivity(AttendanceStatus.class);
        RecyclerView pending = status.findViewById(R.id.rvAttendanceStatus);
        settle();
        pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnUpload).performClick();
        // The refusal arrives asynchronously, so the test waits for the error toast before
        // checking the screen.
        TestServer.waitFor(() -> string(R.string.uploading_attendance_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The row keeps its Upload button and the single mark stays stored, so the upload can be
        // tried again.
        assertEquals(View.VISIBLE, pending.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnUpload).getVisibility());
        assertEquals(1, AppUtils.databaseHandler.getOfflineAdvanceAttendance().size());
    }

    /** In the open multiple-choice dialog: ticks the first item, then Done. */
    private static void tickFirstAndConfirm() {
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        // performItemClick needs a row view, so one is built from the adapter for position 0 and
        // passed with that item's id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        // Done applies the ticked entry to the fragment's field; the settle that follows lets the
        // dialog close and the label update.
        dialog.findViewById(R.id.btnDone).performClick();
        settle();
    }
}
