/*
 * Robolectric tests of diary creation by the admin. The local database is seeded with the school's
 * users, classes and mappings, and members are chosen through the student/parent picker and the
 * teacher picker, each started from the create screen and finished by its tick action. The diary
 * is then created, looked up in the server's table, and checked in a teacher's diary list. The
 * member counts are only checked after the create screen is paused and resumed, once both pickers
 * have finished. The @After hook removes every diary with the test's name so the shared server's
 * diaries table is as before, and a second test checks that an unnamed or memberless diary is
 * refused before it reaches the server.
 */
package com.peltavio.createDiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.createDiary.activity.CreateDiaryActivity;
import com.peltavio.createDiary.studentParentList.activity.StudentParentActivity;
import com.peltavio.createDiary.teacherList.activity.TeacherListActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.viewDiaries.ViewDiariesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateDiaryTest {

    /** What the feed's background sync stores for the admin: the school's users, classes and mappings. */
    private static void syncedSchool() {
        // Every server user becomes a search_users row owned by user 1000. A user_class_section
        // row is added only for users whose JSON has classSectionId, and a parent_child_details
        // row only for those with childId.
        SQLiteDatabase db = AppUtils.databaseHandler.getWritableDatabase();
        for (JsonElement element : TestServer.server().table("users")) {
            JsonObject user = element.getAsJsonObject();
            db.insert("search_users", null, row("owner_user_id", "1000", "id", user.get("userId").getAsString(), "name",
                    user.get("profileName").getAsString(), "user_type_id", user.get("userTypeId").getAsString(), "profile_photo", ""));
            if (user.has("classSectionId")) {
                db.insert("user_class_section", null, row("owner_user_id", "1000", "user_id", user.get("userId").getAsString(),
                        "class_section_id", user.get("classSectionId").getAsString()));
            }
            if (user.has("childId")) {
                db.insert("parent_child_details", null, row("owner_user_id", "1000", "student_id", user.get("childId").getAsString(),
                        "parent_id", user.get("userId").getAsString()));
            }
        }
        // One class, section, class section and subject are seeded, each with id 1, so the last
        // insert links user 1001 to subject 1 in class section 1. The teacher picker's first group
        // then shows that subject's name.
        db.insert("classes", null, row("user_id", "1000", "class_id", "1", "class_name", "I"));
        db.insert("sections", null, row("user_id", "1000", "section_id", "1", "section_name", "A"));
        db.insert("class_sections", null, row("user_id", "1000", "class_section_id", "1", "class_id", "1", "section_id", "1"));
        db.insert("subjects", null, row("user_id", "1000", "subject_id", "1", "subject_name", "Maths"));
        db.insert("user_class_section_subject", null, row("user_id", "1001", "class_section_id", "1", "subject_id", "1"));
    }

    /**
     * Builds ContentValues from alternating key and value arguments, so row("class_id", "1",
     * "class_name", "I") puts class_id=1 and class_name=I. An odd count reads one past the end at
     * the last key and throws ArrayIndexOutOfBoundsException.
     */
    private static ContentValues row(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /**
     * Consumes the next intent queued by the given activity and checks that it targets the
     * expected class. It then builds that activity from the intent through the full setup. If
     * nothing was started, the intent is null and getComponent throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Ticks boxes of a picker's first row, searches for a name that hides it, then the picker's tick action. */
    private static void pick(Activity picker, int... boxes) {
        // The picker loads its list asynchronously, so the adapter is awaited first. Every box id
        // is clicked in the first child of group 0, so each id must exist in that row's layout.
        ExpandableListView list = picker.findViewById(R.id.elStudentParentList);
        TestServer.waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int box : boxes) {
            adapter.getChildView(0, 0, false, null, list).findViewById(box).performClick();
        }
        ((EditText) picker.findViewById(R.id.stub_search_text)).setText("nobody of that name");
        // Zero groups shows that the search filter applied. The preferences the caller asserts
        // after picking show that the ticks were kept even though their rows are now hidden.
        assertEquals(0, adapter.getGroupCount());
        list.layout(0, 0, list.getWidth() + 1, list.getHeight()); // a layout may come before any posted refresh
        // Passing a hand-built MenuBuilder's tick item to onOptionsItemSelected drives the
        // picker's action as a toolbar tap would, without the toolbar's views.
        Menu menu = new MenuBuilder(picker);
        picker.onCreateOptionsMenu(menu);
        picker.onOptionsItemSelected(menu.findItem(R.id.actionTick));
        assertTrue(picker.isFinishing());
    }

    /** The other tests share the stand-in server: take the new diary out again. */
    @After
    public void dropTheNewDiary() {
        // The loop walks backwards so that removing index i does not shift entries still to be
        // checked. Every diary with the test's name is removed, not just the first.
        JsonArray diaries = TestServer.server().table("diaries");
        for (int i = diaries.size() - 1; i >= 0; i--) {
            if ("Science club".equals(diaries.get(i).getAsJsonObject().get("diaryName").getAsString())) {
                diaries.remove(i);
            }
        }
    }

    @Test
    public void adminCreatesADiaryWithAStudentAndATeacherWhoThenFindsIt() {
        TestServer.signIn("admin1", "admin123");
        // The seeded rows are owned by user 1000, the admin's id, so the pickers find the school's
        // people without a sync having run.
        syncedSchool();

        // The controller is kept, not only the activity, so the create screen can later be paused
        // and resumed.
        ActivityController<CreateDiaryActivity> controller = Robolectric.buildActivity(CreateDiaryActivity.class).setup();
        CreateDiaryActivity create = controller.get();
        ((EditText) create.findViewById(R.id.etDiaryName)).setText("Science club");

        create.findViewById(R.id.tvAddStudentsParents).performClick();
        StudentParentActivity students = next(create, StudentParentActivity.class);
        // Ticking both boxes of the first row selects one student and that student's parent, whose
        // ids, 1002 and 1003, end up in the preferences.
        pick(students, R.id.checkboxStudentSelected, R.id.checkboxParentSelected);
        assertEquals("1002", AppUtils.sharedpreferences.getString("CREATE_DIARY_SELECTED_STUDENT", ""));
        assertEquals("1003", AppUtils.sharedpreferences.getString("CREATE_DIARY_SELECTED_PARENT", ""));

        create.findViewById(R.id.tvAddTeachers).performClick();
        TeacherListActivity teachers = next(create, TeacherListActivity.class);
        // Group 0 of the teacher picker is the single seeded subject, so its header must read that
        // subject's name.
        assertEquals("Maths", ((TextView) ((ExpandableListView) teachers.findViewById(R.id.elStudentParentList)).getExpandableListAdapter()
                .getGroupView(0, false, null, teachers.findViewById(R.id.elStudentParentList)).findViewById(R.id.tvSubjectName)).getText().toString());
        pick(teachers, R.id.cbTeacherSelected);

        // Pausing and resuming is what makes the create screen show the counts chosen in the
        // pickers: 2 for the student and the parent, and 1 for the teacher.
        controller.pause().resume();
        assertEquals("2", ((TextView) create.findViewById(R.id.tvStudentParentCount)).getText().toString());
        assertEquals("1", ((TextView) create.findViewById(R.id.tvTeacherCount)).getText().toString());
        create.findViewById(R.id.btnCreateDiary).performClick();
        // The create request is asynchronous, and the screen finishing marks that the server has
        // answered.
        TestServer.waitFor(create::isFinishing);

        JsonObject diary = TestServer.server().find("diaries", "diaryName", "Science club");
        assertNotNull(diary);
        JsonArray members = diary.getAsJsonArray("members");
        // The members must include the student 1002, the parent 1003 and the teacher 1001 chosen
        // above. Each JsonPrimitive(int) equals only a numeric element, so ids stored as strings
        // would not match.
        assertTrue(members.contains(new JsonPrimitive(1002)) && members.contains(new JsonPrimitive(1003)) && members.contains(new JsonPrimitive(1001)));

        // The teacher who signs in here is member 1001, so the new diary must appear in that
        // member's diary list.
        TestServer.signIn("teacher1", "teacher123");
        ListView diaries = Robolectric.setupActivity(ViewDiariesActivity.class).findViewById(R.id.lvDiaries);
        boolean found = false;
        // Every entry is scanned because the list's order is not asserted.
        for (int i = 0; i < diaries.getAdapter().getCount(); i++) {
            found |= "Science club".equals(diaries.getAdapter().getItem(i));
        }
        assertTrue(found);
    }

    @Test
    public void aDiaryNeedsANameAndSomeoneInIt() {
        TestServer.signIn("admin1", "admin123");
        CreateDiaryActivity create = Robolectric.setupActivity(CreateDiaryActivity.class);
        // With no name, the create button only shows a toast.
        create.findViewById(R.id.btnCreateDiary).performClick();
        assertEquals(create.getString(R.string.enter_diary_name), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.etDiaryName)).setText("Nobody's diary");
        // With a name but no one picked, a different toast is shown, and the server's diaries
        // table still has no diary of that name.
        create.findViewById(R.id.btnCreateDiary).performClick();
        assertEquals(create.getString(R.string.select_diary_members), ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.server().find("diaries", "diaryName", "Nobody's diary"));
    }
}
