/*
 * Shows the members of one bus-route group and lets the user remove them. onCreate reads the group
 * id and name from the intent, then fetchMembers loads the group and puts a new MemberAdapter over
 * memberList. MemberAdapter calls onRemoveMemberClicked with a row position, which asks for
 * confirmation; removeMember then sends the removal and, on success, calls fetchMembers again, so
 * the list is reloaded from the server after each removal. showProgress and hideProgress share one
 * dialog across both requests.
 */
package com.peltavio.busTrack.viewMembers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.busTrack.viewMembers.models.GetMembersByGroupIdModel;
import com.peltavio.busTrack.viewMembers.models.GetMembersByGroupIdResponse;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The members of a bus-route group (extras "groupId", "groupName"), listed by MemberAdapter; a
 * member's remove icon takes them out of the group on the server.
 */
public class ViewMembersActivity extends PlainScreenActivity implements MemberAdapter.ApplyKeyEvents {

    private ListView lvMembers;
    private TextView tvNoMembers;
    private Dialog pdProgress;
    private long groupId;
    /**
     * The rows bound to the current adapter. onRemoveMemberClicked indexes it by adapter position,
     * so it is replaced together with the adapter, as fetchMembers does.
     */
    private List<GetMembersByGroupIdModel> memberList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_members);
        // Without the extra, groupId is 0, and that is the group the server is asked for.
        groupId = getIntent().getLongExtra("groupId", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("groupName"));
        }
        // The bus-track person id of the signed-in user, which MemberAdapter compares with each
        // member's; bus-route members who use the app carry their user id as person id.
        AppUtils.sharedpreferences.edit().putString("IDS", AppUtils.sharedpreferences.getString("userId", "")).apply();
        lvMembers = findViewById(R.id.lvMembers);
        tvNoMembers = findViewById(R.id.tvNoMembers);
        fetchMembers();
    }

    private void fetchMembers() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        showProgress();
        PeltavioRestClient.getInstance().getApiService().getMembersByGroupId(groupId).enqueue(new Callback<GetMembersByGroupIdResponse>() {
            @Override
            public void onResponse(Call<GetMembersByGroupIdResponse> call, Response<GetMembersByGroupIdResponse> response) {
                hideProgress();
                // The list is reset first, so a response without a list leaves it empty rather
                // than holding earlier rows. For example, an HTTP 404 shows no members and the
                // empty text.
                memberList = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                    memberList = response.body().getResponseObject();
                }
                // A new adapter is built on every load, with this activity as both the context and
                // the remove-click listener.
                lvMembers.setAdapter(new MemberAdapter(ViewMembersActivity.this, memberList, ViewMembersActivity.this));
                tvNoMembers.setVisibility(memberList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<GetMembersByGroupIdResponse> call, Throwable t) {
                // On a transport failure, the previous adapter and memberList stay as they were.
                hideProgress();
                Toast.makeText(ViewMembersActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRemoveMemberClicked(final int position) {
        // The member is captured now, so the dialog removes the person it named even if memberList
        // is replaced before the user confirms.
        final GetMembersByGroupIdModel member = memberList.get(position);
        new AlertDialog.Builder(this)
                .setMessage(App.getContext().getResources().getString(R.string.remove_member_confirm, member.getFirstName() + " " + member.getLastName()))
                .setPositiveButton(R.string.remove_member, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeMember(member);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void removeMember(GetMembersByGroupIdModel member) {
        showProgress();
        // The group id and the member's personId identify the removal; only the response's ok flag
        // is used, not its list.
        PeltavioRestClient.getInstance().getApiService().removeMemberFromGroup(groupId, member.getPersonId()).enqueue(new Callback<GetMembersByGroupIdResponse>() {
            @Override
            public void onResponse(Call<GetMembersByGroupIdResponse> call, Response<GetMembersByGroupIdResponse> response) {
                hideProgress();
                if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                    // Reloading, rather than dropping the row locally, keeps memberList positions
                    // in step with the new adapter.
                    fetchMembers();
                } else {
                    Toast.makeText(ViewMembersActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetMembersByGroupIdResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(ViewMembersActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgress() {
        // The dialog is created on first use and then reused, so repeated loads and removals do
        // not stack dialogs.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when the dialog was never created or is already hidden, so every callback
        // can call it.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
