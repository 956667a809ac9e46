/*
 * Tests the bus-route member list reached from the Track bus screen, for several signed-in roles
 * against TestServer. openRoutes signs in, opens BusTrackActivity and waits until its route list
 * has an adapter. The first test follows an admin from the route list into ViewMembersActivity
 * through the intent the route click starts. It checks which rows show the remove and trip icons,
 * then removes the admin's own row and checks both the list and the server's stored route. The
 * second test checks a parent's route and the empty-list message for a teacher.
 */
package com.peltavio.busTrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.busTrack.activity.BusTrackActivity;
import com.peltavio.busTrack.viewMembers.ViewMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewMembersTest {

    /** "Track bus" lists the user's routes; a route opens its members. */
    private BusTrackActivity openRoutes(String userName, String password) {
        TestServer.signIn(userName, password);
        BusTrackActivity activity = Robolectric.buildActivity(BusTrackActivity.class).setup().get();
        ListView routes = activity.findViewById(R.id.lvMembers);
        // The routes load asynchronously; an adapter being set means the reply has been shown.
        TestServer.waitFor(() -> routes.getAdapter() != null);
        return activity;
    }

    @Test
    public void adminReachesARouteFromTrackBusAndRemovesOnlyTheirOwnRow() {
        BusTrackActivity trackBus = openRoutes("admin1", "admin123");
        ListView routes = trackBus.findViewById(R.id.lvMembers);
        assertEquals("Route 1", routes.getAdapter().getItem(0));
        shadowOf(routes).performItemClick(0);
        Intent intent = shadowOf(trackBus).getNextStartedActivity();
        // The route click passes the route's group id as a long extra, 21 for Route 1.
        assertEquals(21L, intent.getLongExtra("groupId", 0));
        ViewMembersActivity activity = Robolectric.buildActivity(ViewMembersActivity.class, intent).setup().get();
        assertEquals("Route 1", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.lvMembers);
        // The three members of Route 1 arrive asynchronously, so the rows are read only after all
        // three are shown.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View admin = list.getAdapter().getView(0, null, list);
        View parent = list.getAdapter().getView(1, null, list);
        assertEquals("A", ((TextView) admin.findViewById(R.id.tvGroupIcon)).getText().toString());
        // Only the signed-in admin's own row offers removal; the parent's row has no remove icon,
        // and the admin's row shows no trip status.
        assertEquals(View.VISIBLE, admin.findViewById(R.id.ivRemoveMember).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.ivRemoveMember).getVisibility());
        assertEquals(View.GONE, admin.findViewById(R.id.ivTripStatus).getVisibility());

        admin.findViewById(R.id.ivRemoveMember).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Sunil Kumar", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvMemberName)).getText().toString());
        // The test checks that the first bus route in the server's diaryMarks data no longer holds
        // the string "1000".
        assertFalse(TestServer.server().db.getAsJsonObject("diaryMarks").getAsJsonArray("busRoutes").get(0).toString().contains("\"1000\""));
    }

    @Test
    public void aParentSeesTheRouteTheyAreOnAndATeacherOnNoneIsToldSo() {
        ListView routes = openRoutes("parent1", "parent123").findViewById(R.id.lvMembers);
        assertEquals("Route 1", routes.getAdapter().getItem(0));

        // Signing in again in the same test replaces the parent session, so this screen loads the
        // teacher's routes.
        BusTrackActivity teacher = openRoutes("teacher1", "teacher123");
        assertEquals(0, ((ListView) teacher.findViewById(R.id.lvMembers)).getAdapter().getCount());
        TextView none = teacher.findViewById(R.id.tvNoMembers);
        // With no routes the list is empty, and the message view is shown in its place.
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("You are on no bus route", none.getText().toString());
    }
}
