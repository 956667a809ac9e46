/*
 * Tests NewTimeTableActivity, the week timetable screen, against TestServer for several signed-in
 * users. shownDay turns the pager page that is on screen into the day name followed by one
 * "subject / second line" row per period. open() starts the screen, waits for both the period list
 * and the day to fill, and checks that the six-page pager starts on today. The student and teacher
 * tests compare those rows with the weekly pattern of classes I - A and II - B. The other tests
 * cover an adapter row rebound to an item with no names, an admin with no chosen section, and a
 * class whose timetable is removed from the server's data.
 */
package com.peltavio.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.peltavio.R;
import com.peltavio.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    /** The rows "subject / second line" of the shown page of the day pager. */
    static List<String> shownDay(NewTimeTableActivity activity) {
        HorizontalViewPager pager = activity.findViewById(R.id.viewpagerTimeTable);
        // The current page's title is the day on screen; pages for neighbouring days are children
        // of the pager too, so each child is matched against it by its tvDayName text.
        String dayName = pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (dayName.equals(((TextView) page.findViewById(R.id.tvDayName)).getText().toString())) {
                RecyclerView subjects = page.findViewById(R.id.rvSubjects);
                // The day name goes first, so a matched page gives one entry plus one per subject
                // row, and no match gives an empty list.
                rows.add(dayName);
                for (int r = 0; r < subjects.getChildCount(); r++) {
                    // Each row joins the two text views with " / ", so a period with only "-" as
                    // its subject reads "- / " in the expectations below.
                    rows.add(((TextView) subjects.getChildAt(r).findViewById(R.id.tvSubjectName)).getText() + " / "
                            + ((TextView) subjects.getChildAt(r).findViewById(R.id.tvTeacherName)).getText());
                }
            }
        }
        return rows;
    }

    private static NewTimeTableActivity open() {
        NewTimeTableActivity activity = Robolectric.setupActivity(NewTimeTableActivity.class);
        RecyclerView periods = activity.findViewById(R.id.rvPeriodTimetable);
        // The period list and the shown day fill separately, so the wait needs both: two periods,
        // and the day name plus two rows.
        TestServer.waitFor(() -> periods.getChildCount() == 2 && shownDay(activity).size() == 3);
        HorizontalViewPager pager = activity.findViewById(R.id.viewpagerTimeTable);
        assertEquals(6, pager.getAdapter().getCount());
        // Calendar numbers Sunday 1 to Saturday 7, so subtracting 2 gives Monday 0 to Saturday 5
        // and Sunday -1. The clamp below maps Sunday to page 0 and keeps the rest; for example,
        // Wednesday gives 4 - 2 = page 2.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2;
        assertEquals(Math.max(0, Math.min(today, 5)), pager.getCurrentItem());
        assertEquals("Period 1", ((TextView) periods.getChildAt(0).findViewById(R.id.tvPeriodName)).getText().toString());
        assertEquals("09:45 - 10:30", ((TextView) periods.getChildAt(1).findViewById(R.id.tvPeriodTime)).getText().toString());
        return activity;
    }

    @Test
    public void aStudentSeesTheClassWeek() {
        TestServer.signIn("student1", "student123");
        List<String> day = shownDay(open());
        // class I - A has Maths in the first period on Monday, Wednesday, Friday, else in the second
        boolean firstPeriod = day.get(0).equals("Monday") || day.get(0).equals("Wednesday") || day.get(0).equals("Friday");
        assertEquals(firstPeriod ? "Maths / Asha Teacher" : "- / ", day.get(1));
        assertEquals(firstPeriod ? "- / " : "Maths / Asha Teacher", day.get(2));
    }

    @Test
    public void aTeacherSeesOwnWeekWithTheClassesTaught() {
        TestServer.signIn("teacher1", "teacher123");
        List<String> day = shownDay(open());
        // For a teacher, the second line names the class taught instead of a teacher. On Monday,
        // for example, Maths with I - A comes first and English with II - B second.
        boolean firstPeriod = day.get(0).equals("Monday") || day.get(0).equals("Wednesday") || day.get(0).equals("Friday");
        assertEquals(firstPeriod ? "Maths / I - A" : "English / II - B", day.get(1));
        assertEquals(firstPeriod ? "English / II - B" : "Maths / I - A", day.get(2));
    }

    @Test
    public void aRowReboundToAnItemWithoutNamesShowsNone() {
        // The second element is an empty JSON object, so that item has neither name set.
        List<SubjectDetail> items = new Gson().fromJson("[{\"subjectName\": \"Maths\", \"teacherName\": \"Asha Teacher\"}, {}]",
                new TypeToken<List<SubjectDetail>>() {
                }.getType());
        SubjectsAdapter adapter = new SubjectsAdapter(RuntimeEnvironment.getApplication(), items);
        SubjectsAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding the Maths item and then the empty one to the same holder checks that the earlier
        // bind's text is cleared, not kept, when the new item has no names.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvSubjectName)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvTeacherName)).getText().toString());
    }

    @Test
    public void anUnknownClassSectionGivesTheErrorAndTheProgressGoes() {
        // an admin opening the screen without a chosen class section: the server answers 404
        TestServer.signIn("admin1", "admin123");
        NewTimeTableActivity activity = Robolectric.setupActivity(NewTimeTableActivity.class);
        // After the generic error toast appears, the latest dialog must also have been dismissed;
        // a failed load must not leave it up.
        TestServer.waitFor(() -> activity.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aClassWithoutTimetableGivesTheServersMessage() {
        // Takes the timetable at index 1 out of the server's in-memory data for this test only.
        JsonArray timetables = TestServer.server().db.getAsJsonObject("schoolInfo").getAsJsonArray("timetables");
        JsonElement classTwo;
        // Locking on db keeps this edit from interleaving with any other code that synchronizes on
        // the same object.
        synchronized (TestServer.server().db) {
            classTwo = timetables.remove(1);
        }
        try {
            TestServer.signIn("student2", "student234");
            Robolectric.setupActivity(NewTimeTableActivity.class);
            // The expected toast is the server's own message text, so the wait ends only when
            // exactly that text has been shown.
            TestServer.waitFor(() -> "No timetable has been set".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            synchronized (TestServer.server().db) {
                timetables.add(classTwo);
            }
        }
    }
}
