/*
 * Robolectric test of a diary's member list. From the diary list the admin opens diary 12, narrows
 * its three members with the toolbar search, selects one, and removes it after confirming the
 * dialog. The server's members array for that diary must then lack member 1005, and the list must
 * show the two members left. The @After hook adds 1005 back only if it is absent, so the diary is
 * the same for other tests whether or not the removal happened.
 */
package com.peltavio.diaryMembers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.diaryMembers.activities.DiaryMembersActivity;
import com.peltavio.viewDiaries.ViewDiariesActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiaryMembersTest {

    /**
     * Reads the title of the child attached at the given row, so it works only for rows that are
     * currently laid out.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtOthersTitle)).getText().toString();
    }

    /** The other tests share the stand-in server: put the member back. */
    @After
    public void restoreTheMember() {
        JsonArray members = TestServer.server().find("diaries", "diaryId", "12").getAsJsonArray("members");
        if (!members.contains(new JsonPrimitive(1005))) {
            members.add(1005);
        }
    }

    @Test
    public void adminListsADiarysMembersSearchesThemAndRemovesOne() {
        TestServer.signIn("admin1", "admin123");

        ViewDiariesActivity diaries = Robolectric.setupActivity(ViewDiariesActivity.class);
        ListView diaryList = diaries.findViewById(R.id.lvDiaries);
        // row stays -1 if no entry matches, and the last match wins if the name occurs twice.
        int row = -1;
        for (int i = 0; i < diaryList.getAdapter().getCount(); i++) {
            if ("II - B English".equals(diaryList.getAdapter().getItem(i))) {
                row = i;
            }
        }
        shadowOf(diaryList).performItemClick(row);
        Intent next = shadowOf(diaries).getNextStartedActivity();
        // The click must pass the diary's id as a long extra; 0 is the fallback when the extra is
        // missing.
        assertEquals(12L, next.getLongExtra("diaryId", 0));

        DiaryMembersActivity members = Robolectric.buildActivity(DiaryMembersActivity.class, next).setup().get();
        RecyclerView memberList = members.findViewById(R.id.rvMembers);
        // Members load asynchronously, and three rows means the whole diary is shown before any
        // search.
        TestServer.waitFor(() -> memberList.getChildCount() == 3);
        assertEquals("Neha Singh", name(memberList, 2));
        assertEquals("Student", ((TextView) memberList.getChildAt(2).findViewById(R.id.txtOthersSubTitle)).getText().toString());

        // the toolbar's menu, as the activity builds it
        Menu menu = new MenuBuilder(members);
        members.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.action_search).getActionView()).setQuery("neha", false);
        TestServer.waitFor(() -> memberList.getChildCount() == 1);
        // The remove action stays hidden until a member is selected, and clicking the root view of
        // the only remaining row selects it.
        assertFalse(menu.findItem(R.id.action_remove).isVisible());
        memberList.getChildAt(0).findViewById(R.id.llRootView).performClick();
        assertTrue(menu.findItem(R.id.action_remove).isVisible());

        // The remove action opens a confirmation AlertDialog, and only its positive button sends
        // the removal.
        members.onOptionsItemSelected(menu.findItem(R.id.action_remove));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The adapter's item count is awaited rather than laid-out children, so the check does not
        // depend on the list having relaid itself yet.
        TestServer.waitFor(() -> memberList.getAdapter().getItemCount() == 2);
        assertFalse(TestServer.server().find("diaries", "diaryId", "12").getAsJsonArray("members").contains(new JsonPrimitive(1005)));
        // The first of the two remaining rows is a member the search did not match, so after the
        // removal the list shows the diary's members rather than the earlier search result.
        assertEquals("Meera Admin", name(memberList, 0));
    }
}
