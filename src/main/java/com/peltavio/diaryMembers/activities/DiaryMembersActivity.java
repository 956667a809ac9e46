/*
 * Lists a diary's members from the server and lets an admin pick rows and remove the picked
 * members. onCreate reads the diary id and calls fetchMembers, whose callback rebuilds memberList
 * and the adapter. Row taps flip each member's selected flag in memberList. selectedIds reads
 * those flags both to show or hide the remove menu item and to build the removal request. After a
 * successful removal fetchMembers runs again, which replaces memberList and the adapter.
 */
package com.peltavio.diaryMembers.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.databaseHelper.models.GroupMember;
import com.peltavio.diaryMembers.adapters.ViewMemberAdapter;
import com.peltavio.diaryMembers.models.DiaryMembersResponse;
import com.peltavio.diaryMembers.models.RemoveDiaryMembersRequest;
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
 * The members of a diary (extras "diaryId", "diaryName"), searchable. An admin taps rows to pick
 * members and removes the picked ones from the diary.
 */
public class DiaryMembersActivity extends AppCompatActivity implements ViewMemberAdapter.ViewDiariesAdapterListener {

    private RecyclerView rvMembers;
    private TextView tvNoMembers;
    private Dialog pdProgress;
    /**
     * Becomes 0 when the extra is missing, and that value is still sent to both server calls.
     */
    private long diaryId;
    /**
     * Shared with the adapter: onRowClicked indexes into it by adapter position and selectedIds
     * scans it, so it must stay the list the current adapter was given.
     */
    private List<GroupMember> memberList = new ArrayList<>();
    private ViewMemberAdapter memberAdapter;
    /**
     * Null until the options menu exists; the fetch can finish before or after that, so
     * updateRemoveItem checks for null and onCreateOptionsMenu calls it again to catch up.
     */
    private MenuItem removeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_members);
        diaryId = getIntent().getLongExtra("diaryId", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("diaryName"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        rvMembers = findViewById(R.id.rvMembers);
        tvNoMembers = findViewById(R.id.tvNoMembers);
        rvMembers.setLayoutManager(new LinearLayoutManager(this));
        fetchMembers();
    }

    private void fetchMembers() {
        // When offline it returns before touching the list, so a reload after a removal leaves the
        // old rows on screen.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showInternetError(this);
            return;
        }
        showProgress();
        PeltavioRestClient.getInstance().getApiService().fetchDiaryMembers(diaryId).enqueue(new Callback<DiaryMembersResponse>() {
            @Override
            public void onResponse(Call<DiaryMembersResponse> call, Response<DiaryMembersResponse> response) {
                hideProgress();
                // Starts empty so that a failed or bodiless response still gets an adapter and
                // shows the no-members text.
                memberList = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null) {
                    memberList = response.body().getResponseObject();
                }
                // A new adapter on every load, so the adapter always wraps the current memberList
                // object.
                memberAdapter = new ViewMemberAdapter(DiaryMembersActivity.this, memberList, DiaryMembersActivity.this);
                rvMembers.setAdapter(memberAdapter);
                tvNoMembers.setVisibility(memberList.isEmpty() ? View.VISIBLE : View.GONE);
                updateRemoveItem();
            }

            @Override
            public void onFailure(Call<DiaryMembersResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(DiaryMembersActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only an admin's rows are clickable (ViewMemberAdapter): a tap picks or unpicks the member.
     */
    @Override
    public void onRowClicked(int position) {
        // Ignores a negative position such as RecyclerView.NO_POSITION (-1).
        if (position < 0) {
            return;
        }
        // Indexes memberList directly, so this depends on the adapter reporting positions in
        // memberList's order.
        GroupMember member = memberList.get(position);
        member.setSelected(!member.isSelected());
        memberAdapter.notifyItemChanged(position);
        updateRemoveItem();
    }

    /**
     * Collects the user ids of the selected members in list order. An empty result hides the
     * remove item, and a non-empty one is both the count in the confirmation and the list the
     * request sends.
     */
    private List<Long> selectedIds() {
        List<Long> ids = new ArrayList<>();
        for (GroupMember member : memberList) {
            if (member.isSelected()) {
                ids.add(member.getUserId());
            }
        }
        return ids;
    }

    private void updateRemoveItem() {
        if (removeItem != null) {
            removeItem.setVisible(!selectedIds().isEmpty());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.diary_members_menu, menu);
        removeItem = menu.findItem(R.id.action_remove);
        // Typing filters through the adapter; until the first load finishes there is no adapter,
        // so keystrokes are ignored.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (memberAdapter != null) {
                    memberAdapter.filter(newText);
                }
                return false;
            }
        });
        updateRemoveItem();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_remove) {
            // Taken once and captured by the dialog, so the count shown and the ids sent come from
            // the same list: three picked members give a count of 3 and three ids.
            final List<Long> ids = selectedIds();
            new AlertDialog.Builder(this)
                    .setMessage(App.getContext().getResources().getString(R.string.remove_members_confirm, ids.size()))
                    .setPositiveButton(R.string.remove_member, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            removeMembers(ids);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void removeMembers(List<Long> ids) {
        showProgress();
        // Sends the logged-in user's id from SP together with the diary id and the picked ids; the
        // progress dialog stays up until a callback runs.
        PeltavioRestClient.getInstance().getApiService().removeDiaryMembers(new RemoveDiaryMembersRequest(SP.USER_ID(), diaryId, ids))
                .enqueue(new Callback<DiaryMembersResponse>() {
                    @Override
                    public void onResponse(Call<DiaryMembersResponse> call, Response<DiaryMembersResponse> response) {
                        hideProgress();
                        // Success requires a 2xx response whose body says ok; the server's message
                        // is then shown and the list reloaded. Any other result shows the generic
                        // error and leaves the list and its picks as they were.
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            Toast.makeText(DiaryMembersActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            fetchMembers();
                        } else {
                            Toast.makeText(DiaryMembersActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<DiaryMembersResponse> call, Throwable t) {
                        hideProgress();
                        Toast.makeText(DiaryMembersActivity.this, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void showProgress() {
        // Created once and reused, so showProgress and hideProgress always act on the same dialog.
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Does nothing when no dialog exists or it is already hidden, so each callback can call it
        // without checking.
        if (pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }
    }
}
