/*
 * Tests of the main screen's Others tab: the grouped menu each user type gets, where each entry
 * leads, adding and switching accounts, the own-profile entry, the fee receipt path, logout, the
 * RFID switch and the language choice. openOthersAs closes any main screen still open, signs in
 * and rebuilds MainActivity on the Others page, then keeps the fragment's ExpandableListView in
 * menu. The helpers read the menu through its adapter, tap an entry by group and label prefix, and
 * read the next started intent or the latest dialog. Some tests change the server's db in place
 * and put it back, in finally blocks where a failure could skip the restore. tearDown closes the
 * main screen so its background work ends before the next test.
 */
package com.peltavio.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.SplashScreen;
import com.peltavio.databaseHelper.models.Account;
import com.peltavio.feesModule.activities.FeeReceiptActivity;
import com.peltavio.feesModule.activities.FeeReceiptListingActivity;
import com.peltavio.fragments.GenericWebView;
import com.peltavio.login.LoginActivity;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.studentDetails.activities.StudentDetailsActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.SP;

import org.junit.After;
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OthersFragmentTest {

    /**
     * Kept so closeMain can run the lifecycle down; null while no main screen is open.
     */
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    /**
     * Reassigned on each openOthers, so it always points at the list of the newest main screen.
     */
    private ExpandableListView menu;

    @Before
    public void setUp() {
        // Sign-ins and menu loading all call the server, so it is started before each test.
        TestServer.start();
    }

    private static String s(int id) {
        // Expected labels come from the app's own resources, so the assertions don't depend on the
        // text of the strings.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs the user in and opens the main screen on its Others tab. */
    private void openOthersAs(String userName, String password) {
        closeMain();
        TestServer.signIn(userName, password);
        openOthers();
    }

    @After
    public void tearDown() {
        closeMain();
    }

    /** The main screen goes, as it does when the login screen clears the task. */
    private void closeMain() {
        if (mainScreen != null) {
            // Pause, stop and destroy run in lifecycle order, as when the task is cleared.
            mainScreen.pause().stop().destroy();
            // the feed tab's background sync and delayed re-login end before the next user signs in
            TestServer.settle();
            // Clearing the field turns later calls into no-ops, for example tearDown after a test
            // that already closed the screen.
            mainScreen = null;
        }
    }

    private void openOthers() {
        // Calling this directly, after an added account or a switch, replaces the old screen with
        // a fresh one built for the current user.
        closeMain();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        // The Others page is found by its title; the loop does not stop, so if several titles
        // matched, the last one would be selected.
        for (int i = 0; i < main.viewPager.getAdapter().getCount(); i++) {
            if (s(R.string.others).equals(main.viewPager.getAdapter().getPageTitle(i))) {
                main.viewPager.setCurrentItem(i);
            }
        }
        // also lets the feed tab's start (its sync and its re-login a second later) end
        TestServer.settle();
        // The fragment is looked up among those attached after the page change, so the one read is
        // the live one.
        OthersFragment others = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OthersFragment) {
                others = (OthersFragment) fragment;
            }
        }
        menu = others.getView().findViewById(R.id.expListviewOthersFragment);
        // Clears the activity starts queued during setup, so started() later returns only what a
        // tap launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Lets the fragment's onResume thread and the feed tab's calls finish and their posts run. */
    private static void settle() {
        TestServer.settle();
    }

    private List<String> menuOf(String group) {
        // The adapter is read directly, so groups need not be expanded to list their entries.
        ExpandableListAdapterOthers adapter = (ExpandableListAdapterOthers) menu.getExpandableListAdapter();
        List<String> children = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Groups are matched by label; a label that is missing gives an empty list rather than
            // an error.
            if (adapter.getGroup(g).equals(group)) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    children.add((String) adapter.getChild(g, c));
                }
            }
        }
        return children;
    }

    private List<String> groups() {
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            groups.add((String) menu.getExpandableListAdapter().getGroup(g));
        }
        return groups;
    }

    private static List<String> labels(int... ids) {
        List<String> labels = new ArrayList<>();
        for (int id : ids) {
            labels.add(s(id));
        }
        return labels;
    }

    /** Taps the first entry of the group that starts with the text. */
    private void tap(String group, String entry) {
        // The group index is needed for the packed position below.
        int g = groups().indexOf(group);
        List<String> children = menuOf(group);
        int c = 0;
        // The first entry that starts with the text is used, so an account entry such as
        // "name,1001,null" can be tapped by the name alone; no match ends in an index error.
        while (!children.get(c).startsWith(entry)) {
            c++;
        }
        // A child has a flat position only while its group is expanded, so expanding must come
        // before getFlatListPosition.
        menu.expandGroup(g);
        // Clicking at the child's flat position runs the child-click handling; no view is passed.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
    }

    private Intent started() {
        // Consumes the intent, so each call yields a newer start or null.
        return shadowOf(main).getNextStartedActivity();
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog was closed, instead of letting a later button click
        // act on a stale dialog.
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /** Opens the screen the intent names and returns its title. */
    private static String openedTitle(Intent intent) {
        // The screen is built from the intent's own class and extras; String.valueOf turns a
        // missing title into "null".
        return String.valueOf(Robolectric.buildActivity(classOf(intent), intent).setup().get().getTitle());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class name from the intent is loaded and cast; a name that does not load becomes
            // an AssertionError, so the test fails with the cause.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachUserTypeSeesItsOwnMenu() {
        // Help entries every user type shares, checked for the parent at the end.
        List<String> commonHelp = labels(R.string.notifications, R.string.create_shortcut, R.string.privacy_policy);
        openOthersAs("admin1", "admin123");
        assertEquals(labels(R.string.accounts, R.string.diaries, R.string.tools, R.string.upcoming_events, R.string.staff_management,
                R.string.sms, R.string.language_preference, R.string.like_us, R.string.help), groups());
        // Accounts lists "Add account" first and then each stored account as name, id and a third
        // part, here "null".
        assertEquals(Arrays.asList(s(R.string.add_account), "Meera Admin,1000,null"), menuOf(s(R.string.accounts)));
        assertEquals(labels(R.string.create_diary, R.string.view_diary), menuOf(s(R.string.diaries)));
        assertEquals(labels(R.string.scheduled_post_report, R.string.approved_feeds_status, R.string.live_class_attendance,
                R.string.advance_attendance, R.string.group_attendance, R.string.attendance_title, R.string.leave_application,
                R.string.syllabus, R.string.fees, R.string.other_links, R.string.track_bus, R.string.feed_approval, R.string.message_approval,
                R.string.library, R.string.time_table, R.string.teaching_assistant, R.string.examinations, R.string.view_result,
                R.string.rfid), menuOf(s(R.string.tools)));
        assertEquals(labels(R.string.celebrations, R.string.competitions), menuOf(s(R.string.upcoming_events)));
        assertEquals(labels(R.string.day_logger), menuOf(s(R.string.staff_management)));
        // Only the count of SMS entries is checked: five.
        assertEquals(5, menuOf(s(R.string.sms)).size());
        assertEquals(labels(R.string.english, R.string.hindi, R.string.bengali), menuOf(s(R.string.language_preference)));
        assertEquals(labels(R.string.notifications, R.string.create_shortcut, R.string.privacy_policy, R.string.contact_us,
                R.string.raise_ticket, R.string.watch_tutorial, R.string.version, R.string.logout), menuOf(s(R.string.help)));

        // a school with the basic grade upload only
        JsonObject modules = TestServer.server().db.getAsJsonObject("school").getAsJsonObject("modules");
        // The flag must be false while the teacher signs in; it is set back right after, once the
        // menu for this session has been built.
        modules.addProperty("hasUploadCombinedGrade", false);
        openOthersAs("teacher1", "teacher123");
        modules.addProperty("hasUploadCombinedGrade", true);
        assertEquals(labels(R.string.accounts, R.string.diaries, R.string.tools, R.string.upcoming_events, R.string.staff_management,
                R.string.language_preference, R.string.like_us, R.string.help), groups());
        assertEquals(labels(R.string.create_diary, R.string.view_diary), menuOf(s(R.string.diaries)));
        // With the flag off, the teacher's tools show the three separate upload entries.
        assertEquals(labels(R.string.scheduled_post_report, R.string.approved_feeds_status, R.string.live_class_attendance,
                R.string.advance_attendance, R.string.group_attendance, R.string.attendance_title, R.string.leave_application,
                R.string.upload_marks, R.string.upload_activity_grades, R.string.upload_attendance,
                R.string.syllabus, R.string.fees, R.string.other_links, R.string.track_bus, R.string.time_table, R.string.teaching_assistant,
                R.string.examinations, R.string.view_result), menuOf(s(R.string.tools)));
        assertEquals(labels(R.string.competitions), menuOf(s(R.string.upcoming_events)));
        assertEquals(labels(R.string.notifications, R.string.create_shortcut, R.string.privacy_policy, R.string.raise_ticket,
                R.string.watch_tutorial, R.string.version, R.string.logout), menuOf(s(R.string.help)));

        // The student's menu has no teaching-assistant entry in its tools.
        openOthersAs("student1", "student123");
        // without the teaching assistant privilege (the teacher has it)
        List<String> pupilTools = labels(R.string.advance_attendance, R.string.group_attendance, R.string.attendance_title,
                R.string.leave_application, R.string.marksheet, R.string.fees, R.string.other_links, R.string.track_bus, R.string.time_table,
                R.string.examinations, R.string.view_result, R.string.documents);
        assertEquals(labels(R.string.view_diary), menuOf(s(R.string.diaries)));
        assertEquals(pupilTools, menuOf(s(R.string.tools)));
        // The staff-management lookup gives an empty list for the student.
        assertEquals(new ArrayList<String>(), menuOf(s(R.string.staff_management)));
        assertEquals(labels(R.string.notifications, R.string.create_shortcut, R.string.privacy_policy, R.string.bug_report,
                R.string.watch_tutorial, R.string.version, R.string.logout), menuOf(s(R.string.help)));
        assertEquals(labels(R.string.fee_receipt, R.string.exam_schedule), menuOf(s(R.string.fees)));

        openOthersAs("parent1", "parent123");
        assertEquals(labels(R.string.view_diary, R.string.manage_diaries), menuOf(s(R.string.diaries)));
        // The parent's tools are the student's tools with the escort card added at the end; labels
        // returns a mutable list, so add works.
        pupilTools.add(s(R.string.escort_card));
        assertEquals(pupilTools, menuOf(s(R.string.tools)));
        // Only the parent gets a separate fees group, placed between tools and upcoming events.
        assertEquals(labels(R.string.accounts, R.string.diaries, R.string.tools, R.string.fees, R.string.upcoming_events,
                R.string.staff_management, R.string.language_preference, R.string.like_us, R.string.help), groups());
        assertTrue(menuOf(s(R.string.help)).containsAll(commonHelp));
    }

    @Test
    public void menuEntriesOpenTheirScreensAndDialogs() {
        openOthersAs("admin1", "admin123");
        // Each row holds a group, an entry label and the expected screen's class name without the
        // package prefix.
        String[][] plain = {
                {s(R.string.diaries), s(R.string.create_diary), "createDiary.activity.CreateDiaryActivity"},
                {s(R.string.diaries), s(R.string.view_diary), "viewDiaries.ViewDiariesActivity"},
                {s(R.string.tools), s(R.string.advance_attendance), "attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout"},
                {s(R.string.tools), s(R.string.group_attendance), "groupAttendance.GroupAttendanceTabLayout"},
                {s(R.string.tools), s(R.string.attendance_title), "attendanceModule.normalAttendance.activities.AttendanceTabLayout"},
                {s(R.string.tools), s(R.string.leave_application), "leaveApplication.activities.LeaveManagementTabHostActivity"},
                {s(R.string.tools), s(R.string.syllabus), "syllabus.activities.SyllabusSelectClassSectionActivity"},
                {s(R.string.tools), s(R.string.fees), "feesModule.activities.TabHostActivity"},
                {s(R.string.tools), s(R.string.other_links), "third_party_url.ThirdPartyUrlActivity"},
                {s(R.string.tools), s(R.string.track_bus), "busTrack.activity.BusTrackActivity"},
                {s(R.string.tools), s(R.string.feed_approval), "adminApproval.FeedApproval.activities.UnapprovedFeedList"},
                {s(R.string.tools), s(R.string.message_approval), "adminApproval.MessageApproval.activities.UnapprovedMessageListing"},
                {s(R.string.tools), s(R.string.library), "library.activities.AddBookActivity"},
                {s(R.string.tools), s(R.string.time_table), "timetable.TimeTableVersionSelectionActivity"},
                {s(R.string.tools), s(R.string.teaching_assistant), "teachingassistant.activities.TeachingAssistantSelectionActivity"},
                {s(R.string.tools), s(R.string.examinations), "newexaminationmodule.activities.ExaminationListingActivity"},
                {s(R.string.tools), s(R.string.view_result), "newexaminationmodule.activities.ResultFilterActivity"},
                {s(R.string.upcoming_events), s(R.string.celebrations), "celebrations.activities.CelebrationsTabHostActivity"},
                {s(R.string.upcoming_events), s(R.string.competitions), "competitions.CompetitionsActivity"},
                {s(R.string.staff_management), s(R.string.day_logger), "staffManagement.DayLoggerActivity"},
                {s(R.string.like_us), s(R.string.like_on_facebook), "helpSettings.facebook.FacebookLikeActivity"},
                {s(R.string.like_us), s(R.string.rate_us), "rateUs.activities.RateUsActivity"},
                {s(R.string.help), s(R.string.notifications), "notifications.NotificationsScreen"},
                {s(R.string.help), s(R.string.create_shortcut), "editShortcut.EditShortcutActivity"},
                {s(R.string.help), s(R.string.privacy_policy), "helpSettings.privacyPolicy.PrivacyPolicyActivity"},
                {s(R.string.help), s(R.string.watch_tutorial), "walkthrough.SliderActivity"},
        };
        for (String[] entry : plain) {
            tap(entry[0], entry[1]);
            Intent intent = started();
            // The entry label is the assertion message, so a failure names the menu entry.
            assertEquals(entry[1], "com.peltavio." + entry[2], intent.getComponent().getClassName());
            // Titles are checked only for screens this area delivers; the others are left to their
            // own areas.
            if (deliveredHere(entry[2])) {
                assertEquals(entry[1], openedTitle(intent));
            }
        }

        // Each row holds a group, an entry, the page title and the expected URL. Query values go
        // through AppUtils.encodeBase64, so the expected URL is built with the same encoder.
        String[][] web = {
                {s(R.string.tools), s(R.string.scheduled_post_report), "Scheduled Posts",
                        "https://web.school-portal.example/AppReports/userScheduledPosts.html?=" + AppUtils.encodeBase64("1000")},
                {s(R.string.tools), s(R.string.approved_feeds_status), "Approved Feeds",
                        "https://web.school-portal.example/feeds/approveFeedStatus/approvedFeedStatusWeb.html?=" + AppUtils.encodeBase64("1000|1|2026|3")},
                {s(R.string.tools), s(R.string.live_class_attendance), "Live Class Attendance Report",
                        "https://web.school-portal.example/Attendance/liveClassAttendanceReport.html?l=1&=" + AppUtils.encodeBase64("1|2026|1000")},
                {s(R.string.help), s(R.string.raise_ticket), "Raise a ticket", "https://support.school-portal.example/support/tickets/new"},
                {s(R.string.help), s(R.string.version), "Campus App Release Info", "https://school-portal.example/category/releases/"},
        };
        for (String[] entry : web) {
            tap(entry[0], entry[1]);
            Intent intent = started();
            assertEquals(GenericWebView.class.getName(), intent.getComponent().getClassName());
            // Each web entry opens the shared GenericWebView, which takes its title and URL from
            // the intent.
            GenericWebView page = Robolectric.buildActivity(GenericWebView.class, intent).setup().get();
            assertEquals(entry[2], page.getTitle().toString());
            assertEquals(entry[3], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }

        tap(s(R.string.sms), s(R.string.outstanding_payment));
        Intent sms = started();
        // The outstanding-payment entry passes its place as the int extra position, 2 here; -1
        // would mean the extra was missing.
        assertEquals(2, sms.getIntExtra("position", -1));
        assertEquals(s(R.string.outstanding_payment), openedTitle(sms));

        tap(s(R.string.help), s(R.string.contact_us));
        // Contact us starts an intent that carries only a URI, so its data string is checked
        // rather than a class.
        assertEquals("https://api.whatsapp.com/send?phone=+15555550100&text=", started().getDataString());

        tap(s(R.string.language_preference), s(R.string.bengali));
        // The third language is not offered yet and only shows a toast.
        assertEquals("Coming soon!!", ShadowToast.getTextOfLatestToast());

        // a student: its own screens, and the student details of a school that has them
        JsonObject school = TestServer.server().db.getAsJsonObject("school");
        // The changed school id matters only while the student signs in; finally puts it back even
        // if that sign-in throws.
        school.addProperty("schoolId", 214607);
        try {
            openOthersAs("student1", "student123");
        } finally {
            school.addProperty("schoolId", 1);
        }
        // For the same labels, the student gets its own report and listing screens instead of the
        // admin's.
        String[][] pupil = {
                {s(R.string.tools), s(R.string.advance_attendance), "attendanceModule.advanceAttendanceReport.activities.ParentAdvanceAttendanceReport"},
                {s(R.string.tools), s(R.string.group_attendance), "groupAttendance.groupAttendanceReport.GroupAttendanceReportActivity"},
                {s(R.string.tools), s(R.string.attendance_title), "attendanceModule.normalAttendanceReport.activities.ParentAttendanceReport"},
                {s(R.string.tools), s(R.string.leave_application), "leaveApplication.activities.UserLeaveListingActivity"},
                {s(R.string.tools), s(R.string.marksheet), "marksModule.activities.MarksSheetListingActivity"},
                {s(R.string.tools), s(R.string.time_table), "timetable.NewTimeTableActivity"},
                {s(R.string.tools), s(R.string.documents), "certificates.activities.CertificatesActivity"},
                {s(R.string.tools), s(R.string.online_class), "onlineClass.activities.OnlineClassActivity"},
                {s(R.string.help), s(R.string.bug_report), "bugReport.BugReportActivity"},
        };
        for (String[] entry : pupil) {
            tap(entry[0], entry[1]);
            assertEquals(entry[1], "com.peltavio." + entry[2], started().getComponent().getClassName());
        }
        // Student details starts only after a server call, so the test waits before reading the
        // intent.
        tap(s(R.string.tools), s(R.string.student_details));
        // peekNextStartedActivity leaves the intent queued, so started() can still read it
        // afterwards.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent details = started();
        assertEquals(StudentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("ADM1002", details.getStringExtra("admissionNumber"));
        assertEquals(s(R.string.student_details), openedTitle(details));

        // a parent: the escort card shows the child and the parent from the school's user list
        openOthersAs("parent1", "parent123");
        tap(s(R.string.tools), s(R.string.escort_card));
        // The instanceof check keeps a dialog left over from an earlier step from passing as the
        // escort card.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog card = latestDialog();
        assertEquals("Ravi Kumar", ((TextView) card.findViewById(R.id.tvStudentName)).getText().toString());
        assertEquals("Sunil Kumar", ((TextView) card.findViewById(R.id.tvParentName)).getText().toString());
        // The card shows class and section separated by a space, not by " - ".
        assertEquals("I A", ((TextView) card.findViewById(R.id.tvClassSection)).getText().toString());
        assertEquals("parent1@school.test", ((TextView) card.findViewById(R.id.tvParentEmail)).getText().toString());
    }

    /** Whether the screen is this area's (the others are delivered, and titled, by their own areas). */
    private static boolean deliveredHere(String screen) {
        // These screens are only checked for their class; everything not in the list gets its
        // title checked too.
        return !Arrays.asList("createDiary.activity.CreateDiaryActivity", "viewDiaries.ViewDiariesActivity",
                "attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout",
                "attendanceModule.normalAttendance.activities.AttendanceTabLayout", "feesModule.activities.TabHostActivity",
                "third_party_url.ThirdPartyUrlActivity", "adminApproval.FeedApproval.activities.UnapprovedFeedList",
                "timetable.TimeTableVersionSelectionActivity", "teachingassistant.activities.TeachingAssistantSelectionActivity",
                "rateUs.activities.RateUsActivity", "adminApproval.MessageApproval.activities.UnapprovedMessageListing",
                "busTrack.activity.BusTrackActivity", "notifications.NotificationsScreen").contains(screen);
    }

    /** Adds the account through the login screen that "Add account" opens, then shows its Others tab. */
    private void addAccount(String userName, String password) {
        // Add account opens the login screen with its own intent, which is reused so that its
        // extras reach the login screen.
        tap(s(R.string.accounts), s(R.string.add_account));
        Intent add = started();
        assertEquals(LoginActivity.class.getName(), add.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, add).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes after the new account signs in; openOthers then rebuilds the
        // main screen so the menu lists the new account.
        TestServer.waitFor(login::isFinishing);
        openOthers();
    }

    private void switchTo(String profileName) {
        tap(s(R.string.accounts), profileName);
        // Tapping another account asks for confirmation; the positive button performs the switch.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A switch finishes the main screen, so this wait marks the end of the switch.
        TestServer.waitFor(main::isFinishing);
    }

    @Test
    public void secondAccountIsAddedThenSwitchedTo() {
        openOthersAs("admin1", "admin123");
        addAccount("teacher1", "teacher123");
        // After adding, the active user is the added teacher, user type 4.
        assertEquals(4, SP.USER_TYPE_ID());
        List<String> accounts = menuOf(s(R.string.accounts));
        assertTrue(accounts.contains("Meera Admin,1000,null"));
        assertTrue(accounts.contains("Asha Teacher,1001,null"));

        switchTo("Meera Admin");
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The switch sets the static flag that the restarted main screen can read.
        assertTrue(AppUtils.isFromSwitchAccount);
        assertEquals(1000, SP.USER_ID());
        assertEquals(3, SP.USER_TYPE_ID());
        // The switch also restores the admin's stored password, Base64-encoded.
        assertEquals("admin123", AppUtils.decodeBase64(AppUtils.sharedpreferences.getString("password", "")));
        List<Long> stored = new ArrayList<>();
        for (Account account : AppUtils.databaseHandler.getAllAccountList()) {
            stored.add(account.getUserId());
        }
        // Both accounts stay in the local account database after the switch.
        assertTrue(stored.containsAll(Arrays.asList(1000L, 1001L)));

        openOthers();
        // Three entries: "Add account" and the two stored accounts.
        assertEquals(3, menuOf(s(R.string.accounts)).size());
        // The SMS group, shown to the admin, is back after switching to the admin.
        assertTrue(groups().contains(s(R.string.sms)));
    }

    @Test
    public void switchingToATeacherShowsTheTeachersPrivilegedTools() {
        openOthersAs("teacher1", "teacher123");
        addAccount("student1", "student123");
        // After adding the student, the student is the active user and the teaching-assistant
        // entry is gone until the switch back.
        assertFalse(menuOf(s(R.string.tools)).contains(s(R.string.teaching_assistant)));
        switchTo("Asha Teacher");
        openOthers();
        assertTrue(menuOf(s(R.string.tools)).contains(s(R.string.teaching_assistant)));
    }

    @Test
    public void ownProfileOpensOnlyWithTheProfilePrivilege() {
        openOthersAs("teacher1", "teacher123");
        // Tapping the signed-in user's own account entry opens the profile once the server has
        // answered.
        tap(s(R.string.accounts), "Asha Teacher");
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = started();
        assertEquals(UserNewProfile.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromOthers", false));
        // The profile arrives as a Serializable extra, holding the user id, contact details and
        // designation.
        Profile profile = (Profile) intent.getSerializableExtra("userDetails");
        assertEquals(1001, profile.getUserId());
        assertEquals(Arrays.asList("teacher1", "teacher1@school.test", "9000000004", "Teacher"),
                Arrays.asList(profile.getUserName(), profile.getEmailAddress(), profile.getMobileNumber(), profile.getDesignation()));
        UserNewProfile screen = Robolectric.buildActivity(UserNewProfile.class, intent).setup().get();
        assertEquals("Asha Teacher", ((TextView) screen.findViewById(R.id.tvProfileName)).getText().toString());

        openOthersAs("student1", "student123");
        tap(s(R.string.accounts), "Ravi Kumar");
        // The student lacks the profile privilege, so a toast appears at once. The later check for
        // a started screen follows settle, so a late asynchronous start would still be caught.
        assertEquals(s(R.string.no_privilege), ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void parentReachesTheChildsFeeReceiptFromTheFeesGroup() {
        openOthersAs("parent1", "parent123");
        tap(s(R.string.fees), s(R.string.fee_receipt));
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = started();
        assertEquals("ADM1002", intent.getStringExtra("admissionNumber"));
        FeeReceiptListingActivity installments = Robolectric.buildActivity(FeeReceiptListingActivity.class, intent).setup().get();
        ListView months = installments.findViewById(R.id.listMonths);
        shadowOf(months).performItemClick(0);
        Intent receipt = shadowOf(installments).getNextStartedActivity();
        assertEquals(FeeReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("ADM1002", receipt.getStringExtra("admissionNumber"));

        // the server fails on its broken fee records: an error, no screen
        JsonObject db = TestServer.server().db;
        // The original fee records are kept here so finally can put them back.
        JsonElement fees;
        // The swap and the restore both hold db's monitor.
        synchronized (db) {
            fees = db.remove("fees");
            db.add("fees", new JsonObject());
        }
        try {
            tap(s(R.string.fees), s(R.string.fee_receipt));
            TestServer.waitFor(() -> s(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(main).getNextStartedActivity());
        } finally {
            synchronized (db) {
                db.add("fees", fees);
            }
        }
    }

    @Test
    public void logoutSignsOutOnlyWhenTheServerAgreesThenAnotherUserSignsIn() {
        openOthersAs("teacher1", "teacher123");
        // An id the server does not know makes the logout call fail, so the session must stay.
        AppUtils.sharedpreferences.edit().putString("userId", "999999").commit();
        tap(s(R.string.help), s(R.string.logout));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> s(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppUtils.sharedpreferences.getBoolean("isLoggedIn", false));

        // Putting back the real id 1001 lets the second logout succeed.
        AppUtils.sharedpreferences.edit().putString("userId", "1001").commit();
        tap(s(R.string.help), s(R.string.logout));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(main::isFinishing);
        // The default is true, so reading false proves the flag was written false.
        assertFalse(AppUtils.sharedpreferences.getBoolean("isLoggedIn", true));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        settle();

        openOthersAs("student1", "student123");
        // After logging out, only the new student's account is listed; the teacher's account is
        // gone.
        assertEquals(Arrays.asList(s(R.string.add_account), "Ravi Kumar,1002,null"), menuOf(s(R.string.accounts)));
    }

    @Test
    public void rfidSwitchChangesTheSchoolAndThePrefs() {
        openOthersAs("admin1", "admin123");
        JsonObject school = TestServer.server().db.getAsJsonObject("school");
        // RFID starts off in the server data.
        assertFalse(school.get("rfidState").getAsBoolean());

        tap(s(R.string.tools), s(R.string.rfid));
        AlertDialog dialog = latestDialog();
        // The button label follows the current state: activate while RFID is off.
        assertEquals(s(R.string.activate), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "RFID activated".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(school.get("rfidState").getAsBoolean());
        // Both the server's school record and the local preference change.
        assertTrue(AppUtils.sharedpreferences.getBoolean("rfidState", false));

        tap(s(R.string.tools), s(R.string.rfid));
        dialog = latestDialog();
        assertEquals(s(R.string.deactivate), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "RFID deactivated".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(school.get("rfidState").getAsBoolean());
        assertFalse(AppUtils.sharedpreferences.getBoolean("rfidState", true));

        // a school the server does not know: an error, and the switch stays as it was
        AppUtils.sharedpreferences.edit().putString("schoolId", "2").commit();
        tap(s(R.string.tools), s(R.string.rfid));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> s(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.sharedpreferences.getBoolean("rfidState", true));
    }

    @Test
    public void languageChoiceIsKeptAndTheAppRestartsIntoSplash() {
        openOthersAs("parent1", "parent123");
        tap(s(R.string.language_preference), s(R.string.hindi));
        AlertDialog dialog = latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The restart intent is started only after the choice is handled, so the test waits for
        // it.
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        assertEquals("hi", AppUtils.sharedpreferences.getString("languageSelected", ""));
        // The chosen language becomes the JVM default locale; it is set back to US at the end of
        // the test.
        assertEquals("hi", Locale.getDefault().getLanguage());
        Intent rebirth = started();
        assertEquals(ProcessPhoenix.class.getName(), rebirth.getComponent().getClassName());
        // ProcessPhoenix carries the intents it restarts into in this extra; the first one must
        // open the splash screen.
        ArrayList<Intent> next = rebirth.getParcelableArrayListExtra("phoenix_restart_intents");
        assertNotNull(next);
        assertEquals(SplashScreen.class.getName(), next.get(0).getComponent().getClassName());

        // Choosing the language already in use opens no dialog, so the count of shown dialogs
        // stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(s(R.string.language_preference), s(R.string.hindi));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        Locale.setDefault(Locale.US);
    }
}
