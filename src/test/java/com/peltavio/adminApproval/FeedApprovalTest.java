/*
 * End-to-end Robolectric test of feed approval. It puts two unapproved feeds straight into the
 * server's feeds table, signs an admin in through the login screen, and drives the unapproved-feed
 * screen. It checks the row contents and that a photo tap starts the full-screen viewer. It then
 * checks that approving one feed and rejecting the other removes both rows. Last, it fetches a
 * user's feed over HTTP to confirm only the approved message got through.
 */
package com.peltavio.adminApproval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.adminApproval.FeedApproval.activities.ImageFullScreenView;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.util.Scanner;

/**
 * The screen height qualifier gives the list room to lay out both seeded rows at once. row() only
 * finds rows that are attached as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FeedApprovalTest {

    /** A teacher's post to diary 11, held for approval, as the posting endpoint stores it. */
    private static JsonObject pendingFeed(StubServer s, String message) {
        // The new id is one above the largest in the table: with ids 1 to 7 the first seeded feed
        // gets 8 and the second gets 9.
        long id = 0;
        for (JsonElement row : s.table("feeds")) {
            id = Math.max(id, row.getAsJsonObject().get("id").getAsLong());
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("id", id + 1);
        // nanoTime gives the two feeds seeded in one test different uniqueIds.
        feed.addProperty("uniqueId", System.nanoTime());
        feed.addProperty("schoolId", 1);
        feed.addProperty("academicYearId", 2026);
        feed.addProperty("userId", 1001);
        feed.addProperty("type", "announcement");
        feed.addProperty("message", message);
        feed.addProperty("createdTime", "2026-12-18 09:00:00");
        JsonArray diaries = new JsonArray();
        diaries.add(11);
        feed.add("diaryIds", diaries);
        feed.add("attachments", new JsonArray());
        // Stored unapproved, so the feed appears in the admin's pending list and not yet in
        // anyone's feed.
        feed.addProperty("approved", false);
        s.table("feeds").add(feed);
        return feed;
    }

    /** The row showing the feed, leaving out rows on their way out. */
    private static View row(RecyclerView list, String message) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION && message.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvFeedMessage)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String feedOf(String userId) throws Exception {
        try (Scanner in = new Scanner(new URL(TestServer.server().baseUrl() + "/api/feeds?user_id=" + userId
                + "&school_id=1&academic_year_id=2026").openStream(), "UTF-8")) {
            // With the \A delimiter, next() returns the whole response body as one string.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The other tests share the stand-in server: take this test's feeds out again. */
    @After
    public void dropTheFeeds() {
        JsonArray feeds = TestServer.server().table("feeds");
        // Walks backwards so removing an entry doesn't shift entries still to be checked.
        for (int i = feeds.size() - 1; i >= 0; i--) {
            String message = feeds.get(i).getAsJsonObject().get("message").getAsString();
            // Matches by message, since ids are assigned fresh in each run.
            if ("Sports day on Friday".equals(message) || "Bring old newspapers".equals(message)) {
                feeds.remove(i);
            }
        }
    }

    @Test
    public void adminApprovesOneFeedAndRejectsAnotherAndTheFeedShowsOnlyTheApprovedOne() throws Exception {
        JsonObject photo = new JsonObject();
        photo.addProperty("photo_url", TestServer.start().baseUrl() + "/photos/track.jpg");
        photo.addProperty("photo_caption", "The track");
        JsonArray photos = new JsonArray();
        photos.add(photo);
        // The photos are added after the feed is stored. The table holds the same object, so the
        // server still serves them with it.
        pendingFeed(TestServer.server(), "Sports day on Friday").add("photos", photos);
        pendingFeed(TestServer.server(), "Bring old newspapers");
        TestServer.signIn("admin1", "admin123");

        UnapprovedFeedList screen = Robolectric.setupActivity(UnapprovedFeedList.class);
        RecyclerView list = screen.findViewById(R.id.rvUnappovedFeedList);
        // Waits for the second seeded row. The checks below then read the first row as already
        // laid out.
        TestServer.waitFor(() -> row(list, "Bring old newspapers") != null);
        // The author name and the diary label come from the server's data for user 1001 and diary
        // 11.
        assertEquals("Asha Teacher", ((TextView) row(list, "Sports day on Friday").findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("I - A Maths", ((TextView) row(list, "Sports day on Friday").findViewById(R.id.tvDiaries)).getText().toString());

        GridView grid = row(list, "Sports day on Friday").findViewById(R.id.gvPhotos);
        // getView builds a detached copy of the first photo's cell, which is enough to read its
        // caption and fire its click.
        View photoRow = grid.getAdapter().getView(0, null, grid);
        assertEquals("The track", ((TextView) photoRow.findViewById(R.id.editImageCaption)).getText().toString());
        photoRow.findViewById(R.id.imgSelectedImages).performClick();
        // The started intent is captured without launching it. Building the viewer from that
        // intent checks that it can open with those extras.
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageFullScreenView.class.getName(), full.getComponent().getClassName());
        Robolectric.buildActivity(ImageFullScreenView.class, full).setup();

        row(list, "Sports day on Friday").findViewById(R.id.btnApprove).performClick();
        // The approve request must finish and the row must leave the list before the reject step,
        // so the two calls don't overlap.
        TestServer.waitFor(() -> row(list, "Sports day on Friday") == null);
        row(list, "Bring old newspapers").findViewById(R.id.btnReject).performClick();
        TestServer.waitFor(() -> row(list, "Bring old newspapers") == null);

        // Read straight from the server, not from the app, so the result shows the stored approval
        // state.
        String parentsFeed = feedOf("1003");
        assertTrue(parentsFeed.contains("Sports day on Friday"));
        assertFalse(parentsFeed.contains("Bring old newspapers"));
    }
}
