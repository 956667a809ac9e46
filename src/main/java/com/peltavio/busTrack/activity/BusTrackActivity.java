/*
 * Lists bus routes and opens the members of the one tapped. onCreate sets up the views and calls
 * fetchRoutes, which does nothing when offline and otherwise shows a progress dialog and asks the
 * server for the routes of SP.USER_ID(). The callback dismisses the dialog and either shows an
 * error toast or passes the routes to showRoutes. showRoutes lists the group names in a plain
 * ArrayAdapter and, on a tap, starts ViewMembersActivity with that group's id and name as extras.
 */
package com.peltavio.busTrack.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.App;
import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;
import com.peltavio.busTrack.activity.models.BusRoutesResponse;
import com.peltavio.busTrack.viewMembers.ViewMembersActivity;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bus tracking, opened from "Track bus" in the Others tab and the feed's shortcuts: the bus routes
 * of the signed-in user (all of the school's for an admin), each opening its members.
 */
public class BusTrackActivity extends PlainScreenActivity {

    private ListView lvRoutes;
    private TextView tvNoRoutes;
    private Dialog pdProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.track_bus);
        // Reuses the members screen's layout: its list and empty-text views serve as the route
        // list and the no-routes message.
        setContentView(R.layout.activity_view_members);
        initViews();
        fetchRoutes();
    }

    private void initViews() {
        lvRoutes = findViewById(R.id.lvMembers);
        tvNoRoutes = findViewById(R.id.tvNoMembers);
        // The empty view's text is set here because the layout is shared with the members screen.
        tvNoRoutes.setText(R.string.no_bus_routes);
    }

    private void fetchRoutes() {
        // Offline, no request is made, no progress is shown and showRoutes never runs.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        pdProgress = DialogHandler.getInstance().createProgress(this, this);
        pdProgress.show();
        PeltavioRestClient.getInstance().getApiService().getBusRoutes(SP.USER_ID()).enqueue(new Callback<BusRoutesResponse>() {
            @Override
            public void onResponse(Call<BusRoutesResponse> call, Response<BusRoutesResponse> response) {
                pdProgress.dismiss();
                // An HTTP error, a missing body and isOk false all end here. The server's message
                // is shown when there is a body, and the generic text otherwise; for example, an
                // HTTP 500 has no parsed body, so it shows something_went_wrong.
                if (!response.isSuccessful() || response.body() == null || !response.body().isOk()) {
                    Toast.makeText(BusTrackActivity.this, response.body() != null ? response.body().getMessage() : App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null list is treated as empty, so showRoutes can loop over it and show the
                // no-routes message.
                showRoutes(response.body().getResponseObject() != null ? response.body().getResponseObject() : new ArrayList<Group>());
            }

            @Override
            public void onFailure(Call<BusRoutesResponse> call, Throwable t) {
                pdProgress.dismiss();
                Toast.makeText(BusTrackActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showRoutes(final List<Group> routes) {
        // Names are added in route order, so a list position picks the same element of routes in
        // the click handler.
        List<String> names = new ArrayList<>();
        for (Group route : routes) {
            names.add(route.getGroupName());
        }
        lvRoutes.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        tvNoRoutes.setVisibility(routes.isEmpty() ? View.VISIBLE : View.GONE);
        lvRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent membersIntent = new Intent(BusTrackActivity.this, ViewMembersActivity.class);
                // ViewMembersActivity reads groupId with getLongExtra, defaulting to 0, so the id
                // reaches that screen only if getGroupId() yields a long.
                membersIntent.putExtra("groupId", routes.get(position).getGroupId());
                membersIntent.putExtra("groupName", routes.get(position).getGroupName());
                startActivity(membersIntent);
            }
        });
    }
}
