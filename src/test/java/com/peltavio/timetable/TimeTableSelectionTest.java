/*
 * Tests the admin path into the timetable. Running MainActivity as an admin lets its background
 * sync store the school's class sections. TimeTableVersionSelectionActivity then refuses a submit
 * with no section chosen and lets a section be picked from a dialog list. Submitting starts
 * NewTimeTableActivity with the chosen section's id, and the day it shows is compared with the
 * weekly pattern of class II - B.
 */
package com.peltavio.timetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.activities.MainActivity;
import com.peltavio.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeTableSelectionTest {

    @After
    public void letTheFeedsCallsEnd() {
        TestServer.settle();
    }

    @Test
    public void anAdminPicksAClassSectionAndSeesItsWeek() {
        TestServer.signIn("admin1", "admin123");
        // the home feed's background sync stores the school's class sections
        Robolectric.setupActivity(MainActivity.class);
        // The sync counts as done once the fetchGroupMembers_1000 preference holds a value; the
        // sections are then read back under the same 1000 key.
        TestServer.waitFor(() -> !AppUtils.sharedpreferences.getString("fetchGroupMembers_1000", "").isEmpty());
        assertEquals(2, AppUtils.databaseHandler.getAllClassSection("1000").size());
        // Drops the activities MainActivity started, so the later getNextStartedActivity calls see
        // only the selection screen's starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        TimeTableVersionSelectionActivity activity = Robolectric.setupActivity(TimeTableVersionSelectionActivity.class);
        // Waits until the latest dialog has closed, so the taps below act on a settled screen.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.please_select_class_section), ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the refused submit started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.tvClassSection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Picks the second of the two rows; Done then writes it, II B, into tvClassSection.
        shadowOf(list).performItemClick(1);
        dialog.findViewById(R.id.btnDone).performClick();
        assertEquals("II B", ((TextView) activity.findViewById(R.id.tvClassSection)).getText().toString());

        activity.findViewById(R.id.btnSubmit).performClick();
        Intent week = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewTimeTableActivity.class.getName(), week.getComponent().getClassName());
        // The chosen section's id travels as the CLASS_SECTION_ID extra; the 0 here is only the
        // fallback if the extra were absent.
        assertEquals(2, week.getIntExtra("CLASS_SECTION_ID", 0));

        NewTimeTableActivity timetable = Robolectric.buildActivity(NewTimeTableActivity.class, week).setup().get();
        // Size 3 from shownDay means the day name plus its two period rows.
        TestServer.waitFor(() -> TimeTableTest.shownDay(timetable).size() == 3);
        List<String> day = TimeTableTest.shownDay(timetable);
        // class II - B has English in the second period on Monday, Wednesday, Friday, else in the first
        boolean secondPeriod = day.get(0).equals("Monday") || day.get(0).equals("Wednesday") || day.get(0).equals("Friday");
        assertEquals(secondPeriod ? "- / " : "English / Asha Teacher", day.get(1));
        assertEquals(secondPeriod ? "English / Asha Teacher" : "- / ", day.get(2));
    }
}
