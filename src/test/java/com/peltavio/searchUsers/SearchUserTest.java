/*
 * Tests the user search screen under Robolectric against TestServer. The open helper signs in,
 * waits for the main screen's sync to store the school's six users, and reaches SearchUserActivity
 * through the main screen's search menu item. The helpers shown, pick and tapChip read the list
 * rows, choose popup menu entries and remove filter chips. With these, the tests check text
 * search, the type and class filters, opening a profile, the privilege check, and the message
 * shown before any sync.
 */
package com.peltavio.searchUsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.activities.MainActivity;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.searchUsers.activity.SearchUserActivity;
import com.peltavio.utils.AppUtils;
import com.plumillonforge.android.chipview.ChipView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @After
    public void letTheFeedsCallsEnd() {
        // Runs after each test, so background calls started by the main screen end before the next
        // test signs in.
        TestServer.settle();
    }

    /** Signs in, lets the home feed's background sync store the school's users, opens the search from the main screen. */
    private static SearchUserActivity open(String userName, String password, String userId) {
        TestServer.signIn(userName, password);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // the sync's last step (the diaries' members) has answered: the users and classes are stored
        TestServer.waitFor(() -> !AppUtils.sharedpreferences.getString("fetchGroupMembers_" + userId, "").isEmpty());
        // Six users of the test school are stored for this user id, so a later count of 6 means no
        // filter is active.
        assertEquals(6, AppUtils.databaseHandler.getSearchUserList(userId).size());
        // Drops earlier queued starts, so the next started activity read below is the search
        // screen the menu opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        shadowOf(main).clickMenuItem(R.id.action_search_users);
        // The search screen is built from the intent the menu item started, so it gets what a real
        // tap would pass.
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The list fills asynchronously; six rows means the stored users have loaded.
        TestServer.waitFor(() -> shown(activity).size() == 6);
        return activity;
    }

    /**
     * Returns the names of the laid-out rows, or an empty list whenever the list isn't visible.
     */
    private static List<String> shown(SearchUserActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvUserList);
        List<String> names = new ArrayList<>();
        if (list.getVisibility() == View.VISIBLE) {
            // Robolectric runs no layout pass on its own; measuring and laying out in a 480 by
            // 2000 area creates row views for the items that fit.
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvUserName)).getText().toString());
            }
        }
        return names;
    }

    /** Picks an entry of the open popup menu (or of its submenu) by title, as a tap would. */
    private static void pick(String title) {
        // The menu's ListView is either a child with the platform list id or the popup's content
        // view itself, so both are tried.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
        if (menu == null) {
            menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        }
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // a submenu lists its title first, as a header without an item
            if (items.getItem(i) != null && title.equals(String.valueOf(((android.view.MenuItem) items.getItem(i)).getTitle()))) {
                // Clicks by position and id, as a tap on that row would, which also opens a
                // submenu when the entry has one.
                menu.performItemClick(null, i, items.getItemId(i));
                // An always-true wait gives work posted by the click a chance to run before the
                // caller looks at the list or the next popup.
                TestServer.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static void tapChip(SearchUserActivity activity, String text) {
        ChipView chips = activity.findViewById(R.id.filterChipView);
        for (int i = 0; i < chips.getChildCount(); i++) {
            // Each chip's label sits in a view with the platform text1 id; the click goes to the
            // chip's own view.
            TextView chip = chips.getChildAt(i).findViewById(android.R.id.text1);
            if (text.equals(chip.getText().toString())) {
                chips.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no chip " + text);
    }

    @Test
    public void anAdminFindsUsersByTextTypeAndClassThenOpensAProfile() {
        SearchUserActivity activity = open("admin1", "admin123", "1000");
        SearchView search = activity.findViewById(R.id.svSearchUser);
        TextView noUser = activity.findViewById(R.id.tvNoUserFound);

        // Matching ignores case and takes part of the name: "kumar" finds both Kumars.
        search.setQuery("kumar", false);
        assertEquals(Arrays.asList("Ravi Kumar", "Sunil Kumar"), shown(activity));
        search.setQuery("zzz", false);
        assertEquals(View.VISIBLE, noUser.getVisibility());
        assertEquals(activity.getString(R.string.search_not_found), noUser.getText().toString());
        search.setQuery("", false);
        assertEquals(6, shown(activity).size());

        activity.findViewById(R.id.tvFilter).performClick();
        // The filter popup opens a User Type submenu, and choosing Student leaves the two
        // students.
        pick("User Type");
        pick("Student");
        assertEquals(Arrays.asList("Neha Singh", "Ravi Kumar"), shown(activity));
        activity.findViewById(R.id.tvFilter).performClick();
        pick("Class");
        pick("I");
        assertEquals(Arrays.asList("Ravi Kumar"), shown(activity));
        // Removing the Student chip keeps the class filter, so Ravi Kumar is still the only match.
        tapChip(activity, "Student");
        assertEquals(Arrays.asList("Ravi Kumar"), shown(activity));
        // Removing the last chip clears every filter, back to all six.
        tapChip(activity, "I");
        assertEquals(6, shown(activity).size());

        search.setQuery("ravi", false);
        assertEquals(Arrays.asList("Ravi Kumar"), shown(activity));
        ((RecyclerView) activity.findViewById(R.id.rvUserList)).getChildAt(0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserNewProfile.class.getName(), profile.getComponent().getClassName());
        // The tapped user travels as a serializable Profile with its class and parent names filled
        // in.
        Profile details = (Profile) profile.getSerializableExtra("userDetails");
        assertEquals(1002, details.getUserId());
        assertEquals("Ravi Kumar", details.getName());
        assertEquals("I A", details.getClassSectionName());
        assertEquals("Sunil Kumar", details.getParentName());
    }

    @Test
    public void withoutThePrivilegeATeachersProfileStaysClosed() {
        // A student is signed in, and opening a teacher's profile needs a privilege this user
        // doesn't have.
        SearchUserActivity activity = open("student1", "student123", "1002");
        ((SearchView) activity.findViewById(R.id.svSearchUser)).setQuery("asha", false);
        assertEquals(Arrays.asList("Asha Teacher"), shown(activity));
        ((RecyclerView) activity.findViewById(R.id.rvUserList)).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.no_privilege), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // no privileges stored at all: closed the same
        AppUtils.sharedpreferences.edit().remove("userPrivileges").commit();
        // A fresh screen reads the now-absent privileges; it opens directly because the users are
        // already stored.
        SearchUserActivity again = Robolectric.setupActivity(SearchUserActivity.class);
        TestServer.waitFor(() -> shown(again).size() == 6);
        ShadowToast.reset();
        ((RecyclerView) again.findViewById(R.id.rvUserList)).getChildAt(0).performClick();
        assertEquals(activity.getString(R.string.no_privilege), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void beforeTheSyncTheSearchSaysToComeBackLater() {
        TestServer.signIn("teacher1", "teacher123");
        // Opened straight after sign-in, without the main screen, so no sync has stored users to
        // search.
        SearchUserActivity activity = Robolectric.setupActivity(SearchUserActivity.class);
        TextView noUser = activity.findViewById(R.id.tvNoUserFound);
        TestServer.waitFor(() -> noUser.getVisibility() == View.VISIBLE);
        ((SearchView) activity.findViewById(R.id.svSearchUser)).setQuery("asha", false);
        // Even with a query typed, the screen keeps asking to come back later rather than saying
        // nothing was found.
        assertEquals(activity.getString(R.string.fetching_user_information_please_come_back_in_a_while), noUser.getText().toString());
    }
}
