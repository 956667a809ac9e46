/*
 * Tests of marks entry for three kinds of data: exam marks, term attendance and activity grades.
 * Each test signs in a teacher, fills a filter screen, follows its Next intent into
 * MarksEntryActivity, waits for the single student row and types into it. The marks and attendance
 * tests then submit and read the record the server stored. typeWhileAnUpdateIsPending calls
 * notifyDataSetChanged and types before any layout pass, so the edits land on a row that has no
 * adapter position. The first two tests show that such edits are not what gets submitted, and the
 * grade test checks only that typing then does not crash.
 */
package com.peltavio.marksModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.marksModule.activities.ActivityGradeUploadFilterActivity;
import com.peltavio.marksModule.activities.AttendanceUploadFilterActivity;
import com.peltavio.marksModule.activities.MarksEntryActivity;
import com.peltavio.marksModule.activities.MarksUploadFilterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarksEntryTest {

    @Test
    public void teacherEntersMarksForAClassAndTheServerHoldsThem() {
        TestServer.signIn("teacher1", "teacher123");

        MarksUploadFilterActivity filter = Robolectric.setupActivity(MarksUploadFilterActivity.class);
        Spinner exams = filter.findViewById(R.id.spnExam);
        // The exam spinner fills after a server call; index 1 then selects the second of its two
        // exams.
        TestServer.waitFor(() -> exams.getCount() == 2);
        exams.setSelection(1);
        // The class-section spinner already holds two entries once the exams are in.
        assertEquals(2, ((Spinner) filter.findViewById(R.id.spnClassSection)).getCount());
        filter.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(MarksEntryActivity.class.getName(), next.getComponent().getClassName());

        MarksEntryActivity entry = Robolectric.buildActivity(MarksEntryActivity.class, next).setup().get();
        RecyclerView students = entry.findViewById(R.id.rvStudents);
        // The chosen class has one student, so one row is expected once loading ends.
        TestServer.waitFor(() -> students.getChildCount() == 1);
        // The header joins class section, subject and exam with " - ".
        assertEquals("I - A - Maths - Half Yearly", ((TextView) entry.findViewById(R.id.tvHeader)).getText().toString());
        assertEquals("Ravi Kumar", ((TextView) students.getChildAt(0).findViewById(R.id.tvStudentName)).getText().toString());
        assertEquals("/100", ((TextView) students.getChildAt(0).findViewById(R.id.tvFullMarks)).getText().toString());
        ((EditText) students.getChildAt(0).findViewById(R.id.etStudentMarks)).setText(" 87 ");
        typeWhileAnUpdateIsPending(students, R.id.etStudentMarks);
        entry.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitFor(entry::isFinishing);

        // Entered records are keyed by a kind prefix with ids and then by student id 1002.
        JsonObject held = TestServer.server().db.getAsJsonObject("diaryMarks").getAsJsonObject("entered")
                .getAsJsonObject("marks:1:1:2").getAsJsonObject("1002");
        assertEquals("87", held.get("marksObtained").getAsString());
        // The student's name is stored next to the marks.
        assertTrue(held.has("studentName"));
    }

    @Test
    public void teacherEntersTermAttendanceAndTheServerHoldsBothNumbers() {
        TestServer.signIn("teacher1", "teacher123");
        AttendanceUploadFilterActivity filter = Robolectric.setupActivity(AttendanceUploadFilterActivity.class);
        Spinner terms = filter.findViewById(R.id.spnItem);
        TestServer.waitFor(() -> terms.getCount() == 2);
        // Attendance is entered per term, so the exam spinner is hidden.
        assertEquals(View.GONE, filter.findViewById(R.id.spnExam).getVisibility());
        filter.findViewById(R.id.btnNext).performClick();

        MarksEntryActivity entry = Robolectric.buildActivity(MarksEntryActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView students = entry.findViewById(R.id.rvStudents);
        TestServer.waitFor(() -> students.getChildCount() == 1);
        ((EditText) students.getChildAt(0).findViewById(R.id.etStudentPresentDays)).setText("41");
        ((EditText) students.getChildAt(0).findViewById(R.id.etStudentWorkingDays)).setText("45");
        // Both fields get "9" while the row has no position, yet the server still keeps 41 and 45.
        typeWhileAnUpdateIsPending(students, R.id.etStudentPresentDays, R.id.etStudentWorkingDays);
        entry.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitFor(entry::isFinishing);

        JsonObject held = TestServer.server().db.getAsJsonObject("diaryMarks").getAsJsonObject("entered")
                .getAsJsonObject("attendance:1:1:0").getAsJsonObject("1002");
        assertEquals("41", held.get("presentDays").getAsString());
        assertEquals("45", held.get("workingDays").getAsString());
    }

    @Test
    public void typingAGradeWhileTheListUpdatesDoesNotCrash() {
        TestServer.signIn("teacher1", "teacher123");
        ActivityGradeUploadFilterActivity filter = Robolectric.setupActivity(ActivityGradeUploadFilterActivity.class);
        // Waits until the item spinner holds more than one entry before going on.
        TestServer.waitFor(() -> ((Spinner) filter.findViewById(R.id.spnItem)).getCount() > 1);
        filter.findViewById(R.id.btnNext).performClick();
        MarksEntryActivity entry = Robolectric.buildActivity(MarksEntryActivity.class, shadowOf(filter).getNextStartedActivity()).setup().get();
        RecyclerView students = entry.findViewById(R.id.rvStudents);
        TestServer.waitFor(() -> students.getChildCount() == 1);
        // There is no submit step; the test passes if typing throws nothing.
        typeWhileAnUpdateIsPending(students, R.id.etStudentActivityGrade);
    }

    /** Types into the first row while a list change waits for layout: the row has no position. */
    private static void typeWhileAnUpdateIsPending(RecyclerView students, int... fields) {
        // This marks every row view stale until the next layout, and no layout runs before the
        // loop below types.
        students.getAdapter().notifyDataSetChanged();
        for (int field : fields) {
            ((EditText) students.getChildAt(0).findViewById(field)).setText("9");
        }
    }
}
