/*
 * Tests the teaching assistant video list under Robolectric. Each test signs in, opens
 * TeachingAssistantSelectionActivity and waits for its two video rows, then taps a row's play area
 * or share button. Playing shows the row's WebView loaded with the video link. Sharing either
 * starts ActivityFeedPosting with the link and title as extras or, without the privilege, shows
 * the no_privilege toast. A ProxySelector set before each test and restored after it keeps
 * thumbnail requests off the network.
 */
package com.peltavio.teachingassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.feedPost.ActivityFeedPosting;
import com.peltavio.teachingassistant.activities.TeachingAssistantSelectionActivity;
import com.peltavio.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeachingAssistantTest {

    /** The thumbnails are YouTube's: send every host but this machine to a closed local port. */
    private ProxySelector original;

    @Before
    public void noOutsideHosts() {
        // Kept so restoreProxies can put the JVM-wide default back; otherwise later tests would
        // keep this selector.
        original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "127.0.0.1".equals(uri.getHost()) ? Collections.singletonList(Proxy.NO_PROXY)
                        : Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Failed proxy connections are ignored, so thumbnail loads simply fail.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @After
    public void restoreProxies() {
        // Runs even when a test fails, so the JVM-wide selector never leaks into other test
        // classes.
        ProxySelector.setDefault(original);
    }

    private static RecyclerView videosFor(String user, String password) {
        // Signs in first, so the screen opens with that user's stored privileges.
        TestServer.signIn(user, password);
        return videos();
    }

    private static RecyclerView videos() {
        TeachingAssistantSelectionActivity screen = Robolectric.setupActivity(TeachingAssistantSelectionActivity.class);
        RecyclerView videos = screen.findViewById(R.id.rvVideos);
        // The test server lists two videos, so two child rows means the list has bound them both.
        TestServer.waitFor(() -> videos.getChildCount() == 2);
        return videos;
    }

    @Test
    public void anAdminPlaysAndSharesACuratedVideo() {
        RecyclerView videos = videosFor("admin1", "admin123");
        assertEquals("Fractions", ((TextView) videos.getChildAt(0).findViewById(R.id.txtVideoName)).getText().toString());
        WebView player = videos.getChildAt(0).findViewById(R.id.webView);
        // Tapping the row's frame plays the video in that row's own WebView.
        videos.getChildAt(0).findViewById(R.id.frameVideoView).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals("https://www.youtube.com/watch?v=abcdEFGH123", shadowOf(player).getLastLoadedUrl());
        videos.getChildAt(0).findViewById(R.id.imgShareToFeed).performClick();
        // The row's context is the activity, whose shadow records the posting screen it started.
        Intent posting = shadowOf((android.app.Activity) videos.getContext()).getNextStartedActivity();
        assertEquals(ActivityFeedPosting.class.getName(), posting.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=abcdEFGH123", posting.getStringExtra("youtubeVideoLink"));
        assertEquals("Fractions", posting.getStringExtra("youtubeVideoDescription"));
        // The default of true in this read makes the check prove the extra is really set to false.
        assertFalse(posting.getBooleanExtra("fromFeeds", true));
    }

    @Test
    public void aUserWithoutTheDiaryEntryPrivilegeIsTold() {
        RecyclerView videos = videosFor("teacher1", "teacher123");
        // As the teacher, sharing the second video is refused for lack of the diary entry
        // privilege.
        videos.getChildAt(1).findViewById(R.id.imgShareToFeed).performClick();
        assertEquals(videos.getContext().getString(R.string.no_privilege), ShadowToast.getTextOfLatestToast());

        // no privileges stored at all: told the same
        AppUtils.sharedpreferences.edit().remove("userPrivileges").commit();
        ShadowToast.reset();
        // A new screen for the same signed-in user, with no privileges stored at all, refuses the
        // share the same way.
        videos().getChildAt(1).findViewById(R.id.imgShareToFeed).performClick();
        assertEquals(videos.getContext().getString(R.string.no_privilege), ShadowToast.getTextOfLatestToast());
    }
}
