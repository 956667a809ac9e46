/*
 * Robolectric tests of the certificates screen against the test server. A signed-in parent sees
 * the child's two certificates listed by name in order. A signed-in teacher, who has no child,
 * gets the server's refusal as a toast, and the list never gets an adapter.
 */
package com.peltavio.certificates;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.certificates.activities.CertificatesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertificatesTest {

    @Test
    public void aParentSeesTheChildsCertificates() {
        TestServer.signIn("parent1", "parent123");
        CertificatesActivity activity = Robolectric.setupActivity(CertificatesActivity.class);
        RecyclerView list = activity.findViewById(R.id.rvCertificate);
        // The list fills asynchronously, so the test waits for both an adapter and exactly two
        // laid-out rows before it reads rows 0 and 1 by position.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);

        assertEquals(activity.getString(R.string.certificate), activity.getSupportActionBar().getTitle());
        assertEquals("Bonafide Certificate", ((TextView) list.getChildAt(0).findViewById(R.id.tvCertificateName)).getText().toString());
        assertEquals("Sports Day Merit", ((TextView) list.getChildAt(1).findViewById(R.id.tvCertificateName)).getText().toString());
    }

    @Test
    public void aRefusalShowsTheServersMessage() {
        // a teacher has no child: the server refuses the empty person id
        TestServer.signIn("teacher1", "teacher123");
        CertificatesActivity activity = Robolectric.setupActivity(CertificatesActivity.class);
        TestServer.waitFor(() -> "No such student".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request leaves the RecyclerView with no adapter at all, so null is expected
        // rather than an empty list.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.rvCertificate)).getAdapter());
    }
}
