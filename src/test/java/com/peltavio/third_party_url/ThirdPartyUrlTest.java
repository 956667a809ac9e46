/*
 * Runs ThirdPartyUrlActivity under Robolectric against TestServer after signing in, and checks
 * three outcomes. For a teacher, the list shows the school's links, and tapping a row starts
 * GenericWebView with that link's url and title as extras. For an account with no links, rlNoFeed
 * shows and the list is hidden. With no active network, the no-internet toast appears and the list
 * never gets an adapter.
 */
package com.peltavio.third_party_url;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.fragments.GenericWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyUrlTest {

    @Test
    public void aTeacherOpensOneOfTheSchoolsLinks() {
        TestServer.signIn("teacher1", "teacher123");
        // Empties the queue of started activities, so the intent read after the click is the one
        // the tapped row started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ThirdPartyUrlActivity activity = Robolectric.setupActivity(ThirdPartyUrlActivity.class);
        RecyclerView grid = activity.findViewById(R.id.rvThirdPartyUrlList);
        // The rows arrive from the server after setup returns, so the test waits until both are
        // laid out before reading them.
        TestServer.waitFor(() -> grid.getChildCount() == 2);
        assertEquals(activity.getString(R.string.other_links), activity.getSupportActionBar().getTitle());
        assertEquals(View.GONE, activity.findViewById(R.id.rlNoFeed).getVisibility());
        assertEquals("Staff Handbook", ((TextView) grid.getChildAt(1).findViewById(R.id.tvRecipientName)).getText().toString());

        grid.getChildAt(1).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenericWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("https://handbook.school.test/", web.getStringExtra("url"));
        assertEquals("Staff Handbook", web.getStringExtra("title"));
        // Building GenericWebView from the captured intent makes any failure to create it with
        // these extras fail the test.
        Robolectric.buildActivity(GenericWebView.class, web).setup();
    }

    @Test
    public void withoutLinksTheEmptyViewShows() {
        TestServer.signIn("staff1", "staff123");
        ThirdPartyUrlActivity activity = Robolectric.setupActivity(ThirdPartyUrlActivity.class);
        TestServer.waitFor(() -> activity.findViewById(R.id.rlNoFeed).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.rvThirdPartyUrlList).getVisibility());
    }

    @Test
    public void offlineGivesTheInternetErrorAndNoFetch() {
        TestServer.signIn("teacher1", "teacher123");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat itself as offline before the activity is
        // created.
        shadowOf(manager).setActiveNetworkInfo(null);
        ThirdPartyUrlActivity activity = Robolectric.setupActivity(ThirdPartyUrlActivity.class);
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        // A list without an adapter is how the test sees that nothing was loaded.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rvThirdPartyUrlList)).getAdapter());
    }
}
