/*
 * Robolectric tests that drive the feed posting screen against a stub server. openTab builds the
 * screen and selects a tab, and post taps the post menu item and checks for either a toast or a
 * finished screen. pickDiary steps through the diary picker, while call and feedSeenBy turn
 * asynchronous Retrofit calls into plain results. The posting field is shared state: openTab must
 * run before pickDiary, because pickDiary pauses and resumes the controller stored there. The
 * first test posts four kinds of post, uploads the queued copies and checks who sees them, and the
 * second opens the screen with privileges and modules removed.
 */
package com.peltavio.feedPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.feedHome.FeedListResponse;
import com.peltavio.feedPost.model.OfflineFeed;
import com.peltavio.feedPost.models.response.FeedPostResponse;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.selectDiaries.SelectDiariesNewActivity;
import com.peltavio.stubserver.StubServer;
import com.peltavio.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class FeedPostingTest {

    /**
     * Holds the controller from the latest openTab; each test step destroys it before opening the
     * next tab.
     */
    private ActivityController<ActivityFeedPosting> posting;

    /** The posting screen as the feed's shortcut opens it, on the given tab. */
    private Activity openTab(String title) {
        // The fromFeeds extra matches how the feed's shortcut opens the screen, and setup runs the
        // activity through to resumed.
        posting = Robolectric.buildActivity(ActivityFeedPosting.class, new Intent().putExtra("fromFeeds", true)).setup();
        // The scroll view's first child holds one child per tab, matched by its tvPostType text;
        // if no title matches, nothing is clicked and the default tab stays.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) posting.get().findViewById(R.id.scrollHorizontalMenu)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i).findViewById(R.id.tvPostType)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        // Idling the main looper runs work posted by the tab click before the activity is
        // returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return posting.get();
    }

    /**
     * A null expectedToast means the post should succeed, which shows as the activity finishing.
     */
    private void post(Activity activity, String expectedToast) {
        // Clearing earlier toasts makes the checked text come only from this tap, or null if none
        // was shown.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.post_button);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (expectedToast != null) {
            assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
        } else {
            assertTrue("not posted: " + ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        }
    }

    /**
     * Only the list's current children are searched, so the row must already be laid out; the
     * first child whose textId view equals text wins.
     */
    private View rowWithText(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(textId);
            if (name != null && text.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Taps the diary chip, ticks the diary in the picker's class view and taps Done. */
    private void pickDiary(Activity activity, String diaryName) {
        activity.findViewById(R.id.txtFirstDiary).performClick();
        // The chip click only records an intent, so the picker is built here from that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SelectDiariesNewActivity picker = Robolectric.buildActivity(SelectDiariesNewActivity.class, intent).setup().get();
        ExpandableListView classes = picker.findViewById(R.id.elStudentParentList);
        // Both the class list and the diary list must have adapters before they can be filtered or
        // expanded.
        TestServer.waitFor(() -> classes.getExpandableListAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) picker.findViewById(R.id.rvDiaryList)).getAdapter() != null);
        ((EditText) picker.findViewById(R.id.stub_search_text)).setText("no such diary");
        classes.layout(0, 0, classes.getWidth() + 1, classes.getHeight()); // a layout may come before any posted refresh
        ((EditText) picker.findViewById(R.id.stub_search_text)).setText("");
        // The last class group is expanded; diaryName is expected among its rows.
        classes.expandGroup(classes.getExpandableListAdapter().getGroupCount() - 1);
        // Idling lets the expanded group's rows be created before they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        rowWithText(classes, R.id.txtCreateDiaryUsername, diaryName).findViewById(R.id.checkboxStudentSelected).performClick();
        picker.findViewById(R.id.tvDone).performClick();
        assertTrue(picker.isFinishing());
        // Cycling the posting screen through pause and resume must leave the chosen diary on its
        // chip, as the next line checks.
        posting.pause().resume();
        assertEquals(diaryName, ((TextView) activity.findViewById(R.id.txtFirstDiary)).getText().toString());
    }

    /**
     * The list holds the response from the callback thread; the test thread waits until one
     * arrives and returns its body.
     */
    private <T> T call(Call<T> call) {
        List<Response<T>> answer = new ArrayList<>();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer.add(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                throw new AssertionError(t);
            }
        });
        TestServer.waitFor(() -> !answer.isEmpty());
        return answer.get(0).body();
    }

    /**
     * Returns sorted "type:message" strings for the feeds userId can fetch after afterFeedId, so
     * comparisons ignore order and duplicates.
     */
    private Set<String> feedSeenBy(long userId, long afterFeedId) {
        Set<String> types = new TreeSet<>();
        for (FeedListResponse.FeedArrayList feed : call(PeltavioRestClient.getInstance().getApiService()
                .fetchFeedList("" + userId, "1", "2026", "0", "" + afterFeedId, "any", 0)).getResponseObject().getFeed_list()) {
            types.add(feed.getFeedDetails().getFeed_type() + ":" + feed.getFeedDetails().getFeed_message());
        }
        return types;
    }

    @Test
    public void teacherPostsAnnouncementQuizLinkAndPollToADiaryThatOnlyItsStudentsSee() {
        // /trip.html serves a page with a title, so the link preview has metadata to load.
        StubServer server = TestServer.start();
        server.route("GET", "/trip.html", request -> new StubServer.Raw("text/html",
                "<html><head><title>School trip</title></head></html>".getBytes(StandardCharsets.UTF_8)));
        JsonObject modules = server.db.getAsJsonObject("school").getAsJsonObject("modules");
        // With approval off, posts go straight to readers; the finally block sets it back to true
        // whatever the test's outcome.
        modules.addProperty("hasFeedApproval", false);
        // Takes the id of the last existing feed, or 0 when the table is empty, so feedSeenBy
        // later sees only feeds made in this test.
        long lastFeedId = server.table("feeds").size() == 0 ? 0
                : server.table("feeds").get(server.table("feeds").size() - 1).getAsJsonObject().get("id").getAsLong();
        try {
            TestServer.signIn("teacher1", "teacher123");

            Activity activity = openTab(activityString(R.string.announcement));
            // Each failing case is checked before its fix: an empty post first, then missing
            // diaries, then the successful post.
            post(activity, activity.getString(R.string.submitting_an_empty_post));
            ((EditText) activity.findViewById(R.id.editDescription)).setText("Sports day on Friday");
            post(activity, activity.getString(R.string.please_select_diaries));
            pickDiary(activity, "I - A Maths");
            post(activity, null);
            posting.destroy();

            activity = openTab(activity.getString(R.string.create_quiz));
            post(activity, "Please make sure that you have entered all questions of the quiz");
            ((EditText) activity.findViewById(R.id.editQuizQuestion)).setText("2 + 2 = ?");
            ViewGroup options = activity.findViewById(R.id.listviewOptions);
            String[] answers = {"3", "5"};
            for (int i = 0; i < 2; i++) {
                EditText option = options.getChildAt(i).findViewById(R.id.editOptionEntered);
                option.requestFocus();
                option.setText(answers[i]);
            }
            ((CheckBox) options.getChildAt(0).findViewById(R.id.ckbOption)).setChecked(true);
            // The first option is changed from 3 to 4 after it is ticked, so the ticked answer
            // reads 4.
            EditText firstOption = options.getChildAt(0).findViewById(R.id.editOptionEntered);
            firstOption.requestFocus();
            firstOption.setText("4");
            // the ticked first row, recycled for the second option, shows that option
            android.widget.ListAdapter optionRows = ((android.widget.ListView) options).getAdapter();
            // Binding the ticked first row's view to position 1 must show "5" unticked, so a
            // recycled row takes the tick state of its new option.
            View recycled = optionRows.getView(1, options.getChildAt(0), options);
            assertEquals("5", ((EditText) recycled.findViewById(R.id.editOptionEntered)).getText().toString());
            assertFalse(((CheckBox) recycled.findViewById(R.id.ckbOption)).isChecked());
            // Rebinds the view to position 0 so the row shows the first option again before
            // posting.
            optionRows.getView(0, recycled, options);
            pickDiary(activity, "I - A Maths");
            post(activity, null);
            posting.destroy();

            activity = openTab(activity.getString(R.string.create_link));
            post(activity, activity.getString(R.string.submitting_an_empty_post));
            ((EditText) activity.findViewById(R.id.editTextSharingLinkTitle)).setText("Photos of the trip");
            ((EditText) activity.findViewById(R.id.editTextSharedLink)).setText(server.baseUrl() + "/trip.html");
            io.github.ponnamkarthik.richlinkpreview.RichLinkView preview = activity.findViewById(R.id.linkPreview);
            // Posting waits until the preview has read the stub page's metadata.
            TestServer.waitFor(() -> preview.getMetaData() != null);
            pickDiary(activity, "I - A Maths");
            post(activity, null);
            posting.destroy();

            activity = openTab(activity.getString(R.string.create_poll));
            // Poll checks come in order: missing question first, then fewer than two options.
            post(activity, activity.getString(R.string.enter_the_poll_question));
            ((EditText) activity.findViewById(R.id.editPollQuestion)).setText("Picnic or museum?");
            ViewGroup pollOptions = activity.findViewById(R.id.linearPollOptions);
            ((EditText) pollOptions.getChildAt(0)).setText("Picnic");
            post(activity, activity.getString(R.string.please_give_at_least_two_options));
            ((EditText) pollOptions.getChildAt(1)).setText("Museum");
            pickDiary(activity, "I - A Maths");
            post(activity, null);
            posting.destroy();

            // The feed screen uploads what is queued (postData), as here.
            List<OfflineFeed> queued = AppUtils.databaseHandler.getPendingFeedsFromDB("1001");
            assertEquals(4, queued.size());
            for (OfflineFeed offlineFeed : queued) {
                // Quotes are stripped from each feed's selectedDiaries, which must then read [11];
                // a null feed gives null and fails.
                assertEquals("[11]", offlineFeed.getFeed() == null ? null : new Gson().toJsonTree(offlineFeed.getFeed()).getAsJsonObject().get("selectedDiaries").toString().replace("\"", ""));
                // Each queued feed is sent as JSON with an empty second list, and any message is
                // shown if the server rejects it.
                FeedPostResponse answer = call(PeltavioRestClient.getInstance().getApiService().postData(new Gson().toJson(offlineFeed.getFeed()), new ArrayList<>()));
                assertTrue(answer.getMessage(), answer.isOk());
            }
            // The four uploads are the last rows, in queue order, so the third from the end is the
            // second one posted, the quiz.
            JsonObject quiz = server.table("feeds").get(server.table("feeds").size() - 3).getAsJsonObject();
            assertEquals("quiz", quiz.get("type").getAsString());

            // The quiz and the poll carry empty messages in the feed list.
            Set<String> expected = new TreeSet<>(java.util.Arrays.asList("announcement:Sports day on Friday", "quiz:", "link:Photos of the trip", "poll:"));
            // User 1002 sees all four new posts, while user 1005 sees none of them.
            assertEquals(expected, feedSeenBy(1002, lastFeedId));
            assertEquals(new TreeSet<String>(), feedSeenBy(1005, lastFeedId));
        } finally {
            modules.addProperty("hasFeedApproval", true);
        }
    }

    @Test
    public void theScreenOpensForAUserWithNoPrivilegesNorModules() {
        TestServer.signIn("teacher1", "teacher123");
        // Removing privileges and module flags after sign-in must still let the screen open, with
        // zero tabs.
        AppUtils.sharedpreferences.edit().remove("userPrivileges").remove("hasScholarFiles")
                .remove("hasAssignmentModule").remove("hasPlacementModule").commit();
        Activity activity = Robolectric.buildActivity(ActivityFeedPosting.class, new Intent().putExtra("fromFeeds", true)).setup().get();
        assertEquals(0, ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.scrollHorizontalMenu)).getChildAt(0)).getChildCount());
    }

    private String activityString(int id) {
        // Uses the application's resources, because no activity exists yet when the first tab
        // title is needed.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
