package com.peltavio.busTrack;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.busTrack.viewMembers.ViewMembersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewMembersTest {

    @Test
    public void adminSeesTheRouteMembersAndOnlyTheirOwnRowCanBeRemoved() {
        TestServer.signIn("admin1", "admin123");
        Intent intent = new Intent().putExtra("groupId", 21L).putExtra("groupName", "Route 1");
        ViewMembersActivity activity = Robolectric.buildActivity(ViewMembersActivity.class, intent.setClassName("com.peltavio",
                ViewMembersActivity.class.getName())).setup().get();
        ListView list = activity.findViewById(R.id.lvMembers);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        View admin = list.getAdapter().getView(0, null, list);
        View parent = list.getAdapter().getView(1, null, list);
        assertEquals("A", ((TextView) admin.findViewById(R.id.tvGroupIcon)).getText().toString());
        assertEquals(View.VISIBLE, admin.findViewById(R.id.ivRemoveMember).getVisibility());
        assertEquals(View.GONE, parent.findViewById(R.id.ivRemoveMember).getVisibility());
        assertEquals(View.GONE, admin.findViewById(R.id.ivTripStatus).getVisibility());

        admin.findViewById(R.id.ivRemoveMember).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Sunil Kumar", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvMemberName)).getText().toString());
    }
}
