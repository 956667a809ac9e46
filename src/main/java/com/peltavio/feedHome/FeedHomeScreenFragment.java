package com.peltavio.feedHome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.editShortcut.ShortcutModel;
import com.peltavio.feedHome.filter.Option;
import com.peltavio.feedHome.models.FetchGroupMemberRequest;
import com.peltavio.feedPost.model.OfflineFeed;
import com.peltavio.groupMembers.model.response.core.GroupMember;
import com.peltavio.groupMembers.model.response.wrapper.GroupMemberResponse;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.model.lateAssessmentSubmissionSchools.request.LateAssessmentSubmissionSchoolsRequest;
import com.peltavio.model.lateAssessmentSubmissionSchools.response.LateAssessmentSubmissionSchoolsResponse;
import com.peltavio.rateUs.activities.RateUsActivity;
import com.peltavio.retrofit.BackgroundRestClient;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.selectDiaries.models.Diary;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.MaterialBadgeTextView;
import com.peltavio.utils.SP;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
        , PopupMenu.OnMenuItemClickListener
        , FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener, LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    FloatingActionMenu fabCreate;
    private View view;
    private RelativeLayout rlClickableAreaFeeds, rlClickableAreaMessages, relativeLayoutDismissUnapprovedFeed,
            relativeLayoutDismissUnapprovedMessage;
    private CardView relativeLayoutUnapprovedFeeds, relativeLayoutUnapprovedMessage;
    private CardView cardNotificationMessage;
    private ImageView imgUnapprovedMessage, imgUnapprovedFeed, imgCancelUnappMessage, imgCancelUnappFeed;
    private TextView tvNotificationSubject, tvNotificationSubjectDesc;
    private TextView cbSelectAll;
    private LinearLayout linearLayoutUnapprovedLists;
    private MaterialBadgeTextView mbtFeedBatchCount, mbtMessageBatchCount, mbtNotificationBatchCount;
    private Activity activity;
    private RecyclerView recyclerView;
    private SharedPreferences.Editor editor;

    private long loggedInUserId;
    private long currentAcademicYearId;

    private SwipeRefreshLayout swipeRefreshLayout;
    private FeedAdapter adapter;
    private List<FeedListResponse.FeedArrayList> feedList, filterFeedList;
    private FloatingActionButton fabBottom, fabMiddle, fabTop;
    /**
     * Request code for the homework edit result; REQUEST_FILTER_FEED below plays the same role for
     * the filter screen.
     */
    private final int EDIT_HOMEWORK_REQUEST = 11;
    public static boolean isOpen;
    private Animation fab_open, fab_close, fab_backword, fab_forward;
    private Dialog pdProgress;
    private boolean isRefreshing;
    private boolean hasMediaUploadedSuccessfully;
    private MaterialBadgeTextView showNewPosts;


    private final int NUMBER_OF_FEEDS_TO_REFRESH = 10;


    //shortcut
    private ArrayList<ShortcutModel> shortcutList;
    /**
     * Shortcut ids used as values in shortCutMap.
     */
    private final int CREATE_DIARY = 1;
    private final int DIARY_ENTRY = 2;
    private final int VIEW_NOTIFICATION = 3;
    private final int UPCOMING_BIRTHDAYS = 4;
    private final int MARKSHEET = 5;
    private final int FEES = 6;
    private final int ATTENDANCE = 7;
    private final int VIEW_DIARY = 8;
    private final int TRACK_BUS = 9;
    private final int LOGOUT = 10;
    public static HashMap<String, Integer> shortCutMap;
    private int FAB_BOTTOM;
    private int FAB_MIDDLE;
    private int FAB_TOP;
    private boolean isShortcutNeeded;
    private int currentlyUploadingAttachmentNo;
    private int totalUploadableAttachmentsCount;

    private List<Diary> diaryList;
    private List<UserPrivileges> userPrivileges;
    private boolean onlyClassSelected;
    private ShowDiariesAdapter showDiariesAdapter;
    private String deviceId;
    private OfflineFeed offlineFeed;
    private List<OfflineFeed> offlineFeedList;
    private int currentFeedId;

    private boolean isFiltered;
    private List<HashMap<String, List<Option>>> recentFilterList;
    private final int REQUEST_FILTER_FEED = 1010;
    private TextView tvFilter;
    String checkClickStatus = "";

    /**
     * Expects exactly two Long arguments, read as dataId[0] and dataId[1]. Passing fewer throws
     * ArrayIndexOutOfBoundsException in the background thread.
     */
    private class GetFeedListDataFromServer extends AsyncTask<Long, Long, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }


        @Override
        protected Void doInBackground(Long... dataId) {
            if (AppUtils.isNetworkAvailable(activity)) {
                getFeedListDataFromServer(dataId[0], dataId[1]);
            } else {
                // doInBackground runs off the main thread, so the error dialog is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {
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


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_feed_home_screen, container, false);

        // Prefs are assigned before anything reads them. initViews must run before setData, which
        // uses fabCreate, recyclerView and swipeRefreshLayout.
        AppUtils.sharedpreferences = activity.getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);
        // The stored ids must be decimal strings. A missing value parses as 0.
        loggedInUserId = Long.parseLong(AppUtils.sharedpreferences.getString("userId", "0"));
        currentAcademicYearId = Long.parseLong(AppUtils.sharedpreferences.getString("academicYearId", "0"));
        initViews();
        initAction();
        setUpShortcutMap();
        userPrivileges = new ArrayList<>();

        Type type = new TypeToken<List<UserPrivileges>>() {
        }.getType();
        // Gson returns null for an empty string, so userPrivileges can be null here despite the
        // list created above.
        userPrivileges = new Gson().fromJson(AppUtils.sharedpreferences.getString("userPrivileges", ""), type);

        setData();

        // The editor must exist before checkIfAppRated and fetchLateAssessmentSubmissionSchools
        // run below, since both write through it. The asynchronous callbacks set up in setData
        // also use it.
        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
            editor.apply();
        }
        checkIfMobileNumberAdded();
        checkIfAppRated();
        fetchLateAssessmentSubmissionSchools();
        return view;
    }

    private void fetchLateAssessmentSubmissionSchools() {
        LateAssessmentSubmissionSchoolsRequest request = new LateAssessmentSubmissionSchoolsRequest();
        request.setSchoolId(SP.SCHOOL_ID());

        PeltavioRestClient.getInstance().getApiService().fetchLateAssessmentSubmissionSchools(request).enqueue(new Callback<LateAssessmentSubmissionSchoolsResponse>() {
            @Override
            public void onResponse(Call<LateAssessmentSubmissionSchoolsResponse> call, Response<LateAssessmentSubmissionSchoolsResponse> response) {
                LateAssessmentSubmissionSchoolsResponse response1 = response.body();
                // This only ever writes true. A later response without late submission leaves an
                // earlier true in place.
                if (response.isSuccessful() && response1 != null && response1.isLateSubmissionAllowed()) {
                    editor.putBoolean("isLateSubmissionAllowed", true);
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Call<LateAssessmentSubmissionSchoolsResponse> call, Throwable t) {

            }
        });
    }

    private void checkIfAppRated() {
        if (!AppUtils.sharedpreferences.getBoolean("isAppRated", false)) {
            int rateAppCounter = AppUtils.sharedpreferences.getInt("rateAppCounter", 0);
            // The counter goes up once per view creation. Starting from 0, the 15th creation
            // stores 15 and the 16th shows the dialog. While the dialog is being shown the counter
            // is not incremented, so it keeps appearing until "remind later" resets it or "never
            // again" sets isAppRated.
            if (rateAppCounter >= 15) {
                showDialogToRateApp();
            } else {
                editor.putInt("rateAppCounter", ++rateAppCounter);
                editor.apply();
            }
        }
    }

    private void showDialogToRateApp() {
        LinearLayout linearLayout = new LinearLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.dialog_rate_app, linearLayout);
        TextView tvRateNow = (TextView) linearLayout.findViewById(R.id.tvRateNow);
        TextView tvRemindLater = (TextView) linearLayout.findViewById(R.id.tvRemindLater);
        TextView tvNeverAgain = (TextView) linearLayout.findViewById(R.id.tvNeverAgain);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(linearLayout).create();
        // Not cancelable, so the dialog can only be closed through the three buttons, each of
        // which decides the counter state.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, RateUsActivity.class));
                alertDialog.dismiss();
            }
        });

        tvRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                editor.putInt("rateAppCounter", 0);
                editor.apply();
            }
        });

        tvNeverAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                editor.putBoolean("isAppRated", true);
                editor.apply();
            }
        });

    }

    /**
     * Keys are localized resource strings, so lookups only match labels in the current locale.
     * LOGOUT is not added. The map is static and rebuilt on every view creation.
     */
    private void setUpShortcutMap() {
        shortCutMap = new HashMap<>();
        shortCutMap.put(App.getContext().getResources().getString(R.string.create_diary), CREATE_DIARY);
        shortCutMap.put(App.getContext().getResources().getString(R.string.diary_entry), DIARY_ENTRY);
        shortCutMap.put(App.getContext().getResources().getString(R.string.notifications), VIEW_NOTIFICATION);
        shortCutMap.put(App.getContext().getResources().getString(R.string.upcoming_birthdays), UPCOMING_BIRTHDAYS);
        shortCutMap.put(App.getContext().getResources().getString(R.string.marksheet), MARKSHEET);
        shortCutMap.put(App.getContext().getResources().getString(R.string.fees), FEES);
        shortCutMap.put(App.getContext().getResources().getString(R.string.attendance_title), ATTENDANCE);
        shortCutMap.put(App.getContext().getResources().getString(R.string.view_diary), VIEW_DIARY);
        shortCutMap.put(App.getContext().getResources().getString(R.string.track_bus), TRACK_BUS);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Cached feeds are shown first; the network refresh in setData updates them
            // afterwards.
            feedList = AppUtils.databaseHandler.fetchFeedListFromDb(loggedInUserId, currentAcademicYearId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (feedList.size() > 0) {
                setupFeedsListview();
                int lastViewedFeedId = AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0);
                int lruPosition = findPositionByFeedId(lastViewedFeedId);
                // The new-posts badge appears only when the last viewed feed sits at position 2 or
                // later. It hides itself after 3000 ms.
                if (lruPosition >= 2) {
                    showNewPosts.setVisibility(View.VISIBLE);
                    showNewPosts.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNewPosts.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }
        // Runs on its own thread so the one-second wait does not block the UI. An interrupt only
        // shortens the wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                fetchLoginResponseFromServer();
            }
        }).start();
    }

    private void setData() {
        // Slot numbers run 1 = top, 2 = middle, 3 = bottom. They are assigned before
        // setConstantsForFAB and setSRCforfabs use them.
        FAB_TOP = 1;
        FAB_MIDDLE = 2;
        FAB_BOTTOM = 3;
        String shortcuts = AppUtils.sharedpreferences.getString("Shortcut", "");
        Type type = new TypeToken<List<ShortcutModel>>() {
        }.getType();
        ArrayList<ShortcutModel> modelList = new Gson().fromJson(shortcuts, type);
        // Gson yields null for the empty default, so a user with no saved shortcuts gets the
        // defaults.
        if (modelList == null || modelList.size() == 0) {
            setUpShortcut();
        } else {
            setUpShortcut();
            // A saved list replaces the defaults only when its size matches the default list. A
            // different size is reconciled against the privileges instead.
            if (shortcutList.size() == modelList.size()) {
                shortcutList = modelList;
            } else {
                updateShortcutListByPrivilege(modelList);
            }
        }

        // The return value is treated as the number of shortcut slots. 0 hides the whole menu and
        // stops the scroll listener from bringing it back. 1 keeps only the bottom button, 2 the
        // bottom and middle, and anything else all three.
        int response = setConstantsForFAB();
        isShortcutNeeded = true;
        if (response == 0) {
            fabCreate.setVisibility(View.GONE);
            isShortcutNeeded = false;
        } else if (response == 1) {
            fabTop.setVisibility(View.GONE);
            fabMiddle.setVisibility(View.GONE);
        } else if (response == 2) {
            // Child buttons are only made visible when the menu is already open, so a closed menu
            // keeps them hidden.
            if (fabCreate.isOpened()) {
                fabMiddle.setVisibility(View.VISIBLE);
            }
            fabTop.setVisibility(View.GONE);

        } else {

            if (fabCreate.isOpened()) {
                fabTop.setVisibility(View.VISIBLE);
                fabMiddle.setVisibility(View.VISIBLE);
            }

        }


        setSRCforfabs(FAB_BOTTOM, fabBottom);
        setSRCforfabs(FAB_MIDDLE, fabMiddle);
        setSRCforfabs(FAB_TOP, fabTop);

        saveShortcutListFromPreference();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll (dy > 0) hides the menu. An upward scroll shows it again only
                // if shortcuts are in use.
                if (dy > 0) {
                    if (fabCreate.isShown()) {
                        fabCreate.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {
                    if (!fabCreate.isShown() && isShortcutNeeded) {
                        fabCreate.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the last viewed feed is only saved once
                // scrolling stops. Index 1 is read below, so at least two feeds are required.
                if (scrollState == 0) {
                    if (feedList != null && feedList.size() > 1) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
                        if (linearLayoutManager != null) {
                            try {
                                // No fully visible row (-1) or the top row (0) both record the
                                // feed at index 1. A parse failure or an out-of-range index leaves
                                // currentFeedId at 0, and then nothing is saved.
                                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                                    currentFeedId = Integer.parseInt(feedList.get(1).getFeedDetails().getId());
                                } else {
                                    currentFeedId = Integer.parseInt(feedList.get(linearLayoutManager.findFirstCompletelyVisibleItemPosition()).getFeedDetails().getId());
                                }
                            } catch (Exception e) {
                                currentFeedId = 0;
                            }
                        }
                        if (currentFeedId != 0) {
                            // Writes only when the id changes, so an idle scroll that stays on the
                            // same feed makes no preference write.
                            if (AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0) != currentFeedId) {
                                editor.putInt("lastViewedFeedId", currentFeedId);
                                editor.apply();
                            }
                        }
                    }
                }
                super.onScrollStateChanged(view, scrollState);
            }
        });
        // Posted so the refresh indicator is set after the layout has been attached.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(activity)) {
                    swipeRefreshLayout.setRefreshing(true);

                    isRefreshing = true;

                    // With more than one cached feed, the refresh is keyed on the id of the feed
                    // at index 11, or the last cached one if fewer exist. With 30 cached feeds
                    // index 11 is sent; with 5, index 4.
                    if (feedList != null && feedList.size() > 1) {
                        if (!AppUtils.isFromSwitchAccount) {
                            // Refresh starting from the feed at index 11, or the last cached one if there are fewer
                            new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get(feedList.size() > 11 ? 11 : feedList.size() - 1).getFeedDetails().getId()), 0l);
                        } else {
                            // The switch-account flag is consumed once here, and the list is
                            // fetched from the start (0, 0) instead of from a cached feed id.
                            AppUtils.isFromSwitchAccount = false;
                            new GetFeedListDataFromServer().execute(0l, 0l);

                        }
                    } else {
                        new GetFeedListDataFromServer().execute(0l, 0l);
                    }

                } else {
                    AppUtils.showInternetError(activity);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Static and independent of any fragment instance. It sends the hash saved from the last
     * non-empty response under a per-user key. A new hash is stored only when the server returns
     * at least one member.
     */
    public static void handleGroupMembersRequest(String status) {
        FetchGroupMemberRequest fetchGroupMemberRequest = new FetchGroupMemberRequest
                (status, AppUtils.sharedpreferences.getString("schoolId", ""), AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("fetchGroupMembers_" + SP.USER_ID(), ""));
        BackgroundRestClient.getInstance().getApiService().fetchGroupMembers(fetchGroupMemberRequest).enqueue(new Callback<GroupMemberResponse>() {
            @Override
            public void onResponse(Call<GroupMemberResponse> call, Response<GroupMemberResponse> response) {
                if (response.isSuccessful()) {
                    GroupMemberResponse groupMemberResponse = response.body();
                    if (groupMemberResponse.getOk()) {
                        List<GroupMember> groupMemberList = groupMemberResponse.getGroupMemberList();
                        if (groupMemberList != null && groupMemberList.size() != 0) {
                            AppUtils.databaseHandler.addGroupsMember(groupMemberList, true);
                            SharedPreferences.Editor editor = AppUtils.sharedpreferences.edit();
                            editor.putString("fetchGroupMembers_" + SP.USER_ID(), groupMemberResponse.getHashString());
                            editor.apply();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GroupMemberResponse> call, Throwable t) {

            }
        });

    }
}
