/*
 * Robolectric tests of the main feed screen against the test server. Each test adds its own feeds
 * with addServerFeed, signs in, launches MainActivity, waits for the asynchronous load by polling
 * the laid-out rows, then drives clicks, dialogs, popups and child screens and checks both the UI
 * and the server's tables. Server tables are read and changed while holding server.db, because the
 * app's requests can touch them from other threads. Tests remove the rows they added or changed,
 * and the @After hook calls TestServer.settle so one test's calls don't reach the next.
 * forgetStartedScreens drains intents started at launch, so a later getNextStartedActivity sees
 * only the click under test.
 */
package com.peltavio.feedHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.activities.MainActivity;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;
import com.peltavio.documentViewer.DocumentViewer;
import com.peltavio.editShortcut.EditShortcutActivity;
import com.peltavio.feedHome.comments.CommentsActivity;
import com.peltavio.feedHome.filter.FeedFilterActivity;
import com.peltavio.marksModule.activities.MarksSheetListingActivity;
import com.peltavio.notifications.NotificationsScreen;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.rateUs.activities.RateUsActivity;
import com.peltavio.viewDiaries.ViewDiariesActivity;
import com.peltavio.stubserver.StubServer;
import com.peltavio.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedHomeTest {

    @After
    public void letTheFeedsCallsEnd() {
        TestServer.settle();
    }

    /** The messages of the feeds the list shows, top first. */
    static List<String> shownMessages(RecyclerView list) {
        // Only laid-out children are read, so feeds scrolled out of view are missed. Rows whose
        // layout has no message view are skipped, so the result holds only feed texts, top first.
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View message = list.getChildAt(i).findViewById(R.id.tvFeedMessage);
            if (message != null) {
                messages.add(((TextView) message).getText().toString());
            }
        }
        return messages;
    }

    /**
     * Returns the first laid-out row whose message text equals the given one exactly, or null if
     * none is attached. Tests poll it until a feed appears and again until it disappears.
     */
    static View row(RecyclerView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvFeedMessage);
            if (text != null && message.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A feed of diary 12 (which parent1's child is not in) by the teacher, kept by the server. */
    static long addServerFeed(String message) {
        // The new id is one more than the largest id in the feeds table, or 1 if the table is
        // empty; with ids 3 and 7 the feed gets 8. Holding the lock across the scan and the add
        // keeps other code that locks server.db from adding a feed in between. The message is
        // spliced into the JSON text as it is, so a quote or backslash in it would break the
        // parse.
        StubServer server = TestServer.server();
        synchronized (server.db) {
            long id = 0;
            for (JsonElement feed : server.table("feeds")) {
                id = Math.max(id, feed.getAsJsonObject().get("id").getAsLong());
            }
            server.table("feeds").add(JsonParser.parseString("{\"id\": " + (id + 1) + ", \"schoolId\": 1, \"academicYearId\": 2026,"
                    + " \"userId\": 1001, \"type\": \"post\", \"message\": \"" + message + "\", \"createdTime\": \"2026-12-17 08:00:00\","
                    + " \"diaryIds\": [12], \"approved\": true}"));
            return id + 1;
        }
    }

    static JsonObject serverRow(String table, String field, String value) {
        // Reads the table under the same lock the requests use, so it does not see a row halfway
        // through a change.
        synchronized (TestServer.server().db) {
            return TestServer.server().find(table, field, value);
        }
    }

    @Test
    public void parentSeesTheSchoolsFeedsAndThoseOfTheChildsDiaryNewestFirst() {
        TestServer.signIn("parent1", "parent123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        // Two messages are what the parent sees: one school-wide feed and one from the child's
        // diary, newest first. Diary 12's feeds added by other tests are not expected to reach
        // this parent.
        TestServer.waitFor(() -> shownMessages(list).size() == 2);
        assertEquals(Arrays.asList("Maths test on fractions next week.", "School reopens on Monday."), shownMessages(list));
    }

    @Test
    public void adminMakesAFeedFavouriteThenDeletesIt() {
        // The feed is added before sign-in, so the first load already contains it.
        long feedId = addServerFeed("Bring your sports kit.");
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Bring your sports kit.") != null);

        row(list, "Bring your sports kit.").findViewById(R.id.imgFeedFavourite).performClick();
        // The favourite icon turns selected once the server answers, and the server's
        // feedFavourites row for this feed must name user 1000, the admin.
        TestServer.waitFor(() -> row(list, "Bring your sports kit.").findViewById(R.id.imgFeedFavourite).isSelected());
        assertEquals(main.getString(R.string.feed_make_favourite), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, serverRow("feedFavourites", "feedId", String.valueOf(feedId)).get("userId").getAsLong());

        // Long-clicking opens the feed's action dialog. Its delete item opens a confirmation
        // AlertDialog, and the positive button sends the delete.
        row(list, "Bring your sports kit.").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> row(list, "Bring your sports kit.") == null);
        assertEquals(main.getString(R.string.feed_delete), ShadowToast.getTextOfLatestToast());
        // The row leaves the list and the feed leaves the server table, so there is nothing to
        // clean up.
        assertNull(serverRow("feeds", "id", String.valueOf(feedId)));
    }

    @Test
    public void aQueuedPostIsUploadedAndThenListed() {
        TestServer.signIn("admin1", "admin123");
        // A pending queued post for user 1000 is written to the local DB before MainActivity
        // starts, so the launch uploads it. Success shows as the success toast, a server feed with
        // uniqueId 777 carrying the description as its message, the row in the list, and no
        // pending feed left for that user.
        AppUtils.databaseHandler.insertOfflineFeedToDB("{\"uniqueId\": 777, \"type\": \"post\", \"attachmentType\": \"\","
                + " \"description\": \"Library closed on Saturday.\", \"userId\": 1000, \"selectedDiaries\": [\"12\"]}", 777, "pending", "1000");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Library closed on Saturday.") != null);
        assertEquals(main.getString(R.string.success_posting), ShadowToast.getTextOfLatestToast());
        assertEquals("Library closed on Saturday.", serverRow("feeds", "uniqueId", "777").get("message").getAsString());
        assertTrue(AppUtils.databaseHandler.getPendingFeedsFromDB("1000").isEmpty());
    }

    @Test
    public void pullToRefreshOfflineShowsTheInternetError() {
        TestServer.signIn("parent1", "parent123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> shownMessages(list).size() == 2);
        // Clearing the active network makes the app see itself offline. The refresh is then called
        // on the feed fragment directly, as a swipe would, and must end with the spinner off and
        // the no-internet toast.
        ConnectivityManager connectivity = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        assertEquals(main.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(false, swipe.isRefreshing());
    }

    @Test
    public void adminEditsAFeedsText() {
        long feedId = addServerFeed("Parents meeting at 10.");
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Parents meeting at 10.") != null);

        row(list, "Parents meeting at 10.").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvEdit).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = edit.findViewById(R.id.editDiaryEntry);
        // An empty edit is refused with a toast and the dialog stays open, so the same EditText is
        // reused for the valid text.
        text.setText("");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.edit_description), ShadowToast.getTextOfLatestToast());

        text.setText("Parents meeting at 11.");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> row(list, "Parents meeting at 11.") != null);
        // The new text is checked both in the list and in the server's row with the same id.
        assertEquals("Parents meeting at 11.", serverRow("feeds", "id", String.valueOf(feedId)).get("message").getAsString());
    }

    @Test
    public void adminSharesAFeedToAnotherDiaryAndSeesWhoLikedOne() {
        long feedId = addServerFeed("Choir practice moved to hall B.");
        // Two likes, by users 1001 and 1003, are added in one lock, so the liked-by dialog later
        // lists two people.
        synchronized (TestServer.server().db) {
            TestServer.server().table("feedLikes").add(JsonParser.parseString("{\"feedId\": " + feedId + ", \"userId\": 1001}"));
            TestServer.server().table("feedLikes").add(JsonParser.parseString("{\"feedId\": " + feedId + ", \"userId\": 1003}"));
        }
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Choir practice moved to hall B.") != null);

        row(list, "Choir practice moved to hall B.").findViewById(R.id.tvFeedShare).performClick();
        // The share dialog is built after an asynchronous load, so the test waits until the latest
        // dialog is an AlertDialog and is showing before casting it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView diaries = share.findViewById(R.id.listviewDiaryList);
        TestServer.waitFor(() -> diaries.getChildCount() == 2);
        // Only the checkbox labelled with the target diary is clicked; the feed's existing diary
        // 12 is left as it is.
        for (int i = 0; i < diaries.getChildCount(); i++) {
            CheckBox diary = diaries.getChildAt(i).findViewById(R.id.cbDiary);
            if (diary.getText().toString().equals("I - A Maths")) {
                diary.performClick();
            }
        }
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "Feed shared successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray diaryIds = serverRow("feeds", "id", String.valueOf(feedId)).getAsJsonArray("diaryIds");
        // The feed's diaryIds must now hold both the added 11 and the original 12. parseString
        // yields numeric primitives here, so ids stored as strings would not match.
        assertTrue(diaryIds.contains(JsonParser.parseString("11")) && diaryIds.contains(JsonParser.parseString("12")));

        row(list, "Choir practice moved to hall B.").findViewById(R.id.tvFeedLikedBy).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvMembers) != null);
        RecyclerView likers = ShadowDialog.getLatestDialog().findViewById(R.id.rvMembers);
        // Each liker row is itself a TextView, so its text is read directly from the child.
        TestServer.waitFor(() -> likers.getChildCount() == 2);
        assertEquals("Asha Teacher", ((TextView) likers.getChildAt(0)).getText().toString());
        assertEquals("Sunil Kumar", ((TextView) likers.getChildAt(1)).getText().toString());
        // the feed now reaches diary 11's members: the other tests' users don't get it
        synchronized (TestServer.server().db) {
            TestServer.server().table("feeds").remove(serverRow("feeds", "id", String.valueOf(feedId)));
        }
    }

    @Test
    public void afterTheFeedLoadsTheServersUsersClassesAndDiaryMembersAreKeptWithTheirHashes() {
        TestServer.signIn("teacher1", "teacher123");
        Robolectric.setupActivity(MainActivity.class);
        // Teacher 1001's feed load leads to background syncs; the test waits until the
        // group-members hash is stored before reading the local tables.
        TestServer.waitFor(() -> !AppUtils.sharedpreferences.getString("fetchGroupMembers_1001", "").isEmpty());
        // The synced data is checked through three lookups: user 1003's stored name, 1003's single
        // diary 11, and the two class sections across the teacher's diaries.
        assertEquals("Sunil Kumar", AppUtils.databaseHandler.getSingleSearchUser("1003", "6").getName());
        assertEquals(Arrays.asList(11), AppUtils.databaseHandler.getDiaryListFromUserId(1003));
        assertEquals(2, AppUtils.databaseHandler.getClassSectionNameListDiaryWise("1001").size());
        // The search-users hash, the periods hash and the late-submission flag must also be stored
        // by the same load.
        assertTrue(!AppUtils.sharedpreferences.getString("fetchUsersListBySearch_1001", "").isEmpty());
        assertTrue(!AppUtils.sharedpreferences.getString("fetchPeriods", "").isEmpty());
        assertTrue(AppUtils.sharedpreferences.getBoolean("isLateSubmissionAllowed", false));
    }

    /** The screens started so far (the sign-in's main screen among them) are not looked at. */
    static void forgetStartedScreens(Activity activity) {
        // Each pass pops one queued intent and then idles the main looper, so intents queued by
        // tasks that run during the drain are consumed too. A loop ends only when a pop finds
        // nothing, and intents started for a result are drained in a second loop.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sends a down and then an up event 5 px inside the child's top-left corner, 50 ms apart,
     * through the RecyclerView's own touch dispatch. child.getX() and getY() are relative to the
     * list, which matches the coordinates the list's dispatchTouchEvent expects.
     */
    static void tap(RecyclerView list, int position) {
        View child = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        float x = child.getX() + 5;
        float y = child.getY() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void parentFiltersTheFeedByTypeOnTheFilterScreenThenResetsIt() {
        TestServer.signIn("parent1", "parent123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Draining here makes the filter screen's intent the next one started.
        forgetStartedScreens(main);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> shownMessages(list).size() == 2);

        TextView tvFilter = main.findViewById(R.id.tvFilter);
        tvFilter.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedFilterActivity.class.getName(), open.getComponent().getClassName());
        FeedFilterActivity filter = Robolectric.buildActivity(FeedFilterActivity.class, open).setup().get();
        RecyclerView categories = filter.findViewById(R.id.recyclerviewFilterCategories);
        RecyclerView options = filter.findViewById(R.id.recyclerviewOptions);
        // a tap before the diaries and teachers are loaded only gives a toast: tap until the options show
        TestServer.waitFor(() -> {
            if (options.getChildCount() > 0) {
                return true;
            }
            // Each poll either sees options and stops, or taps the first category again and keeps
            // waiting.
            tap(categories, 0);
            return false;
        });
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.tvOptionName);
            // Only the Announcement option is ticked, and applying it should leave just the
            // announcement feed.
            if (option.getText().toString().equals("Announcement")) {
                option.performClick();
            }
        }
        filter.findViewById(R.id.btnApplyFilter).performClick();
        assertTrue(filter.isFinishing());
        // The filter's result is handed back to MainActivity with the intent it was started with,
        // because Robolectric does not deliver a finished activity's result by itself.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TestServer.waitFor(() -> shownMessages(list).size() == 1);
        assertEquals(Arrays.asList("School reopens on Monday."), shownMessages(list));
        // While a filter applies, the label reads the reset text; tapping it again clears the
        // filter, shows both feeds and restores the filter text.
        assertEquals(main.getString(R.string.reset), tvFilter.getText().toString());

        tvFilter.performClick();
        TestServer.waitFor(() -> shownMessages(list).size() == 2);
        assertEquals(main.getString(R.string.filter), tvFilter.getText().toString());
    }

    @Test
    public void parentAnswersAPollOfTheChildsDiary() {
        long feedId;
        synchronized (TestServer.server().db) {
            // The feed is moved to diary 11 and given two poll questions inside one lock, so no
            // load sees it half-built. Question 1 already has one vote, by 1001, for its first
            // option.
            feedId = addServerFeed("Class trip");
            JsonObject feed = serverRow("feeds", "id", String.valueOf(feedId));
            feed.add("diaryIds", JsonParser.parseString("[11]"));
            feed.add("poll", JsonParser.parseString("[{\"pollId\": 1, \"question\": \"Picnic or museum?\", \"options\": ["
                    + "{\"id\": \"1-1\", \"option\": \"Picnic\", \"voters\": [1001]}, {\"id\": \"1-2\", \"option\": \"Museum\", \"voters\": []}]},"
                    + " {\"pollId\": 2, \"question\": \"Bus or train?\", \"options\": [{\"id\": \"2-1\", \"option\": \"Bus\", \"voters\": []}]}]"));
        }
        TestServer.signIn("parent1", "parent123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        forgetStartedScreens(main);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Class trip") != null);

        row(list, "Class trip").findViewById(R.id.tvFeedPoll).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        PollDetailScreen poll = Robolectric.buildActivity(PollDetailScreen.class, open).setup().get();
        // Submitting with no option chosen is refused with a toast.
        shadowOf(poll).clickMenuItem(R.id.submit_button);
        assertEquals(poll.getString(R.string.please_select_an_option_first), ShadowToast.getTextOfLatestToast());

        ExpandableListView questions = poll.findViewById(R.id.expListviewPollDetail);
        questions.expandGroup(0);
        // Idling lets the expanded group's child rows lay out before their flat positions are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // picnic, then museum: only museum keeps the pending vote (1 of 2 votes each)
        tapOption(questions, 0, 0);
        tapOption(questions, 0, 1);
        // The first option's percentage is 50%: it has 1001's vote, and the second option now has
        // the one pending vote, so 1 of 2. Subtracting the first visible position turns the flat
        // position into a child index among the laid-out rows.
        int picnic = questions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        assertEquals("50%", ((TextView) questions.getChildAt(picnic - questions.getFirstVisiblePosition()).findViewById(R.id.tvPollPercentage)).getText().toString());
        shadowOf(poll).clickMenuItem(R.id.submit_button);
        // Answering only the first question still gives the toast; the submit goes through only
        // after the second question is answered below.
        assertEquals(poll.getString(R.string.please_select_an_option_first), ShadowToast.getTextOfLatestToast());
        questions.expandGroup(1);
        tapOption(questions, 1, 0);
        shadowOf(poll).clickMenuItem(R.id.submit_button);
        TestServer.waitFor(poll::isFinishing);
        assertEquals(poll.getString(R.string.poll_replied_successfully), ShadowToast.getTextOfLatestToast());
        // The result carries the feed's id as a string extra.
        assertEquals(String.valueOf(feedId), shadowOf(poll).getResultIntent().getStringExtra("singleFeedId"));
        JsonArray voters = serverRow("feeds", "id", String.valueOf(feedId)).getAsJsonArray("poll").get(0).getAsJsonObject()
                .getAsJsonArray("options").get(1).getAsJsonObject().getAsJsonArray("voters");
        // Parent 1003's vote went to the second option of question 1, whose voters were empty, so
        // they now hold just 1003.
        assertEquals(JsonParser.parseString("[1003]"), voters);

        synchronized (TestServer.server().db) {
            TestServer.server().table("feeds").remove(serverRow("feeds", "id", String.valueOf(feedId)));
        }
    }

    static void tapOption(ExpandableListView questions, int question, int option) {
        // Idling before the lookup makes the flat positions include any group just expanded, and
        // idling after the click lets its handlers run before the caller checks. The packed
        // position turns a question and option pair into the flat index that performItemClick
        // needs.
        shadowOf(Looper.getMainLooper()).idle();
        int at = questions.getFlatListPosition(ExpandableListView.getPackedPositionForChild(question, option));
        questions.performItemClick(questions.getChildAt(at - questions.getFirstVisiblePosition()), at, option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void teacherSeesTheLatestNotificationWithTheUnreadCountAndOpensIt() {
        TestServer.signIn("teacher1", "teacher123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        forgetStartedScreens(main);
        View card = main.findViewById(R.id.cardNotificationMessage);
        // The card is shown only once notifications load; then it holds the latest subject and an
        // unread badge of 1.
        TestServer.waitFor(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Staff meeting", ((TextView) main.findViewById(R.id.tvNotificationSubject)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.mbtNotificationBatchCount)).getText().toString());
        card.performClick();
        assertEquals(NotificationsScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminSeesTheApprovalBannerIsAskedToRateTheAppAndOpensAnAuthorsProfile() {
        long feedId = addServerFeed("Waiting for approval.");
        long teachersFeedId = addServerFeed("Homework club today.");
        synchronized (TestServer.server().db) {
            // One of the two added feeds is marked unapproved, which the banner counts as 1. The
            // other stays approved and is the one whose author is tapped later.
            serverRow("feeds", "id", String.valueOf(feedId)).addProperty("approved", false);
        }
        TestServer.signIn("admin1", "admin123");
        // With the counter preset to 15 before launch, the rate-app dialog is the latest dialog
        // right after MainActivity starts.
        AppUtils.sharedpreferences.edit().putInt("rateAppCounter", 15).apply();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        forgetStartedScreens(main);

        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.tvRateNow).performClick();
        assertEquals(RateUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View banner = main.findViewById(R.id.relativeLayoutUnapprovedFeeds);
        TestServer.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) main.findViewById(R.id.mbtFeedBatchCount)).getText().toString());
        main.findViewById(R.id.rlClickableAreaFeeds).performClick();
        assertEquals(UnapprovedFeedList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        // The author-name tap waits until the users' hash is stored and the row is shown, because
        // the profile intent carries a Profile with the author's name.
        TestServer.waitFor(() -> !AppUtils.sharedpreferences.getString("fetchUsersListBySearch_1000", "").isEmpty() && row(list, "Homework club today.") != null);
        // Drains the intents from the rate and banner taps and any others started meanwhile, so
        // the next one is the profile's.
        forgetStartedScreens(main);
        row(list, "Homework club today.").findViewById(R.id.tvFeedUserName).performClick();
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserNewProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals("Asha Teacher", ((Profile) profile.getSerializableExtra("userDetails")).getName());

        synchronized (TestServer.server().db) {
            TestServer.server().table("feeds").remove(serverRow("feeds", "id", String.valueOf(feedId)));
            TestServer.server().table("feeds").remove(serverRow("feeds", "id", String.valueOf(teachersFeedId)));
        }
    }

    @Test
    public void aStudentWithoutAMobileNumberIsAskedForOneUntilAValidOneIsStored() {
        TestServer.signIn("student2", "student234");
        // An empty stored number and a counter of 12 make MainActivity ask for a mobile number at
        // launch.
        AppUtils.sharedpreferences.edit().putString("mobileNumber", "").putInt("mobileNumberCounter", 12).apply();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = ask.findViewById(R.id.etForgotPasswordMobileNumber);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.phone_number_field_empty), ShadowToast.getTextOfLatestToast());
        // A value with letters is refused with its own toast, unlike the empty one.
        number.setText("12ab");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.please_enter_a_valid_phone_number), ShadowToast.getTextOfLatestToast());

        number.setText("9123456789");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ten-digit number is saved both in the preferences and on the server's user 1005.
        TestServer.waitFor(() -> "9123456789".equals(AppUtils.sharedpreferences.getString("mobileNumber", "")));
        assertEquals("9123456789", serverRow("users", "userId", "1005").get("mobileNumber").getAsString());
        synchronized (TestServer.server().db) {
            // Puts back the number user 1005 has on the server for the other tests.
            serverRow("users", "userId", "1005").addProperty("mobileNumber", "9000000008");
        }
    }

    @Test
    public void teachersShortcutButtonsOpenTheirPreselectedScreens() {
        TestServer.signIn("teacher1", "teacher123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        forgetStartedScreens(main);
        // Each button is checked right after its click, so every intent read is the one that
        // button started.
        main.findViewById(R.id.fabBottom).performClick();
        assertEquals(NotificationsScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fabMiddle).performClick();
        assertEquals(AttendanceTabLayout.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.fabTop).performClick();
        assertEquals(ViewDiariesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingAFeedTheServerNoLongerHasGivesTheServersMessage() {
        long feedId = addServerFeed("Old notice.");
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Old notice.") != null);
        // The feed is removed from the server only after the list shows it, so the delete request
        // targets an id the server no longer has. The server's message is toasted and the row
        // stays in the list.
        synchronized (TestServer.server().db) {
            TestServer.server().table("feeds").remove(serverRow("feeds", "id", String.valueOf(feedId)));
        }
        row(list, "Old notice.").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "No such feed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(row(list, "Old notice.") != null);
    }

    @Test
    public void aFeedsVideoIsDownloadedToTheAppsFiles() throws Exception {
        long feedId = addServerFeed("Annual day video.");
        synchronized (TestServer.server().db) {
            JsonObject feed = serverRow("feeds", "id", String.valueOf(feedId));
            // Turning the feed into a video whose URL ends in the feed id gives the download a
            // file name unique to this feed.
            feed.addProperty("type", "video");
            feed.addProperty("videoUrl", TestServer.server().baseUrl() + "/media/cloudinary/annual-day-" + feedId + ".mp4");
        }
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Annual day video.") != null);

        row(list, "Annual day video.").performLongClick();
        View download = ShadowDialog.getLatestDialog().findViewById(R.id.tvDownload);
        // The long-click dialog must offer the download action for a video feed.
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        TestServer.waitFor(() -> main.getString(R.string.download_successful).equals(ShadowToast.getTextOfLatestToast()));
        java.io.File file = new java.io.File(main.getExternalFilesDir("") + "/PeltavioCRM/Downloads/annual-day-" + feedId + ".mp4");
        // The file must hold the server's body for that video, and the completion notification's
        // tap intent must carry a content: URI.
        assertEquals("video of feed " + feedId, new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        android.app.Notification done = shadowOf((android.app.NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("content", shadowOf(done.contentIntent).getSavedIntent().getData().getScheme());
    }

    @Test
    public void aFeedsFileOpensInTheDocumentViewer() {
        long feedId = addServerFeed("Term timetable.");
        String url = TestServer.server().baseUrl() + "/media/cloudinary/timetable-" + feedId + ".pdf";
        synchronized (TestServer.server().db) {
            JsonObject feed = serverRow("feeds", "id", String.valueOf(feedId));
            feed.addProperty("type", "file");
            feed.add("files", JsonParser.parseString("[{\"fileName\": \"timetable.pdf\", \"fileExtension\": \"pdf\", \"fileUrl\": \"" + url + "\"}]"));
        }
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        forgetStartedScreens(main);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        // Waits both for the row and for its inner file list to lay out its single file before
        // reading it.
        TestServer.waitFor(() -> row(list, "Term timetable.") != null
                && ((ListView) row(list, "Term timetable.").findViewById(R.id.lvFeedFiles)).getChildCount() == 1);

        ListView files = row(list, "Term timetable.").findViewById(R.id.lvFeedFiles);
        assertEquals("timetable.pdf", ((TextView) files.getChildAt(0).findViewById(R.id.txtFileUploadedName)).getText().toString());
        files.getChildAt(0).findViewById(R.id.rlFileLayout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DocumentViewer.class.getName(), open.getComponent().getClassName());
        // Tapping the file opens the document viewer with the file's URL passed unchanged.
        assertEquals(url, open.getStringExtra("documentUrl"));
    }

    @Test
    public void parentFiltersTheFeedByTypeFromThePopup() {
        TestServer.signIn("parent1", "parent123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> shownMessages(list).size() == 2);
        // A long click on the filter label opens a popup menu, whose click listener is invoked
        // directly with the announcement item.
        main.findViewById(R.id.tvFilter).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.announcement));
        TestServer.waitFor(() -> shownMessages(list).size() == 1);
        assertEquals(Arrays.asList("School reopens on Monday."), shownMessages(list));
        assertEquals(main.getString(R.string.filtered_by_announcement), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStudentsExpiredExamIsSubmittedAndARunningOneKept() {
        TestServer.signIn("student1", "student123");
        // the exam screens (not in this app's code) keep a started exam's end and answers in the DB
        AppUtils.databaseHandler.getWritableDatabase().execSQL("INSERT INTO exams (exam_id, exam_end_date_time, user_string, answers) VALUES (?, ?, ?, ?)",
                new Object[]{"exam-over-1002", "2020-01-01 10:00:00", "s1002", "[{\"q\": 1, \"a\": \"B\"}]"});
        // The first exam's end has long passed, and this one ends far ahead; both belong to user
        // string s1002.
        AppUtils.databaseHandler.getWritableDatabase().execSQL("INSERT INTO exams (exam_id, exam_end_date_time, user_string, answers) VALUES (?, ?, ?, ?)",
                new Object[]{"exam-running-1002", "2099-01-01 10:00:00", "s1002", "[]"});
        Robolectric.setupActivity(MainActivity.class);
        // At launch the expired exam is submitted and removed from the local table, while the
        // running one is kept and its end time saved in the preferences under its exam id.
        TestServer.waitFor(() -> AppUtils.databaseHandler.getActiveExaminations().size() == 1);
        assertEquals("exam-running-1002", AppUtils.databaseHandler.getActiveExaminations().get(0).getExamId());
        assertEquals("2099-01-01 10:00:00", AppUtils.sharedpreferences.getString("exam-running-1002", ""));
        JsonObject submitted = serverRow("examSubmissions", "examination_id", "exam-over-1002");
        assertEquals("1002", submitted.get("student_id").getAsString());
        // The server's submission is flagged as automatic and carries the stored answers
        // unchanged; it is removed afterwards so reruns find no old submission.
        assertTrue(submitted.get("auto_submitted").getAsBoolean());
        assertEquals("[{\"q\": 1, \"a\": \"B\"}]", submitted.get("submitted_answers").getAsString());
        synchronized (TestServer.server().db) {
            TestServer.server().table("examSubmissions").remove(submitted);
        }
    }

    @Test
    public void pullToRefreshBringsAFeedPostedSinceToTheTop() {
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        // More than one row means the first load has finished before the new feed is added, so
        // only the refresh can bring the new feed in.
        TestServer.waitFor(() -> shownMessages(list).size() > 1);
        long feedId = addServerFeed("Fire drill at noon.");
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        TestServer.waitFor(() -> "Fire drill at noon.".equals(shownMessages(list).get(0)));
        assertEquals(false, ((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
        synchronized (TestServer.server().db) {
            TestServer.server().table("feeds").remove(serverRow("feeds", "id", String.valueOf(feedId)));
        }
    }

    @Test
    public void aCommentNotificationOpensTheFeedsCommentsAndComingBackReloadsTheFeed() {
        long feedId = addServerFeed("Comment on the science fair.");
        TestServer.signIn("admin1", "admin123");
        // A lastClickedFeedId of the form id:notification:comment makes MainActivity open that
        // feed's comments for a result at launch, and it is cleared to an empty string once
        // handled.
        AppUtils.lastClickedFeedId = feedId + ":notification:comment";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        forgetStartedScreens(main);
        TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult comments = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CommentsActivity.class.getName(), comments.intent.getComponent().getClassName());
        // The comments screen receives the whole feed as a serializable extra whose details carry
        // the feed id.
        assertEquals(String.valueOf(feedId), ((FeedListResponse.FeedArrayList) comments.intent.getSerializableExtra("commentsList")).getFeedDetails().getId());
        assertEquals("", AppUtils.lastClickedFeedId);

        CommentsActivity screen = Robolectric.buildActivity(CommentsActivity.class, comments.intent).setup().get();
        screen.finish();
        synchronized (TestServer.server().db) {
            // The message is changed on the server only after the comments screen closes, so
            // seeing the new text proves the returned result reloaded the feed from the server.
            serverRow("feeds", "id", String.valueOf(feedId)).addProperty("message", "Comment on the science fair (updated).");
        }
        shadowOf(main).receiveResult(comments.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Comment on the science fair (updated).") != null);
    }

    @Test
    public void theShortcutsChosenOnTheShortcutScreenAreTheFeedsButtonsWhenItsTabShowsAgain() {
        TestServer.signIn("teacher1", "teacher123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // after the silent re-login (which empties the saved shortcuts) the tab is shown, which saves them anew
        TestServer.settle();
        // setUserVisibleHint(true) makes the fragment act as if its tab were shown again, which is
        // when it applies the saved shortcuts.
        main.getSupportFragmentManager().getFragments().get(0).setUserVisibleHint(true);
        forgetStartedScreens(main);
        // none chosen hides the buttons; choosing one later brings them back
        EditShortcutActivity edit = Robolectric.setupActivity(EditShortcutActivity.class);
        ListView shortcuts = edit.findViewById(R.id.lvShortcuts);
        // Every checked shortcut is clicked once to uncheck it, so the save stores none and
        // showing the tab again hides fabCreate.
        for (int i = 0; i < shortcuts.getCount(); i++) {
            if (shortcuts.isItemChecked(i)) {
                shortcuts.performItemClick(shortcuts.getChildAt(i), i, i);
            }
        }
        edit.findViewById(R.id.btnSaveShortcut).performClick();
        main.getSupportFragmentManager().getFragments().get(0).setUserVisibleHint(true);
        assertEquals(View.GONE, main.findViewById(R.id.fabCreate).getVisibility());

        edit = Robolectric.setupActivity(EditShortcutActivity.class);
        shortcuts = edit.findViewById(R.id.lvShortcuts);
        for (int i = 0; i < shortcuts.getCount(); i++) {
            // Only the marksheet shortcut is chosen, so after the tab shows again the buttons are
            // back and the bottom one opens the marks sheet list.
            if (shortcuts.getItemAtPosition(i).equals(edit.getString(R.string.marksheet))) {
                shortcuts.performItemClick(shortcuts.getChildAt(i), i, i);
            }
        }
        edit.findViewById(R.id.btnSaveShortcut).performClick();
        assertTrue(edit.isFinishing());

        main.getSupportFragmentManager().getFragments().get(0).setUserVisibleHint(true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabCreate).getVisibility());
        main.findViewById(R.id.fabBottom).performClick();
        assertEquals(MarksSheetListingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
