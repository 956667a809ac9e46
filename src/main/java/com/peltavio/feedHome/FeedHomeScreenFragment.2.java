package com.peltavio.feedHome;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.feedHome.filter.FeedFilterActivity;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.notifications.NotificationsScreen;
import com.peltavio.retrofit.BackgroundRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.CustomLinearLayoutManager;
import com.peltavio.utils.FirebaseEvent;
import com.peltavio.utils.MaterialBadgeTextView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home feed screen. Once loaded, feedList holds a null header at index 0 followed by the feeds.
 */
public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, FeedAdapter.FeedActionsListener,
        ShowDiariesAdapter.ShareFeedListener, LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    private View view;
    private Activity activity;
    private RecyclerView recyclerView;
    // badge shown briefly when newer feeds are loaded above the last viewed one
    private MaterialBadgeTextView showNewPosts;
    private FeedAdapter adapter;
    private List<FeedListResponse.FeedArrayList> feedList;
    /**
     * Holds the complete feed list while a filter is active, so it can be restored when the filter
     * is cleared.
     */
    private List<FeedListResponse.FeedArrayList> filterFeedList;
    private SwipeRefreshLayout swipeRefreshLayout;

    private boolean isRefreshing;
    private boolean isFiltered;
    private int currentFeedId;

    private LinearLayout linearLayoutUnapprovedLists;

    private CardView relativeLayoutUnapprovedFeeds;
    private RelativeLayout relativeLayoutDismissUnapprovedFeed;

    private CardView relativeLayoutUnapprovedMessage;
    private RelativeLayout relativeLayoutDismissUnapprovedMessage;
    private RelativeLayout rlClickableAreaFeeds;
    private RelativeLayout rlClickableAreaMessages;
    private ImageView imgUnapprovedFeed;
    private ImageView imgUnapprovedMessage;
    private ImageView imgCancelUnappFeed;
    private ImageView imgCancelUnappMessage;
    private TextView tvFilter;

    private CardView cardNotificationMessage;
    private MaterialBadgeTextView mbtNotificationBatchCount;
    private TextView tvNotificationSubject;
    private TextView tvNotificationSubjectDesc;

    /**
     * Some views are looked up in the host activity's layout rather than the fragment's. This
     * needs an attached activity whose content view is already set.
     */
    private void initViews() {
        hasMediaUploadedSuccessfully = false;
        deviceId = "";
        currentFeedId = 0;
        recyclerView = (RecyclerView) view.findViewById(R.id.feed_recycler_view);
        fabCreate = (FloatingActionMenu) activity.findViewById(R.id.fabCreate);
        tvFilter = (TextView) activity.findViewById(R.id.tvFilter);
        fabMiddle = (com.github.clans.fab.FloatingActionButton) activity.findViewById(R.id.fabMiddle);
        fabBottom = (com.github.clans.fab.FloatingActionButton) activity.findViewById(R.id.fabBottom);
        mbtMessageBatchCount = (MaterialBadgeTextView) view.findViewById(R.id.mbtMessageBatchCount);
        fabTop = (com.github.clans.fab.FloatingActionButton) activity.findViewById(R.id.fabTop);

        mbtNotificationBatchCount = (MaterialBadgeTextView) activity.findViewById(R.id.mbtNotificationBatchCount);
        mbtFeedBatchCount = (MaterialBadgeTextView) view.findViewById(R.id.mbtFeedBatchCount);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        showNewPosts = (MaterialBadgeTextView) view.findViewById(R.id.showNewPosts);
        // Brought to the front so the badge draws over the recycler view.
        showNewPosts.bringToFront();

        linearLayoutUnapprovedLists = (LinearLayout) view.findViewById(R.id.linearLayoutUnapprovedLists);

        relativeLayoutUnapprovedFeeds = (CardView) view.findViewById(R.id.relativeLayoutUnapprovedFeeds);
        relativeLayoutDismissUnapprovedFeed = (RelativeLayout) view.findViewById(R.id.relativeLayoutDismissUnapprovedFeed);

        relativeLayoutUnapprovedMessage = (CardView) view.findViewById(R.id.relativeLayoutUnapprovedMessage);
        cardNotificationMessage = (CardView) view.findViewById(R.id.cardNotificationMessage);
        relativeLayoutDismissUnapprovedMessage = (RelativeLayout) view.findViewById(R.id.relativeLayoutDismissUnapprovedMessage);
        rlClickableAreaFeeds = (RelativeLayout) view.findViewById(R.id.rlClickableAreaFeeds);
        rlClickableAreaMessages = (RelativeLayout) view.findViewById(R.id.rlClickableAreaMessages);

        imgUnapprovedFeed = (ImageView) view.findViewById(R.id.imgUnapprovedFeed);
        imgUnapprovedFeed.setImageResource(R.drawable.ic_unapproved_feed);

        imgUnapprovedMessage = (ImageView) view.findViewById(R.id.imgUnapprovedMessage);
        imgUnapprovedMessage.setImageResource(R.drawable.ic_unapproved_message);

        imgCancelUnappFeed = (ImageView) view.findViewById(R.id.imgCancelUnappFeed);
        imgCancelUnappFeed.setImageResource(R.drawable.ic_cancel);

        imgCancelUnappMessage = (ImageView) view.findViewById(R.id.imgCancelUnappMessage);
        imgCancelUnappMessage.setImageResource(R.drawable.ic_cancel);

        tvNotificationSubject = (TextView) view.findViewById(R.id.tvNotificationSubject);
        tvNotificationSubjectDesc = (TextView) view.findViewById(R.id.tvNotificationSubjectDesc);
    }

    private void  initAction() {
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        fabBottom.setOnClickListener(this);
        fabMiddle.setOnClickListener(this);
        fabTop.setOnClickListener(this);

        tvFilter.setOnClickListener(this);
        showNewPosts.setOnClickListener(this);

        rlClickableAreaFeeds.setOnClickListener(this);
        rlClickableAreaMessages.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);

        relativeLayoutDismissUnapprovedFeed.setOnClickListener(this);
        relativeLayoutDismissUnapprovedMessage.setOnClickListener(this);

        cardNotificationMessage.setOnClickListener(this);

        isRefreshing = false;
    }

    private int FAB_BOTTOM, FAB_MIDDLE, FAB_TOP;

    private int findPositionByFeedId(int feedId) {
        if (feedList != null) {
            // Starts at 1 because index 0 holds the null header row. Returns 0 when the list is
            // null or no entry matches, so callers then scroll to the top. A non-numeric id throws
            // NumberFormatException.
            for (int i=1; i<feedList.size(); i++) {
                if (feedList.get(i).getFeedDetails() != null && AppUtils.stringNotEmpty(feedList.get(i).getFeedDetails().getId())) {
                    if (feedId == Integer.parseInt(feedList.get(i).getFeedDetails().getId())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Fetches the feed list from server
     */
    public void getFeedListDataFromServer(final long lastFeedId, final long singleFeedId) {
        final long start_time = Calendar.getInstance().getTimeInMillis();

        BackgroundRestClient backgroundRestClient = BackgroundRestClient.getInstance();
        Call<FeedListResponse> responseCall = backgroundRestClient.getApiService().fetchFeedList(AppUtils.sharedpreferences.getString("userId", ""),
                AppUtils.sharedpreferences.getString("schoolId", ""),
                AppUtils.sharedpreferences.getString("academicYearId", ""), "0", String.valueOf(lastFeedId), "any", (int) singleFeedId);

        responseCall.enqueue(new Callback<FeedListResponse>() {
            @Override
            public void onResponse(Call<FeedListResponse> call, final Response<FeedListResponse> response) {
                try {
                    long end_time = Calendar.getInstance().getTimeInMillis();
                    if (getContext() != null) {
                        FirebaseEvent.firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                        String data = "UserId: " + AppUtils.sharedpreferences.getString("userId", "") + "; Start time: " +
                                start_time + "; End time: " + end_time + "; Difference: " + (end_time - start_time)/1000;
                        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, activity, data, "FeedListAPI");
                    }

                    // UI changes from the callback are posted to the main looper, so they run on
                    // the main thread whatever thread delivers the response.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

                    if (feedList == null) {
                        feedList = new ArrayList<>();
                    }

                    if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null &&
                            response.body().getResponseObject().getFeed_list() != null && response.body().getResponseObject().getFeed_list().size() > 0) {
                        // Single-feed mode applies when only singleFeedId is set. The first
                        // returned feed replaces the matching cached entry in place and the list
                        // is not rebuilt.
                        if (singleFeedId != 0 && lastFeedId == 0) {
                            final int position = findPositionByFeedId((int) singleFeedId);
                            feedList.get(position).setFeedDetails(response.body().getResponseObject().getFeed_list().get(0).getFeedDetails());
                            feedList.get(position).setUserDetails(response.body().getResponseObject().getFeed_list().get(0).getUserDetails());
                            if (adapter != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.notifyItemChanged(position);
                                        recyclerView.scrollToPosition(findPositionByFeedId((int) singleFeedId));
                                    }
                                });
                            }
                            // The database update runs on its own thread, away from the main
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.databaseHandler.updateFeed(Long.parseLong(AppUtils.sharedpreferences.getString("userId", "0")),
                                            Long.parseLong(AppUtils.sharedpreferences.getString("academicYearId", "0")),
                                            response.body().getResponseObject().getFeed_list().get(0), String.valueOf(singleFeedId));
                                }
                            }).start();

                        } else {
                            // drop the newest cached feeds and append the rest after the fetched ones
                            if (feedList.size() > 0 && lastFeedId != 0) {
                                // The null header is dropped before trimming so the loop counts
                                // only real feeds and never calls getFeedDetails on null.
                                if (feedList.get(0) == null) {
                                    feedList.remove(0);
                                }
                                // Removes up to ten leading entries and deletes each one from the
                                // local database. The size > 1 guard always keeps at least one.
                                // With a header plus 24 feeds and lastFeedId taken from index 11,
                                // dropping the header and ten feeds leaves 14, starting with the
                                // feed whose id was sent. With a header plus 4 feeds, lastFeedId
                                // comes from index 4 and three are removed, leaving that same
                                // feed.
                                for (int i = 0; i < 10; i++) {
                                    if (feedList.size() > 1) {
                                        AppUtils.databaseHandler.deleteFeed(Long.parseLong(feedList.get(0).getFeedDetails().getId()));
                                        feedList.remove(0);
                                    }
                                }
                                response.body().getResponseObject().getFeed_list().addAll(feedList);
                            }
                        }

                        // Skipped in single-feed mode, so a single update neither clears an active
                        // filter nor rewrites the whole list to the database.
                        if (singleFeedId == 0) {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isFiltered) {
                                        isFiltered = false;
                                        tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
                                        filterFeedList.clear();
                                    }
                                }
                            });

                            feedList = response.body().getResponseObject().getFeed_list();
                            // Index 0 is kept as a null placeholder. findPositionByFeedId, the
                            // size <= 1 "no feeds" check and the trimming step above all rely on
                            // it.
                            feedList.add(0, null);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setupFeedsListview();
                                }
                            });

                            // A position of 2 or more means at least one feed sits above the last
                            // viewed one, since index 1 is the first feed. In that case the badge
                            // is shown for 2.5 seconds instead of scrolling to it.
                            if (lastFeedId != 0 && findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)) >= 2) {

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showNewPosts.setVisibility(View.VISIBLE);
                                    }
                                });

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                showNewPosts.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollToPosition(findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)));
                                    }
                                });
                            }
                            AppUtils.databaseHandler.addFeed(Long.parseLong(AppUtils.sharedpreferences.getString("userId", "0")),
                                    Long.parseLong(AppUtils.sharedpreferences.getString("academicYearId", "0")), feedList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every response, including unsuccessful ones and exceptions thrown
                    // while merging, so the badge counts refresh either way.
                    fetchBatchCountFromServer();
                }
            }

            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable t) {
                if (activity != null) {
                    // Posted to the UI thread because it touches the refresh view. It is skipped
                    // when the fragment has no activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            fetchBatchCountFromServer();
                        }
                    });
                }
            }
        });
    }

    /**
     * doInBackground only enqueues the request, so the task ends at once. The spinner turned on in
     * onPreExecute is turned off by the response or failure callback, not by onPostExecute.
     */
    private class GetFeedListDataFromServer extends AsyncTask<Long, Long, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Long... params) {
            if (AppUtils.isNetworkAvailable(activity)) {
                getFeedListDataFromServer(params[0], params[1]);
            } else {
                // doInBackground runs on a worker thread, so the error must be posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showInternetError(activity);
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    private void setupFeedsListview() {
        // A new adapter is built on every full load. The shared window position is reset to match
        // it.
        adapter = new FeedAdapter(feedList, getContext(), activity, this, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)));
        isRefreshing = false;
        AppUtils.feedPositionOnwindow = 0;
    }

    private com.github.clans.fab.FloatingActionButton fabTop;
    private com.github.clans.fab.FloatingActionButton fabBottom;
    private com.github.clans.fab.FloatingActionButton fabMiddle;
    FloatingActionMenu fabCreate;
    private MaterialBadgeTextView mbtFeedBatchCount;
    private MaterialBadgeTextView mbtMessageBatchCount;
    private boolean hasMediaUploadedSuccessfully;
    private String deviceId;

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            isRefreshing = true;
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // While a filter is active, a pull restores the full list saved in filterFeedList
                // instead of fetching from the server.
                if (isFiltered) {
                    swipeRefreshLayout.setRefreshing(false);
                    feedList.clear();
                    feedList.addAll(filterFeedList);
                    adapter.refreshAdapter(filterFeedByType("all", feedList));
                    isFiltered = false;
                    tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
                } else {
                    if(feedList.size() > 1) {
                        // Sends the id at index 11, which is the eleventh feed after the header,
                        // or the id of the last feed when fewer exist. The merge step in the
                        // response then drops the cached feeds above it. A size above 1 means at
                        // least one real feed besides the header; otherwise a full fetch with 0 is
                        // made.
                        new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get((feedList.size() > 11) ? 11 :
                                (feedList.size() - 1)).getFeedDetails().getId()), Long.parseLong("0"));
                    } else {
                        new GetFeedListDataFromServer().execute(Long.parseLong("0"), Long.parseLong("0"));
                    }
                }
            } else {
                AppUtils.showInternetError(activity);
            }
        } else {
            AppUtils.showInternetError(activity);
            swipeRefreshLayout.setRefreshing(false);
            if (isFiltered) {
                feedList.clear();
                feedList.addAll(filterFeedList);
                adapter.refreshAdapter(filterFeedByType("all", feedList));
                isFiltered = false;
                tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardNotificationMessage:
                startActivity(new Intent(activity, NotificationsScreen.class));
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.fabBottom:
                setIntent(FAB_BOTTOM);
                break;
            case R.id.fabMiddle:
                setIntent(FAB_MIDDLE);
                break;
            case R.id.fabTop:
                setIntent(FAB_TOP);
                break;
            case R.id.relativeLayoutDismissUnapprovedFeed:
                relativeLayoutUnapprovedFeeds.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.relativeLayoutDismissUnapprovedMessage:
                relativeLayoutUnapprovedMessage.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.rlClickableAreaFeeds:
                startActivity(new Intent(activity, UnapprovedFeedList.class));
                relativeLayoutUnapprovedFeeds.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.rlClickableAreaMessages:
                startActivity(new Intent(activity, UnapprovedMessageListing.class));
                relativeLayoutUnapprovedMessage.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.tvFilter:
                if (isFiltered) {
                    tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
                    // The saved full list is copied back before filterFeedList is emptied.
                    // Reversing these steps would leave the list with no feeds.
                    feedList.clear();
                    feedList.addAll(filterFeedList);
                    filterFeedList.clear();
                    adapter.refreshAdapter(filterFeedByType("all", feedList));
                    isFiltered = false;
                } else {
                    // A size of 1 means only the null header is present, so there is nothing to
                    // filter.
                    if (feedList == null || feedList.size() <= 1) {
                        Toast.makeText(activity, "There are no feeds to filter!", Toast.LENGTH_SHORT).show();
                    } else {
                        // The filter screen's result comes back with request code 1010.
                        startActivityForResult(new Intent(activity, FeedFilterActivity.class), 1010);
                    }
                }
                break;
        }
    }

}
