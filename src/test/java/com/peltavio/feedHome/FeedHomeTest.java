package com.peltavio.feedHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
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
import com.peltavio.stubserver.StubServer;
import com.peltavio.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedHomeTest {

    /** The messages of the feeds the list shows, top first. */
    static List<String> shownMessages(RecyclerView list) {
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View message = list.getChildAt(i).findViewById(R.id.tvFeedMessage);
            if (message != null) {
                messages.add(((TextView) message).getText().toString());
            }
        }
        return messages;
    }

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
        synchronized (TestServer.server().db) {
            return TestServer.server().find(table, field, value);
        }
    }

    @Test
    public void parentSeesTheSchoolsFeedsAndThoseOfTheChildsDiaryNewestFirst() {
        TestServer.signIn("parent1", "parent123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> shownMessages(list).size() == 2);
        assertEquals(Arrays.asList("Maths test on fractions next week.", "School reopens on Monday."), shownMessages(list));
    }

    @Test
    public void adminMakesAFeedFavouriteThenDeletesIt() {
        long feedId = addServerFeed("Bring your sports kit.");
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Bring your sports kit.") != null);

        row(list, "Bring your sports kit.").findViewById(R.id.imgFeedFavourite).performClick();
        TestServer.waitFor(() -> row(list, "Bring your sports kit.").findViewById(R.id.imgFeedFavourite).isSelected());
        assertEquals(main.getString(R.string.feed_make_favourite), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, serverRow("feedFavourites", "feedId", String.valueOf(feedId)).get("userId").getAsLong());

        row(list, "Bring your sports kit.").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> row(list, "Bring your sports kit.") == null);
        assertEquals(main.getString(R.string.feed_delete), ShadowToast.getTextOfLatestToast());
        assertNull(serverRow("feeds", "id", String.valueOf(feedId)));
    }

    @Test
    public void aQueuedPostIsUploadedAndThenListed() {
        TestServer.signIn("admin1", "admin123");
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
        text.setText("");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.edit_description), ShadowToast.getTextOfLatestToast());

        text.setText("Parents meeting at 11.");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> row(list, "Parents meeting at 11.") != null);
        assertEquals("Parents meeting at 11.", serverRow("feeds", "id", String.valueOf(feedId)).get("message").getAsString());
    }

    @Test
    public void adminSharesAFeedToAnotherDiaryAndSeesWhoLikedOne() {
        long feedId = addServerFeed("Choir practice moved to hall B.");
        synchronized (TestServer.server().db) {
            TestServer.server().table("feedLikes").add(JsonParser.parseString("{\"feedId\": " + feedId + ", \"userId\": 1001}"));
            TestServer.server().table("feedLikes").add(JsonParser.parseString("{\"feedId\": " + feedId + ", \"userId\": 1003}"));
        }
        TestServer.signIn("admin1", "admin123");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.feed_recycler_view);
        TestServer.waitFor(() -> row(list, "Choir practice moved to hall B.") != null);

        row(list, "Choir practice moved to hall B.").findViewById(R.id.tvFeedShare).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView diaries = share.findViewById(R.id.listviewDiaryList);
        TestServer.waitFor(() -> diaries.getChildCount() == 2);
        for (int i = 0; i < diaries.getChildCount(); i++) {
            CheckBox diary = diaries.getChildAt(i).findViewById(R.id.cbDiary);
            if (diary.getText().toString().equals("I - A Maths")) {
                diary.performClick();
            }
        }
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> "Feed shared successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray diaryIds = serverRow("feeds", "id", String.valueOf(feedId)).getAsJsonArray("diaryIds");
        assertTrue(diaryIds.contains(JsonParser.parseString("11")) && diaryIds.contains(JsonParser.parseString("12")));

        row(list, "Choir practice moved to hall B.").findViewById(R.id.tvFeedLikedBy).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rvMembers) != null);
        RecyclerView likers = ShadowDialog.getLatestDialog().findViewById(R.id.rvMembers);
        TestServer.waitFor(() -> likers.getChildCount() == 2);
        assertEquals("Asha Teacher", ((TextView) likers.getChildAt(0)).getText().toString());
        assertEquals("Sunil Kumar", ((TextView) likers.getChildAt(1)).getText().toString());
    }
}
