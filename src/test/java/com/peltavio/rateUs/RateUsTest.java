/*
 * Drives the rating screen under Robolectric against the shared TestServer. Each test signs a user
 * in, opens RateUsActivity, sets the stars and taps submit. It then checks the server's reviews
 * array, the toast, the saved isAppRated flag and which activity was started, if any. An empty
 * rating is refused before any call, a rating of 3 is stored without leaving the app, and a rating
 * of 5 opens the store listing.
 */
package com.peltavio.rateUs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.rateUs.activities.RateUsActivity;
import com.peltavio.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    /**
     * Reads the live reviews array from the server's in-memory data on each call, so sizes taken
     * before and after a submit can be compared.
     */
    private JsonArray reviews() {
        return TestServer.server().db.getAsJsonObject("schoolInfo").getAsJsonArray("reviews");
    }

    @Test
    public void noStarsGivesItsMessageThenALowRatingIsStoredWithoutTheStore() {
        TestServer.signIn("parent1", "parent123");
        // Clears activities queued by earlier starts, so the final null check sees only what the
        // rating screen started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RateUsActivity activity = Robolectric.setupActivity(RateUsActivity.class);
        // The count before submitting; the new review is then expected at this index.
        int before = reviews().size();

        // No stars are set yet, so the submit must stop at the toast and leave the screen open.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.please_provide_a_rating), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(3);
        ((EditText) activity.findViewById(R.id.etReview)).setText("  Good for diaries ");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The save runs asynchronously; the screen finishing marks that the server has answered.
        TestServer.waitFor(activity::isFinishing);

        assertEquals(before + 1, reviews().size());
        JsonObject review = reviews().get(before).getAsJsonObject();
        assertEquals("1003", review.get("userId").getAsString());
        assertEquals(3f, review.get("stars").getAsFloat(), 0f);
        // The comment is stored trimmed: the typed text had spaces on both sides.
        assertEquals("Good for diaries", review.get("comments").getAsString());
        assertEquals("Thank you for your review", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.sharedpreferences.getBoolean("isAppRated", false));
        // A rating of 3 does not lead to the store.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheReviewIsSentEndsItsCallAndProgress() {
        TestServer.signIn("parent1", "parent123");
        ActivityController<RateUsActivity> screen = Robolectric.buildActivity(RateUsActivity.class).setup();
        ((RatingBar) screen.get().findViewById(R.id.ratingBar)).setRating(3);
        // Forgets earlier toasts, so the null check at the end sees only what this pending call
        // could show.
        ShadowToast.reset();
        // the server answers only after the screen has gone
        synchronized (TestServer.server().db) {
            screen.get().findViewById(R.id.btnSubmit).performClick();
            // Pause, stop and destroy all run while the submit's call is still open, and the
            // dialog must already be closed afterwards.
            screen.pause().stop().destroy();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Lets the held exchange finish; a toast after this would mean the call still reported
        // back to the destroyed screen.
        TestServer.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoodRatingOpensTheStoreListing() {
        TestServer.signIn("teacher1", "teacher123");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        RateUsActivity activity = Robolectric.setupActivity(RateUsActivity.class);
        ((RatingBar) activity.findViewById(R.id.ratingBar)).setRating(5);
        activity.findViewById(R.id.btnSubmit).performClick();
        TestServer.waitFor(activity::isFinishing);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A 5-star rating ends by viewing this market URI.
        assertEquals("market://details?id=com.peltavio", store.getDataString());
    }
}
