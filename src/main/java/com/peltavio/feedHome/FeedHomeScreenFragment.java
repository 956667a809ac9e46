/*
 * Shows the signed-in user's school feed from the local database first, then refreshes it from the
 * server and saves the result back. When a feed fetch finishes, the badge counts are requested,
 * then the class-section sync, then the period-based chain described on the class. Each sync step
 * sends the hash string it last stored in shared preferences, and stores the new hash only when
 * the server returns a non-empty list. Most request ids are read from AppUtils.sharedpreferences
 * when each call is built, and most writes go through the shared editor field. Resuming the screen
 * retries pending offline posts and auto-submits examinations whose end time has passed.
 */
package com.peltavio.feedHome;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout;
import com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodRequest;
import com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodResponse;
import com.peltavio.attendanceModule.advanceAttendanceReport.activities.ParentAdvanceAttendanceReport;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;
import com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.wrapper.ClassSectionResponse;
import com.peltavio.attendanceModule.normalAttendanceReport.activities.ParentAttendanceReport;
import com.peltavio.birthdays.DisplayBirthdaysActivity;
import com.peltavio.busTrack.activity.BusTrackActivity;
import com.peltavio.classSectionSubject.model.response.core.AllClassSectionSubject;
import com.peltavio.classSectionSubject.model.response.wrapper.AllClassSectionSubjectResponse;
import com.peltavio.createDiary.activity.CreateDiaryActivity;
import com.peltavio.databaseHelper.models.Account;
import com.peltavio.editFeeds.models.request.EditFeedsRequest;
import com.peltavio.editFeeds.models.request.EditedContent;
import com.peltavio.editFeeds.models.response.EditFeedResponse;
import com.peltavio.editFeeds.restClient.EditFeedRestClient;
import com.peltavio.editShortcut.ShortcutModel;
import com.peltavio.feedEdit.activities.EditHomeworkActivity;
import com.peltavio.feedHome.comments.CommentsActivity;
import com.peltavio.feedHome.feedLike.adapters.FeedLikeUsersAdapter;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUser;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUserListRequest;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUserListResponse;
import com.peltavio.feedHome.filter.FeedFilterActivity;
import com.peltavio.feedHome.filter.Option;
import com.peltavio.feedHome.models.AllUserClassSectionRequest;
import com.peltavio.feedHome.models.BatchCountRequest;
import com.peltavio.feedHome.models.BatchCountResponse;
import com.peltavio.feedHome.models.FeedFavouriteRequest;
import com.peltavio.feedHome.models.FetchGroupMemberRequest;
import com.peltavio.feedHome.models.FetchSubjectListRequest;
import com.peltavio.feedHome.models.LogoutRequest;
import com.peltavio.feedHome.models.MakeFavouriteResponse;
import com.peltavio.feedHome.models.ShareFeedRequest;
import com.peltavio.feedHome.models.ShareFeedResponse;
import com.peltavio.feedPost.ActivityFeedPosting;
import com.peltavio.feedPost.model.OfflineFeed;
import com.peltavio.feedPost.models.core.FeedPost;
import com.peltavio.feedPost.models.response.FeedDefaultResponse;
import com.peltavio.feedPost.models.response.FeedPostResponse;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.groupMembers.model.response.core.GroupMember;
import com.peltavio.groupMembers.model.response.wrapper.GroupMemberResponse;
import com.peltavio.login.InteractorImplementor.CallLoginApi;
import com.peltavio.login.LoginActivity;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.marksModule.activities.MarksSheetListingActivity;
import com.peltavio.model.lateAssessmentSubmissionSchools.request.LateAssessmentSubmissionSchoolsRequest;
import com.peltavio.model.lateAssessmentSubmissionSchools.response.LateAssessmentSubmissionSchoolsResponse;
import com.peltavio.newexaminationmodule.models.request.ExamSubmissionRequest;
import com.peltavio.newexaminationmodule.models.response.core.ExaminationListingItem;
import com.peltavio.newexaminationmodule.models.response.wrapper.SubmitExaminationResponse;
import com.peltavio.newexaminationmodule.restClient.ExaminationRestClient;
import com.peltavio.notifications.NotificationsScreen;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.rateUs.activities.RateUsActivity;
import com.peltavio.retrofit.BackgroundRestClient;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.searchUsers.model.response.core.SearchUser;
import com.peltavio.searchUsers.model.response.wrapper.SearchUserResponse;
import com.peltavio.selectDiaries.models.Diary;
import com.peltavio.studentParentDetails.model.response.core.StudentParentIds;
import com.peltavio.studentParentDetails.model.response.wrapper.StudentParentIdsListResponse;
import com.peltavio.subjects.model.response.core.AllSubject;
import com.peltavio.subjects.model.response.wrapper.AllSubjectResponse;
import com.peltavio.userClassSection.model.response.core.AllUserClassSection;
import com.peltavio.userClassSection.model.response.wrapper.AllUserClassSectionResponse;
import com.peltavio.userClassSectionSubject.model.response.core.AllUserClassSectionSubject;
import com.peltavio.userClassSectionSubject.model.response.wrapper.AllUserClassSectionSubjectResponse;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.CustomLinearLayoutManager;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.FirebaseEvent;
import com.peltavio.utils.MaterialBadgeTextView;
import com.peltavio.utils.SP;
import com.peltavio.utils.VideoCompressor.MediaController;
import com.peltavio.viewDiaries.ViewDiariesActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import okhttp3.MultipartBody;
import org.joda.time.DateTime;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home feed screen: lists feeds, filters them, opens the feature screens and logs the user out.
 * feedList backs the adapter; once loaded, its index 0 is always a null header placeholder,
 * followed by the feeds. The fragment is the listener for swipe-to-refresh, the popup menu, the
 * feed adapter's actions and favourite toggle, diary selection for sharing, and the login view
 * callbacks. Its shown methods run a background sync chain: periods, then search users,
 * student-parent ids, subjects, class-section-subject, user-class-section-subject and
 * user-class-section, then group members.
 */
public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener,
        LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    /**
     * Expandable shortcut menu found in the activity layout, not the fragment's. The scroll
     * listener in setData hides it while scrolling down and shows it again on scrolling up, but
     * only while isShortcutNeeded is true.
     */
    FloatingActionMenu fabCreate;
    private View view;
    /**
     * Tappable areas and dismiss areas of the unapproved-feeds and unapproved-messages cards.
     * fetchBatchCountFromServer sets the cards' visibility on each badge refresh, so a dismiss tap
     * hides a card only until the next refresh.
     */
    private RelativeLayout rlClickableAreaFeeds, rlClickableAreaMessages, relativeLayoutDismissUnapprovedFeed,
            relativeLayoutDismissUnapprovedMessage;
    private CardView relativeLayoutUnapprovedFeeds, relativeLayoutUnapprovedMessage;
    /**
     * Card showing the subject and body of the latest notification returned with the badge counts.
     * Tapping it opens NotificationsScreen and hides it.
     */
    private CardView cardNotificationMessage;
    private ImageView imgUnapprovedMessage, imgUnapprovedFeed, imgCancelUnappMessage, imgCancelUnappFeed;
    private TextView tvNotificationSubject, tvNotificationSubjectDesc;
    /**
     * Select-all toggle of the share dialog. It is assigned only when onFeedShareClicked inflates
     * that dialog, and treatSelectAllButton writes to it from the diaries adapter.
     */
    private TextView cbSelectAll;
    private LinearLayout linearLayoutUnapprovedLists;
    /**
     * The notification badge is looked up in the activity layout; the two unapproved-count badges
     * are looked up in the fragment layout.
     */
    private MaterialBadgeTextView mbtFeedBatchCount, mbtMessageBatchCount, mbtNotificationBatchCount;
    /**
     * Host activity stored in onAttach. It must be set before onCreateView, which reads
     * preferences and views through it; several network callbacks test it for null before use.
     */
    private Activity activity;
    private RecyclerView recyclerView;
    /**
     * Editor shared by most preference writes in this class. It is first created inside setData
     * (through saveShortcutListFromPreference), then replaced in onCreateView, and again each time
     * saveShortcutListFromPreference runs.
     */
    private SharedPreferences.Editor editor;

    /**
     * Parsed once from the "userId" and "academicYearId" preferences when the view is created,
     * with "0" as the default. Used only to load the cached feed page in onViewCreated.
     */
    private long loggedInUserId;
    private long currentAcademicYearId;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Recreated by every setupFeedsListview call around the current feedList, so code that keeps
     * an older reference would update a detached adapter.
     */
    private FeedAdapter adapter;
    /**
     * feedList backs the adapter. filterFeedList holds the complete feed list while a filter is
     * active, so it can be restored when the filter
     * is cleared.
     */
    private List<FeedListResponse.FeedArrayList> feedList, filterFeedList;
    private FloatingActionButton fabBottom, fabMiddle, fabTop;
    /**
     * Request code for EditHomeworkActivity; its OK result carries a "feedId" long extra that
     * triggers a single-feed refresh.
     */
    private final int EDIT_HOMEWORK_REQUEST = 11;
    public static boolean isOpen;
    private Animation fab_open, fab_close, fab_backword, fab_forward;
    /**
     * Progress dialog created lazily by showProgress and reused by every later showProgress and
     * hideProgress call.
     */
    private Dialog pdProgress;
    private boolean isRefreshing;
    /**
     * Set by UploadToCloudinary.doInBackground and read by that task's onPostExecute to decide
     * whether to send the post. One field serves every upload task.
     */
    private boolean hasMediaUploadedSuccessfully;
    // badge shown briefly when newer feeds are loaded above the last viewed one
    private MaterialBadgeTextView showNewPosts;


    /**
     * Number of newest cached feeds replaced on an incremental refresh. The refresh anchor is the
     * feed at index 11, which with the header at index 0 is the eleventh feed; the ten feeds above
     * it are dropped and replaced by the server's result.
     */
    private final int NUMBER_OF_FEEDS_TO_REFRESH = 10;


    //shortcut
    private ArrayList<ShortcutModel> shortcutList;
    /**
     * Shortcut ids, used as the values of shortCutMap and as the switch cases of setIntent and
     * setSRCforfabs. The FAB_* fields hold one of these ids each.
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
    /**
     * Maps each shortcut's display label, read from resources, to its shortcut id. A ShortcutModel
     * resolves only if its stored name equals the current resource text; a miss returns null, and
     * unboxing it in setConstantsForFAB throws, so that shortcut is skipped.
     */
    public static HashMap<String, Integer> shortCutMap;
    /**
     * Shortcut ids (not positions) shown on the bottom, middle and top action buttons. setData
     * first sets them to 3, 2 and 1, then setConstantsForFAB overwrites them from the selected
     * shortcuts.
     */
    private int FAB_BOTTOM;
    private int FAB_MIDDLE;
    private int FAB_TOP;
    /**
     * False when no shortcut is selected, so the scroll listener does not re-show the empty
     * shortcut menu on upward scrolls.
     */
    private boolean isShortcutNeeded;
    private int currentlyUploadingAttachmentNo;
    /**
     * Set in UploadToCloudinary.doInBackground. sendPostDataToServer reads it to choose between
     * the "attachment" and plain completion texts, and to decide whether a failure notification is
     * shown.
     */
    private int totalUploadableAttachmentsCount;

    /**
     * Diaries (groups) of the current user, loaded on a worker thread when sharing starts. The
     * share dialog's adapter, the select-all toggle and the Share button all read and change this
     * same list.
     */
    private List<Diary> diaryList;
    /**
     * Parsed from the "userPrivileges" JSON preference. Gson returns null for an empty string, so
     * this can be null; canCreateDiary, canCreateDiaryEntry and hasPrivilegeByFeatureId treat null
     * as allowed.
     */
    private List<UserPrivileges> userPrivileges;
    private boolean onlyClassSelected;
    private ShowDiariesAdapter showDiariesAdapter;
    private String deviceId;
    /**
     * Set by uploadPendingFeedsToServer just before each task is started.
     * UploadToCloudinary.onPreExecute reads this field, not its own argument, to mark the feed as
     * uploading.
     */
    private OfflineFeed offlineFeed;
    private List<OfflineFeed> offlineFeedList;
    /**
     * Id of the first fully visible feed once scrolling stops. It is 0 when no id could be parsed,
     * and then nothing is stored.
     */
    private int currentFeedId;

    /**
     * True while the list shows the result of FeedFilterActivity. The filter text, pull-to-refresh
     * and a full feed fetch each set it back to false and restore or replace the list.
     */
    private boolean isFiltered;
    private List<HashMap<String, List<Option>>> recentFilterList;
    /**
     * Request code for FeedFilterActivity; its OK result carries the "FILTER_MAP" extra read in
     * onActivityResult.
     */
    private final int REQUEST_FILTER_FEED = 1010;
    private TextView tvFilter;
    /**
     * Holds the last report or block option chosen in the long-press dialog: "RU", "RC", "BU" or
     * "BC". It is "" until one is tapped. Both the confirmation text and the thank-you toast
     * read it.
     */
    String checkClickStatus = "";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the view itself. initViews reads
        // this view field, so it must be set first.
        view = inflater.inflate(R.layout.fragment_feed_home_screen, container, false);

        // Replaces the app-wide static preferences handle; every later AppUtils.sharedpreferences
        // read in this class, including static ones, uses this instance.
        AppUtils.sharedpreferences = activity.getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);
        // The ids are stored as strings, so they are parsed here; a missing key yields 0 through
        // the "0" default.
        loggedInUserId = Long.parseLong(AppUtils.sharedpreferences.getString("userId", "0"));
        currentAcademicYearId = Long.parseLong(AppUtils.sharedpreferences.getString("academicYearId", "0"));
        // initViews must run before initAction, which attaches listeners and the layout manager to
        // the views it finds.
        initViews();
        initAction();
        // setData, through setConstantsForFAB, looks shortcut names up in shortCutMap, so the map
        // is built first.
        setUpShortcutMap();
        userPrivileges = new ArrayList<>();

        Type type = new TypeToken<List<UserPrivileges>>() {
        }.getType();
        // Parsed before setData because setUpShortcut checks privileges to decide which shortcuts
        // exist.
        userPrivileges = new Gson().fromJson(AppUtils.sharedpreferences.getString("userPrivileges", ""), type);

        // Builds the shortcut buttons, adds the scroll listener and starts the first server fetch.
        setData();

        if (AppUtils.sharedpreferences != null) {
            // Replaces the editor created inside setData, so later writes in this class use this
            // one.
            editor = AppUtils.sharedpreferences.edit();
            editor.apply();
        }
        // The mobile-number prompt runs before the rating prompt. When that prompt appears, its
        // buttons call checkIfAppRated again after closing it.
        checkIfMobileNumberAdded();
        checkIfAppRated();
        fetchLateAssessmentSubmissionSchools();
        return view;
    }

    private void fetchLateAssessmentSubmissionSchools() {
        // Asks whether this school allows late assessment submission; the answer is kept in the
        // "isLateSubmissionAllowed" preference.
        LateAssessmentSubmissionSchoolsRequest request = new LateAssessmentSubmissionSchoolsRequest();
        request.setSchoolId(SP.SCHOOL_ID());

        PeltavioRestClient.getInstance().getApiService().fetchLateAssessmentSubmissionSchools(request).enqueue(new Callback<LateAssessmentSubmissionSchoolsResponse>() {
            @Override
            public void onResponse(Call<LateAssessmentSubmissionSchoolsResponse> call, Response<LateAssessmentSubmissionSchoolsResponse> response) {
                LateAssessmentSubmissionSchoolsResponse lateSubmissionResponse = response.body();
                // Only a positive answer is written. A negative answer or a failed request leaves
                // any value stored earlier as it is.
                if (response.isSuccessful() && lateSubmissionResponse != null && lateSubmissionResponse.isLateSubmissionAllowed()) {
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
        // The rating prompt is shown only while "isAppRated" is false.
        if (!AppUtils.sharedpreferences.getBoolean("isAppRated", false)) {
            int rateAppCounter = AppUtils.sharedpreferences.getInt("rateAppCounter", 0);
            // The counter rises by one on each call below 15. For example, a stored 14 becomes 15
            // with no dialog; the next call finds 15 and shows the dialog without incrementing.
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
        TextView tvRateNow = linearLayout.findViewById(R.id.tvRateNow);
        TextView tvRemindLater = linearLayout.findViewById(R.id.tvRemindLater);
        TextView tvNeverAgain = linearLayout.findViewById(R.id.tvNeverAgain);
        // Not cancelable, so the prompt can only be closed through one of its three choices.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(linearLayout).create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.show();
        // Opens RateUsActivity; this handler leaves the stored counter and flag as they are.
        tvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, RateUsActivity.class));
                alertDialog.dismiss();
            }
        });

        // Resets the counter to 0, so the prompt comes back after another 15 calls.
        tvRemindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                editor.putInt("rateAppCounter", 0);
                editor.apply();
            }
        });

        // Sets "isAppRated", which stops checkIfAppRated from prompting again.
        tvNeverAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                editor.putBoolean("isAppRated", true);
                editor.apply();
            }
        });

    }

    private void setUpShortcutMap() {
        // Rebuilt on each onCreateView so its keys match the resource strings for the current
        // configuration.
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
        // Shows the cached first page (offset 0) for this user and academic year before any
        // network call.
        try {
            feedList = AppUtils.databaseHandler.fetchFeedListFromDb(loggedInUserId, currentAcademicYearId, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cached list already has the header placeholder at index 0, so one or more
            // entries means something can be shown at once.
            if (feedList.size() > 0) {
                setupFeedsListview();
                int lastViewedFeedId = AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0);
                int lruPosition = findPositionByFeedId(lastViewedFeedId);
                // A position of 2 or more means at least one cached feed sits above the last
                // viewed one, so the "new posts" badge is shown. Position 0 means the feed was not
                // found; position 1 means it is the newest.
                if (lruPosition >= 2) {
                    showNewPosts.setVisibility(View.VISIBLE);
                    // Hides the badge three seconds later on the UI thread.
                    showNewPosts.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showNewPosts.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }
        }
        // The login check runs on its own thread after a one-second pause. Its result comes back
        // through onLoginSuccess or onLoginFailure.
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
        // Default button ids: top is CREATE_DIARY (1), middle is DIARY_ENTRY (2), bottom is
        // VIEW_NOTIFICATION (3). setConstantsForFAB replaces them from the selected shortcuts.
        FAB_TOP = 1;
        FAB_MIDDLE = 2;
        FAB_BOTTOM = 3;
        // The user's saved shortcut choices, as JSON written by saveShortcutListFromPreference.
        String shortcuts = AppUtils.sharedpreferences.getString("Shortcut", "");
        Type type = new TypeToken<List<ShortcutModel>>() {
        }.getType();
        ArrayList<ShortcutModel> modelList = new Gson().fromJson(shortcuts, type);
        // No saved choices: the list built from privileges and modules, with its preselected
        // entries, is used.
        if (modelList == null || modelList.size() == 0) {
            setUpShortcut();
        } else {
            setUpShortcut();
            // Same length as the freshly built list: the saved list, with its order and selection,
            // replaces it. Otherwise updateShortcutListByPrivilege copies saved selections onto
            // the fresh list.
            if (shortcutList.size() == modelList.size()) {
                shortcutList = modelList;
            } else {
                updateShortcutListByPrivilege(modelList);
            }
        }

        // Number of selected shortcuts. It can exceed 3, and values of 3 or more all fall into the
        // last branch below.
        int response = setConstantsForFAB();
        isShortcutNeeded = true;
        // With no selection the whole menu is hidden. With one, only the bottom button is left.
        // With two, the top button is hidden and the middle one is shown only if the menu is
        // already open.
        if (response == 0) {
            fabCreate.setVisibility(View.GONE);
            isShortcutNeeded = false;
        } else if (response == 1) {
            fabTop.setVisibility(View.GONE);
            fabMiddle.setVisibility(View.GONE);
        } else if (response == 2) {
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


        // Icons and labels are assigned to all three buttons, including hidden ones.
        setSRCforfabs(FAB_BOTTOM, fabBottom);
        setSRCforfabs(FAB_MIDDLE, fabMiddle);
        setSRCforfabs(FAB_TOP, fabTop);

        // Stores the merged or rebuilt list, so the next load finds it at the current length.
        saveShortcutListFromPreference();
        // Added on every setData call; setData is called only from onCreateView.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Positive dy is a downward scroll, which hides the menu; an upward scroll brings
                // it back only when shortcuts exist.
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
                // Only when scrolling has stopped and at least one feed follows the header is the
                // last viewed feed recorded.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (feedList != null && feedList.size() > 1) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
                        if (linearLayoutManager != null) {
                            try {
                                // findFirstCompletelyVisibleItemPosition returns 0 for the header
                                // or -1 when no item is fully visible; both map to the first feed
                                // at index 1.
                                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                                    currentFeedId = Integer.parseInt(feedList.get(1).getFeedDetails().getId());
                                } else {
                                    currentFeedId = Integer.parseInt(feedList.get(linearLayoutManager.findFirstCompletelyVisibleItemPosition()).getFeedDetails().getId());
                                }
                            } catch (Exception e) {
                                // A null feed or a non-numeric id lands here; 0 stops anything
                                // from being stored.
                                currentFeedId = 0;
                            }
                        }
                        if (currentFeedId != 0) {
                            // Writes only when the id changed, avoiding a preference write on
                            // every stop.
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
        // Posted so it runs after the layout pass, when the refresh spinner can be displayed.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isNetworkAvailable(activity)) {
                    swipeRefreshLayout.setRefreshing(true);

                    isRefreshing = true;

                    // Fetches incrementally only when a cached feed exists to anchor on, and the
                    // screen is not being shown right after an account switch.
                    if (feedList != null && feedList.size() > 1) {
                        if (!AppUtils.isFromSwitchAccount) {
                            // Refresh starting from the feed at index 11, or the last cached one if there are fewer
                            new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get(feedList.size() > 11 ? 11 : feedList.size() - 1).getFeedDetails().getId()), 0l);
                        } else {
                            // After an account switch the cached list is not used as an anchor;
                            // the flag is reset and a full list is requested with (0, 0).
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
     * Static so that handleAllUserClassSectionRequest can call it through the class name. It uses
     * its own editor because it cannot reach the instance field. This is the last step of the sync
     * chain.
     */
    public static void handleGroupMembersRequest(String status) {
        // The first argument is the comma-separated diary id list from the "diaryIdsList"
        // preference; the last is the hash stored by the previous successful fetch for this user.
        FetchGroupMemberRequest fetchGroupMemberRequest = new FetchGroupMemberRequest
                (status, AppUtils.sharedpreferences.getString("schoolId", ""), AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("fetchGroupMembers_" + SP.USER_ID(), ""));
        BackgroundRestClient.getInstance().getApiService().fetchGroupMembers(fetchGroupMemberRequest).enqueue(new Callback<GroupMemberResponse>() {
            @Override
            public void onResponse(Call<GroupMemberResponse> call, Response<GroupMemberResponse> response) {
                if (response.isSuccessful()) {
                    GroupMemberResponse groupMemberResponse = response.body();
                    // Members are written only when the server answered ok with a non-empty list.
                    // The hash is saved in the same step, so an empty answer keeps the old hash
                    // for the next request.
                    if (groupMemberResponse.getOk()) {
                        List<GroupMember> groupMemberList = groupMemberResponse.getGroupMemberList();
                        if (groupMemberList != null && groupMemberList.size() != 0) {
                            // A failed request is ignored; the stored hash and the local members
                            // stay unchanged.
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

    private void initViews() {
        hasMediaUploadedSuccessfully = false;
        deviceId = "";
        currentFeedId = 0;
        // The list, the badges of the unapproved cards and the notification card come from the
        // fragment's own layout.
        recyclerView = view.findViewById(R.id.feed_recycler_view);
        // The shortcut menu, its three buttons, the filter text and the notification badge are
        // looked up in the activity, so the activity must already be attached.
        fabCreate = activity.findViewById(R.id.fabCreate);
        tvFilter = activity.findViewById(R.id.tvFilter);
        fabMiddle = activity.findViewById(R.id.fabMiddle);
        fabBottom = activity.findViewById(R.id.fabBottom);
        mbtMessageBatchCount = view.findViewById(R.id.mbtMessageBatchCount);
        fabTop = activity.findViewById(R.id.fabTop);

        mbtNotificationBatchCount = activity.findViewById(R.id.mbtNotificationBatchCount);
        mbtFeedBatchCount = view.findViewById(R.id.mbtFeedBatchCount);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        showNewPosts = view.findViewById(R.id.showNewPosts);
        // Raises the badge above its siblings so the list does not cover it.
        showNewPosts.bringToFront();

        linearLayoutUnapprovedLists = view.findViewById(R.id.linearLayoutUnapprovedLists);

        relativeLayoutUnapprovedFeeds = view.findViewById(R.id.relativeLayoutUnapprovedFeeds);
        relativeLayoutDismissUnapprovedFeed = view.findViewById(R.id.relativeLayoutDismissUnapprovedFeed);

        relativeLayoutUnapprovedMessage = view.findViewById(R.id.relativeLayoutUnapprovedMessage);
        cardNotificationMessage = view.findViewById(R.id.cardNotificationMessage);
        relativeLayoutDismissUnapprovedMessage = view.findViewById(R.id.relativeLayoutDismissUnapprovedMessage);
        rlClickableAreaFeeds = view.findViewById(R.id.rlClickableAreaFeeds);
        rlClickableAreaMessages = view.findViewById(R.id.rlClickableAreaMessages);

        imgUnapprovedFeed = view.findViewById(R.id.imgUnapprovedFeed);
        imgUnapprovedFeed.setImageResource(R.drawable.ic_unapproved_feed);

        imgUnapprovedMessage = view.findViewById(R.id.imgUnapprovedMessage);
        imgUnapprovedMessage.setImageResource(R.drawable.ic_unapproved_message);

        imgCancelUnappFeed = view.findViewById(R.id.imgCancelUnappFeed);
        imgCancelUnappFeed.setImageResource(R.drawable.ic_cancel);

        imgCancelUnappMessage = view.findViewById(R.id.imgCancelUnappMessage);
        imgCancelUnappMessage.setImageResource(R.drawable.ic_cancel);

        tvNotificationSubject = view.findViewById(R.id.tvNotificationSubject);
        tvNotificationSubjectDesc = view.findViewById(R.id.tvNotificationSubjectDesc);
    }

    private void  initAction() {
        // The scroll listener in setData casts the layout manager to LinearLayoutManager when it
        // reads the first visible position.
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The fragment's onClick dispatches on the view id for every listener attached here.
        fabBottom.setOnClickListener(this);
        fabMiddle.setOnClickListener(this);
        fabTop.setOnClickListener(this);

        tvFilter.setOnClickListener(this);
        showNewPosts.setOnClickListener(this);

        rlClickableAreaFeeds.setOnClickListener(this);
        rlClickableAreaMessages.setOnClickListener(this);

        // The fragment itself handles pull-to-refresh through onRefresh.
        swipeRefreshLayout.setOnRefreshListener(this);

        relativeLayoutDismissUnapprovedFeed.setOnClickListener(this);
        relativeLayoutDismissUnapprovedMessage.setOnClickListener(this);

        cardNotificationMessage.setOnClickListener(this);

        isRefreshing = false;
    }

    private int findPositionByFeedId(int feedId) {
        // Searches from index 1 because index 0 is the null header. Returns the adapter position
        // of the feed with this id, or 0 when the list is null or has no such feed, so scrolling
        // to the result goes to the top.
        if (feedList != null) {
            for (int i=1; i<feedList.size(); i++) {
                if (feedList.get(i).getFeedDetails() != null && AppUtils.stringNotEmpty(feedList.get(i).getFeedDetails().getId())) {
                    // Integer.parseInt throws for an id that is not a number; only non-empty ids
                    // reach this call.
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
        // This Activity overload is the only place activity is assigned.
        this.activity = activity;
    }

    /**
     * Fetches the feed list from server
     */
    public void getFeedListDataFromServer(final long lastFeedId, final long singleFeedId) {
        // Taken before the request so the round-trip time can be logged. The difference is divided
        // in long arithmetic, so 2750 ms is logged as 2.
        final long start_time = Calendar.getInstance().getTimeInMillis();

        BackgroundRestClient backgroundRestClient = BackgroundRestClient.getInstance();
        // Three modes: (0, 0) asks for the full list; (anchor id, 0) asks for feeds above the
        // anchor; (0, feed id) refreshes one feed. The singleFeedId is narrowed to int for the
        // request.
        Call<FeedListResponse> responseCall = backgroundRestClient.getApiService().fetchFeedList(AppUtils.sharedpreferences.getString("userId", ""),
                AppUtils.sharedpreferences.getString("schoolId", ""),
                AppUtils.sharedpreferences.getString("academicYearId", ""), "0", String.valueOf(lastFeedId), "any", (int) singleFeedId);

        responseCall.enqueue(new Callback<FeedListResponse>() {
            @Override
            public void onResponse(Call<FeedListResponse> call, final Response<FeedListResponse> response) {
                try {
                    long end_time = Calendar.getInstance().getTimeInMillis();
                    // Without a context the fragment is detached, so the timing event is not sent;
                    // the response is still processed.
                    if (getContext() != null) {
                        FirebaseEvent.firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
                        String data = "UserId: " + AppUtils.sharedpreferences.getString("userId", "") + "; Start time: " +
                                start_time + "; End time: " + end_time + "; Difference: " + (end_time - start_time)/1000;
                        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, activity, data, "FeedListAPI");
                    }

                    // The spinner is stopped on the main looper, whichever thread delivers this
                    // callback.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });

                    // Ensures there is a list to merge into when nothing was loaded from the
                    // database.
                    if (feedList == null) {
                        feedList = new ArrayList<>();
                    }

                    // Only a successful response with at least one feed changes anything; any
                    // other answer falls through to the badge fetch in finally.
                    if (response.isSuccessful() && response.body() != null && response.body().getResponseObject() != null &&
                            response.body().getResponseObject().getFeed_list() != null && response.body().getResponseObject().getFeed_list().size() > 0) {
                        // Single-feed mode: the feed at its current position gets the new details
                        // and user, and only that row is redrawn.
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
                            // The database write happens off the callback thread; the UI has
                            // already been updated.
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
                                if (feedList.get(0) == null) {
                                    feedList.remove(0);
                                }
                                // Example: cached [header, f1..f15] anchored on f11: the header
                                // and f1..f10 are removed, f11..f15 stay. With [header, f1..f5]
                                // anchored on f5: f1..f4 are removed, because the size check stops
                                // the loop at one item, so the anchor is always kept.
                                for (int i = 0; i < NUMBER_OF_FEEDS_TO_REFRESH; i++) {
                                    if (feedList.size() > 1) {
                                        // Each dropped feed is removed from the database as well;
                                        // addFeed below saves the merged list again.
                                        AppUtils.databaseHandler.deleteFeed(Long.parseLong(feedList.get(0).getFeedDetails().getId()));
                                        feedList.remove(0);
                                    }
                                }
                                // The remaining older feeds are appended after the server's newer
                                // ones, and that combined list becomes feedList below.
                                response.body().getResponseObject().getFeed_list().addAll(feedList);
                            }
                        }

                        // In single-feed mode the list object is kept; the list is replaced only
                        // after a full or incremental fetch.
                        if (singleFeedId == 0) {

                            // The new list replaces the unfiltered one, so any active filter is
                            // dropped and its saved copy cleared.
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
                            // Restores the header placeholder at index 0 that every other method
                            // expects.
                            feedList.add(0, null);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setupFeedsListview();
                                }
                            });

                            // Incremental fetch where the last viewed feed now has newer feeds
                            // above it: the badge is shown for about 2.5 seconds. Otherwise the
                            // list jumps to the last viewed feed.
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
                                // Runs after the setupFeedsListview post, so it scrolls the new
                                // adapter.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.scrollToPosition(findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)));
                                    }
                                });
                            }
                            // Saves the whole merged list, header placeholder included, for the
                            // user and year read from preferences.
                            AppUtils.databaseHandler.addFeed(Long.parseLong(AppUtils.sharedpreferences.getString("userId", "0")),
                                    Long.parseLong(AppUtils.sharedpreferences.getString("academicYearId", "0")), feedList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the badge fetch and the rest of the sync chain start even if
                    // merging threw.
                    fetchBatchCountFromServer();
                }
            }

            @Override
            public void onFailure(Call<FeedListResponse> call, Throwable t) {
                // With no activity the failure is dropped silently, and the badge fetch does not
                // start.
                if (activity != null) {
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
     * Used to start a feed fetch with the spinner shown. params[0] is the anchor feed id and
     * params[1] the single feed id. doInBackground only enqueues the request, so the task finishes
     * before the response arrives.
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
                // The result is handled by the Retrofit callback, not by onPostExecute.
                getFeedListDataFromServer(params[0], params[1]);
            } else {
                // Toasts must be shown on the UI thread, so the error is posted there from the
                // background thread.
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
        // The fragment serves as the adapter's action listener, share listener and favourite
        // listener.
        adapter = new FeedAdapter(feedList, getContext(), activity, this, this, this);
        recyclerView.setAdapter(adapter);
        // Returns to the last viewed feed; when that feed is not in the list, position 0 scrolls
        // to the top.
        recyclerView.scrollToPosition(findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)));
        isRefreshing = false;
        AppUtils.feedPositionOnwindow = 0;
    }

    @Override
    public void onRefresh() {
        // Online or offline, a pull while filtered clears the filter instead of fetching.
        // Otherwise an online pull starts an incremental or full fetch.
        if (AppUtils.isNetworkAvailable(getActivity())) {
            isRefreshing = true;
            if (AppUtils.isNetworkAvailable(getActivity())) {
                // Restores the full list saved by filterFeeds into the same list object the
                // adapter holds.
                if (isFiltered) {
                    swipeRefreshLayout.setRefreshing(false);
                    feedList.clear();
                    feedList.addAll(filterFeedList);
                    filterFeedList.clear();
                    adapter.refreshAdapter(filterFeedByType("all", feedList));
                    isFiltered = false;
                    tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
                } else {
                    // Anchors on the eleventh feed when there are more than eleven entries,
                    // otherwise on the last one. For example, with a header and 7 feeds the anchor
                    // is at index 7.
                    if(feedList.size() > 1) {
                        new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get((feedList.size() > 11) ? 11 :
                                (feedList.size() - 1)).getFeedDetails().getId()), 0L);
                    } else {
                        new GetFeedListDataFromServer().execute(0L, 0L);
                    }
                }
            } else {
                AppUtils.showInternetError(activity);
            }
        } else {
            // Offline: the spinner is stopped here, because no callback will stop it.
            AppUtils.showInternetError(activity);
            swipeRefreshLayout.setRefreshing(false);
            if (isFiltered) {
                feedList.clear();
                feedList.addAll(filterFeedList);
                filterFeedList.clear();
                adapter.refreshAdapter(filterFeedByType("all", feedList));
                isFiltered = false;
                tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The ids below are the only views this fragment registers itself for; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.cardNotificationMessage:
                // Opening the notifications screen also hides the card until the next badge
                // refresh.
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
                // Dismissing hides the card only until fetchBatchCountFromServer sets its
                // visibility again.
                relativeLayoutUnapprovedFeeds.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.relativeLayoutDismissUnapprovedMessage:
                relativeLayoutUnapprovedMessage.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.rlClickableAreaFeeds:
                // Opening either approval list hides its card and the notification card.
                startActivity(new Intent(activity, UnapprovedFeedList.class));
                relativeLayoutUnapprovedFeeds.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            case R.id.rlClickableAreaMessages:
                startActivity(new Intent(activity, UnapprovedMessageListing.class));
                relativeLayoutUnapprovedMessage.setVisibility(View.GONE);
                cardNotificationMessage.setVisibility(View.GONE);
                break;
            // The filter text acts as a toggle: while filtered it restores the saved full list,
            // otherwise it opens the filter screen.
            case R.id.tvFilter:
                if (isFiltered) {
                    tvFilter.setText(App.getContext().getResources().getString(R.string.filter));
                    feedList.clear();
                    feedList.addAll(filterFeedList);
                    filterFeedList.clear();
                    adapter.refreshAdapter(filterFeedByType("all", feedList));
                    isFiltered = false;
                } else {
                    // The size check uses 1 because index 0 is the header; a list with only the
                    // header has nothing to filter.
                    if (feedList == null || feedList.size() <= 1) {
                        Toast.makeText(activity, "There are no feeds to filter!", Toast.LENGTH_SHORT).show();
                    } else {
                        // Handled in onActivityResult under REQUEST_FILTER_FEED.
                        startActivityForResult(new Intent(activity, FeedFilterActivity.class), REQUEST_FILTER_FEED);
                    }
                }
                break;
        }
    }

    private void setIntent(int buttonClicked) {
        // buttonClicked is a shortcut id from FAB_BOTTOM, FAB_MIDDLE or FAB_TOP, not a button
        // position.
        switch (buttonClicked) {
            case CREATE_DIARY:
                startActivity(new Intent(activity, CreateDiaryActivity.class));
                break;

            case DIARY_ENTRY:
                // User type "3" skips privilege checks here, as in the other privilege gates of
                // this class.
                if (!(AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canCreateDiaryEntry())) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent feedPostingIntent = new Intent(activity, ActivityFeedPosting.class);
                feedPostingIntent.putExtra("fromFeeds", true);
                activity.startActivity(feedPostingIntent);
                break;


            case VIEW_NOTIFICATION:
                startActivity(new Intent(activity, NotificationsScreen.class));
                break;
            case UPCOMING_BIRTHDAYS:
                startActivity(new Intent(activity, DisplayBirthdaysActivity.class));
                break;
            case MARKSHEET:
                startActivity(new Intent(activity, MarksSheetListingActivity.class));
                break;
            case FEES:
                startActivity(new Intent(activity, TabHostActivity.class));
                break;
            case ATTENDANCE:
                // Normal attendance takes precedence over advanced attendance when a school has
                // both.
                if (AppUtils.sharedpreferences.getBoolean("hasNormalAttendance", false)) {
                    // User types "3" and "4" open the attendance-taking screens; any other type
                    // gets the report screen for its attendance mode.
                    if (!AppUtils.sharedpreferences.getString("userTypeId", "0").equalsIgnoreCase("3") && !AppUtils.sharedpreferences.getString("userTypeId", "0").equalsIgnoreCase("4")) {
                        startActivity(new Intent(activity, ParentAttendanceReport.class));
                    } else
                        startActivity(new Intent(activity, AttendanceTabLayout.class));
                } else if (AppUtils.sharedpreferences.getBoolean("hasAdvancedAttendance", false)) {
                    if (!AppUtils.sharedpreferences.getString("userTypeId", "0").equalsIgnoreCase("3") && !AppUtils.sharedpreferences.getString("userTypeId", "0").equalsIgnoreCase("4")) {
                        startActivity(new Intent(activity, ParentAdvanceAttendanceReport.class));
                    } else
                        startActivity(new Intent(activity, AdvanceAttendanceTabLayout.class));
                } else {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
                }
                break;
            case VIEW_DIARY:
                startActivity(new Intent(activity, ViewDiariesActivity.class));
                break;
            case TRACK_BUS:
                startActivity(new Intent(activity, BusTrackActivity.class));
                break;
            // Ids with no case here, LOGOUT among them, do nothing.
            default:
                break;
        }
    }

    private void logoutCurrentUser() {
        LogoutRequest logoutRequest = new LogoutRequest(AppUtils.sharedpreferences.getString("deviceId", ""),
                AppUtils.sharedpreferences.getString("userId", ""),
                AppUtils.sharedpreferences.getString("userTypeId", ""));

        Call<RegisterUserDeviceResponse> call = PeltavioRestClient.getInstance().getApiService().logoutUser(logoutRequest);
        call.enqueue(new Callback<RegisterUserDeviceResponse>() {
            @Override
            public void onResponse(Call<RegisterUserDeviceResponse> call, Response<RegisterUserDeviceResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        List<Account> accounts = AppUtils.databaseHandler.getAllAccountList();
                        for (Account account : accounts) {
                            editor.remove("fetchGroupMembers_" + account.getUserId());
                            editor.remove("fetchUserClassSectionMapping_" + account.getUserId());
                            editor.remove("fetchUserClassSectionSubjectMapping_" + account.getUserId());
                            editor.remove("fetchClassSectionSubjectMapping_" + account.getUserId());
                            editor.remove("fetchSubjectList_" + account.getUserId());
                            editor.remove("fetchParentChildMapping_" + account.getUserId());
                            editor.remove("fetchUsersListBySearch_" + account.getUserId());
                            editor.remove("GetUserClassSection_" + account.getUserId());
                            editor.putString("fetchPeriods", "");
                        }
                        editor.apply();
                        Thread th = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.databaseHandler.truncateTables("search_users",
                                        "groups",
                                        "classes",
                                        "sections",
                                        "class_sections",
                                        "subjects",
                                        "class_section_subject",
                                        "user_class_section_subject",
                                        "user_class_section",
                                        "periods",
                                        "parent_child_details",
                                        "groups",
                                        "group_members",
                                        "feeds",
                                        "users",
                                        "account");
                            }
                        });
                        th.start();
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.logout_successful), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RegisterUserDeviceResponse> call, Throwable t) {
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.error_logging_out), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, including a cancelled filter screen, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILTER_FEED) {
                isFiltered = true;
                tvFilter.setText(App.getContext().getResources().getString(R.string.reset));

                // Map from filter section name ("Type", "Diary", "Teacher", "Date") to its
                // options.
                HashMap<String, List<Option>> map = (HashMap<String, List<Option>>) data.getSerializableExtra("FILTER_MAP");

                List<Option> typeFilterList = map.get("Type");
                List<Option> diaryFilterList = map.get("Diary");
                List<Option> teacherFilterList = map.get("Teacher");
                List<Option> dateFilterList = map.get("Date");
                boolean fav = false;
                // The last Type option, when selected, switches on the favourites branch of
                // filterFeeds.
                if (typeFilterList != null && typeFilterList.size() > 0 && typeFilterList.get(typeFilterList.size() - 1).isSelected()) {
                    fav = true;
                }
                // Leaves only selected options; this edits the lists inside the returned map.
                removeUnSelected(typeFilterList);
                removeUnSelected(diaryFilterList);
                removeUnSelected(teacherFilterList);

                List<String> type = new ArrayList<>();
                if (typeFilterList != null) {
                    for (int i = 0; i < typeFilterList.size(); i++) {
                        // The "Assessment" label is compared as "assignment", the type string the
                        // feeds carry.
                        if (typeFilterList.get(i).getName().toLowerCase().equals("assessment")) {
                            type.add("assignment");
                        } else {
                            type.add(typeFilterList.get(i).getName().toLowerCase());
                        }
                    }
                }
                List<String> diary = new ArrayList<>();
                if (diaryFilterList != null) {
                    for (Option e : diaryFilterList) {
                        diary.add(e.getName().toLowerCase());
                    }
                }

                List<String> teacher = new ArrayList<>();
                if (teacherFilterList != null) {
                    for (Option e : teacherFilterList) {
                        teacher.add(e.getName().toLowerCase());
                    }
                }

                String fromDate = "";
                String toDate = "";
                // Both a start and an end date are needed; with fewer than two Date options the
                // date filter stays empty and is not applied.
                if (dateFilterList != null && dateFilterList.size() > 1) {
                    fromDate = dateFilterList.get(0).getName();
                    toDate = dateFilterList.get(1).getName();
                }

                filterFeeds(type, diary, teacher, fromDate, toDate, fav);


            }  else if (requestCode == 15
                    || requestCode == FeedAdapter.REQUEST_POLL
                    || requestCode == 500
                    || requestCode == 150) {
                // The result of comments (500, as started from onResume), polls and the other
                // listed request codes refreshes just the feed named in the "singleFeedId" extra.
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (data != null) {
                        new GetFeedListDataFromServer().execute(0L, Long.parseLong(data.getStringExtra("singleFeedId")));
                    }
                } else {
                    AppUtils.showInternetError(activity);
                }
            } else if (requestCode == EDIT_HOMEWORK_REQUEST && data!=null) {

                // Refreshes the edited homework feed directly, without the spinner task; 0 means
                // no feed id came back.
                long feedId = data.getLongExtra("feedId", 0);
                if (feedId != 0) {
                    getFeedListDataFromServer(0, feedId);
                }

            }
        }
    }

    private void removeUnSelected(List<Option> optionList) {
        if (optionList != null) {
            // After a removal the next element moves into index i, so i is stepped back to check
            // it. For [sel, un, un, sel], both middle entries are removed and [sel, sel] remains.
            for (int i = 0; i < optionList.size(); i++) {
                if (!optionList.get(i).isSelected()) {
                    optionList.remove(i);
                    i--;
                }
            }
        }
    }

    private void filterFeeds(List<String> type,
                             List<String> diary,
                             List<String> teacher,
                             String fromDate,
                             String toDate, boolean fav) {


        // The full list is copied only when no copy exists yet, so a second filter starts from the
        // complete list rather than the previous result.
        if (filterFeedList == null || filterFeedList.size() == 0) {
            filterFeedList = new ArrayList<>();
            filterFeedList.addAll(feedList);
        }
        // The list is cleared in place because the adapter holds this same object;
        // notifyDataSetChanged below then shows the result.
        feedList.clear();

        // index 0 holds the header placeholder, so filtering starts at 1
        for (int i = 1; i < filterFeedList.size(); i++) {

            FeedListResponse.FeedArrayList e = filterFeedList.get(i);
            // Null entries, the header among them, and feeds without details are skipped.
            if (e == null || e.getFeedDetails() == null) {
                continue;
            }
            boolean isFeedFav =  e.getFeedDetails().is_fav();
            boolean isDiaryContain = false;
            boolean isTypeContain;
            boolean isTeacherContain;
            // A feed matches the diary filter when any one of its diaries has a selected name;
            // names are compared in lower case.
            if (diary.size() > 0) {
                for (FeedListResponse.DiaryList diaryList : e.getFeedDetails().getDiary_list()) {
                    if (diary.contains(diaryList.getDiary_name().toLowerCase())) {
                        isDiaryContain = true;
                        break;
                    }
                }

            }

            // Feeds without user details are left out of every filtered result.
            if (e.getUserDetails() == null) {
                continue;
            }
            isTypeContain = type.contains(e.getFeedDetails().getFeed_type().toLowerCase());
            // The author's name is trimmed and lowercased to match the lowercased teacher names
            // built in onActivityResult.
            isTeacherContain = teacher.contains(e.getUserDetails().getName().trim().toLowerCase());


            boolean isDateInRange = false;
            // The date test runs only when both bounds are present; otherwise isDateInRange stays
            // false and the condition below ignores it.
            if (AppUtils.stringNotEmpty(fromDate) && AppUtils.stringNotEmpty(toDate)) {


                Date feedCreatedTimeDate;
                // Only the date part before the first space of the created time is parsed; a
                // missing created time uses a fixed fallback date.
                if (e.getFeedDetails().getCreatedTime() != null)
                    feedCreatedTimeDate = getDateFromString(e.getFeedDetails().getCreatedTime().split(" ")[0], "yyyy-MM-dd");
                else
                    feedCreatedTimeDate = getDateFromString("2020-04-01", "yyyy-MM-dd");
                final Date fd = getDateFromString(fromDate, "dd/MM/yyyy");
                final Date td = getDateFromString(toDate, "dd/MM/yyyy");
                // Both bounds are widened by one day because the comparisons are strict. A range
                // from day D to day E then keeps feeds created on D and on E, each parsed at
                // midnight.
                final Date fromDateToCompare = new DateTime(fd).minusDays(1).toDate();
                final Date toDateToCompare = new DateTime(td).plusDays(1).toDate();
                if (feedCreatedTimeDate.after(fromDateToCompare) && feedCreatedTimeDate.before(toDateToCompare)) {
                    isDateInRange = true;
                }

            }

            // Non-favourite feeds pass when they meet every non-empty filter. Favourite feeds pass
            // only when the favourites option is on, and then the type filter is not applied to
            // them. With type ["photo"] and favourites off, a favourite photo feed is dropped.
            if (!isFeedFav && (isTypeContain || type.size() == 0) && (isDiaryContain || diary.size() == 0) &&
                    (isTeacherContain || teacher.size() == 0)
                    && (!(AppUtils.stringNotEmpty(fromDate)) || !AppUtils.stringNotEmpty(toDate) ||
                    (isDateInRange)))
                feedList.add(e);
            else if (fav && isFeedFav && (isDiaryContain || diary.size() == 0) &&
                    (isTeacherContain || teacher.size() == 0)
                    && (!(AppUtils.stringNotEmpty(fromDate)) || !AppUtils.stringNotEmpty(toDate) ||
                    (isDateInRange)))
                feedList.add(e);
        }

        // The header placeholder goes back to index 0 after filtering.
        feedList.add(0, null);
        adapter.notifyDataSetChanged();
    }

    private Date getDateFromString(String date, String format) {
        Date toReturn;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            toReturn = sdf.parse(date);
        } catch (Exception e) {
            // An unparsable date becomes the current time, so such a feed is compared as if
            // created now.
            toReturn = new Date();
            e.printStackTrace();

        }
        return toReturn;

    }
    private ArrayList<String> makeClassSectionSubject(List<Option> classFilterList, List<Option> sectionFilterList, List<Option> subjectFilterList) {
        ArrayList<String> classSectionSubjectList = new ArrayList<>();
        onlyClassSelected = false;
        if (classFilterList.size() > 0) {
            if (sectionFilterList.size() > 0) {
                if (subjectFilterList.size() > 0) {
                    onlyClassSelected = true;
                    for (Option c : classFilterList) {
                        for (Option s : sectionFilterList) {
                            for (Option sub : subjectFilterList) {
                                classSectionSubjectList.add(c.getName() + " " + s.getName() + " " + sub.getName());
                            }
                        }
                    }
                } else {
                    for (Option c : classFilterList) {
                        for (Option s : sectionFilterList) {
                            onlyClassSelected = true;
                            classSectionSubjectList.add(c.getName() + " " + s.getName());
                        }
                    }
                }
            } else {
                onlyClassSelected = true;
                for (Option c : classFilterList) {
                    classSectionSubjectList.add(c.getName() + " ");
                }
            }
        } else {
            if (sectionFilterList.size() > 0) {
                for (Option s : sectionFilterList) {
                    for (Option sub : subjectFilterList) {
                        classSectionSubjectList.add(s.getName() + " " + sub.getName());
                    }
                }
            } else {
                for (Option sub : subjectFilterList) {
                    classSectionSubjectList.add(sub.getName());
                }
            }
        }
        return classSectionSubjectList;
    }


    public void scrollToTopFeed() {
        if (recyclerView != null) {
            // Position 0 is the header placeholder, so this scrolls to the very top.
            recyclerView.smoothScrollToPosition(0);
        }
        // after scrolling to the top the new posts badge is no longer needed
        if (showNewPosts != null) {
            showNewPosts.setVisibility(View.GONE);
        }
    }




    @Override
    public void treatSelectAllButton(boolean isSelected) {
        // Called by ShowDiariesAdapter; cbSelectAll exists only once the share dialog has been
        // built.
        cbSelectAll.setSelected(isSelected);

    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        // The login result arrives on the thread started in onViewCreated, so UI work below is
        // posted to the main looper.
        if (loginResponse.isOk()) {
            // The login hash is stored under "login"; the shared handler then applies the rest of
            // the response through the same editor.
            editor.putString("login", loginResponse.getHashString());
            editor.apply();
            AppUtils.handleCommonLoginResponse(loginResponse, editor, "", activity, "", false);

        }  else if (loginResponse.getMessage().equals(App.getContext().getResources().getString(R.string.credentials_invalid))) {
            // posted to the main thread, as a background thread cannot show UI
            new Handler(App.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // A dialog whose OK button only closes it, shown when the stored credentials
                    // are reported invalid.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(App.getContext().getResources().getString(R.string.alert))
                            .setMessage(App.getContext().getResources().getString(R.string.account_deactivated_login_again_error))
                            .setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(R.drawable.ic_app_launcher)
                            .setCancelable(false);

                    // Shown only while the activity is alive, as showing a dialog on a finishing
                    // activity can fail.
                    if (activity!=null && !activity.isFinishing()) {
                        builder.show();
                    }
                }
            });

        }
    }

    @Override
    public void onLoginFailure(String s) {
        // Only the invalid-credentials message gets a dialog; other failure messages are ignored.
        if (s.equals(App.getContext().getResources().getString(R.string.credentials_invalid))) {
            // posted to the main thread, as a background thread cannot show UI
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(App.getContext().getResources().getString(R.string.alert))
                            .setMessage(App.getContext().getResources().getString(R.string.account_deactivated_login_again_error))
                            .setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(R.drawable.ic_app_launcher)
                            .setCancelable(false);

                    if (activity!=null && !activity.isFinishing()) {
                        builder.show();
                    }

                }
            });

        } 
    }

    @Override
    public void onFeedFavouriteClicked(FeedListResponse.FeedArrayList feed) {
        // User type "3", or the add right of feature 21, is needed to change favourites.
        if (!(AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canMakeFavourite())) {
            Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
            return;
        }
        // The request reverses the current state: a favourite sends "no", any other feed sends
        // "yes".
        if (feed.getFeedDetails().getIs_fav()) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    makeFeedFavourite(feed.getFeedDetails().getId(), "no", feed);
                }
            });th.start();
        } else {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    makeFeedFavourite(feed.getFeedDetails().getId(), "yes", feed);
                }
            });th.start();

        }

    }

	// Each request refreshes one cached data set and then starts the next one, whether or not it succeeded.
	public void handleSearchUserRequest(int currentUserId, int schoolId, int userTypeId, String hashId) {
		// hashId is the hash stored by the last successful search-user fetch, so the server can
		// tell what the device already holds.
		BackgroundRestClient.getInstance().getApiService().fetchUsersListBySearch(currentUserId, schoolId, userTypeId, hashId).enqueue(new Callback<SearchUserResponse>() {
			@Override
			public void onResponse(Call<SearchUserResponse> call, Response<SearchUserResponse> response) {
				if (response.isSuccessful()) {
					SearchUserResponse userResponse = response.body();
					if (userResponse.getOk()) {
						List<SearchUser> mSearchUserList = userResponse.getSearchUserList();
						if (mSearchUserList != null && mSearchUserList.size() != 0) {
							AppUtils.databaseHandler.addUserListToDatabase(mSearchUserList, AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchUsersListBySearch_" + AppUtils.sharedpreferences.getString("userId", ""), userResponse.getHashString());
							editor.apply();

						}
					}
				}
				// The chain moves on to the student-parent ids whether or not this step stored
				// anything; onFailure does the same.
				handleFetchStudentParentIdsRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}

			@Override
			public void onFailure(Call<SearchUserResponse> call, Throwable t) {
				handleFetchStudentParentIdsRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}
		});
	}

	public void handleFetchStudentParentIdsRequest(int currentUserId, int userTypeId, int schoolId, int academicYearId) {

		// The parent-child mapping reuses the user-class-section request type, with its own hash
		// key.
		AllUserClassSectionRequest request = new AllUserClassSectionRequest(schoolId, academicYearId, currentUserId, userTypeId, AppUtils.sharedpreferences.getString("fetchParentChildMapping_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
		BackgroundRestClient.getInstance().getApiService().fetchStudentParentIds(request).enqueue(new Callback<StudentParentIdsListResponse>() {
			@Override
			public void onResponse(Call<StudentParentIdsListResponse> call, Response<StudentParentIdsListResponse> response) {
				if (response.isSuccessful()) {
					StudentParentIdsListResponse studentParentIdsResponse = response.body();
					// Records and hash are saved only for an ok answer with a non-empty list.
					if (studentParentIdsResponse.getOk()) {
						List<StudentParentIds> mStudentParentIds = studentParentIdsResponse.getStudentParentIdsList();
						if (mStudentParentIds != null && mStudentParentIds.size() != 0) {

							if (mStudentParentIds != null && mStudentParentIds.size() != 0)
								AppUtils.databaseHandler.addParentChildDetail(mStudentParentIds, AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchParentChildMapping_" + AppUtils.sharedpreferences.getString("userId", ""), studentParentIdsResponse.getHashString());
							editor.apply();

						}
					}
				}
				// Next step in the chain: the school's subject list.
				handleAllSubjecteRquest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}

			@Override
			public void onFailure(Call<StudentParentIdsListResponse> call, Throwable t) {
				handleAllSubjecteRquest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")));
			}
		});

	}

	public void handleAllSubjecteRquest(int schoolID, int academicYearId) {
		// The subject hash is keyed by the user id, although the request itself carries only
		// school and year.
		FetchSubjectListRequest request = new FetchSubjectListRequest(schoolID, academicYearId, AppUtils.sharedpreferences.getString("fetchSubjectList_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
		BackgroundRestClient.getInstance().getApiService().fetchSubjectList(request).enqueue(new Callback<AllSubjectResponse>() {
			@Override
			public void onResponse(Call<AllSubjectResponse> call, Response<AllSubjectResponse> response) {
				if (response.isSuccessful()) {
					AllSubjectResponse allSubjectResponse = response.body();
					if (allSubjectResponse.getOk()) {
						List<AllSubject> mallSubjects = allSubjectResponse.getAllSubjectList();
						if (mallSubjects != null && mallSubjects.size() != 0) {
							if (mallSubjects != null && mallSubjects.size() != 0)
								AppUtils.databaseHandler.addSubject(mallSubjects, AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchSubjectList_" + AppUtils.sharedpreferences.getString("userId", ""), allSubjectResponse.getHashString());
							editor.apply();
						}
					}
				}
				// Next step: the class-section-subject mapping, started on success and on failure
				// alike.
				handleAllClassSectionSubjectRequest();
			}

			@Override
			public void onFailure(Call<AllSubjectResponse> call, Throwable t) {
				handleAllClassSectionSubjectRequest();
			}
		});
	}

	public void handleAllClassSectionSubjectRequest() {
		// The class-section-subject request reuses PeriodRequest, which carries school id, year id
		// and a hash.
		PeriodRequest request = new PeriodRequest(AppUtils.sharedpreferences.getString("schoolId", ""),
				AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("fetchClassSectionSubjectMapping_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
		BackgroundRestClient.getInstance().getApiService().fetchClassSectionSubjectMapping(request).enqueue(new Callback<AllClassSectionSubjectResponse>() {
			@Override
			public void onResponse(Call<AllClassSectionSubjectResponse> call, Response<AllClassSectionSubjectResponse> response) {
				if (response.isSuccessful()) {
					AllClassSectionSubjectResponse classSectionSubjectResponse = response.body();
					if (classSectionSubjectResponse.getOk()) {
						List<AllClassSectionSubject> mAllClassSectionSubjects = classSectionSubjectResponse.getAllClassSectionSubjectList();
						if (mAllClassSectionSubjects != null && mAllClassSectionSubjects.size() != 0) {
							if (mAllClassSectionSubjects != null && mAllClassSectionSubjects.size() != 0)
								AppUtils.databaseHandler.addClassSectionSubject(mAllClassSectionSubjects, AppUtils.sharedpreferences.getString("academicYearId", ""), AppUtils.sharedpreferences.getString("userId", ""));
							editor.putString("fetchClassSectionSubjectMapping_" + AppUtils.sharedpreferences.getString("userId", ""), classSectionSubjectResponse.getHashString());
							editor.apply();

						}
					}
				}
				// Next step: the user's class-section-subject mapping, with every id parsed again
				// from preferences.
				handleAllUserClassSectionSubjectRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}

			@Override
			public void onFailure(Call<AllClassSectionSubjectResponse> call, Throwable t) {
				handleAllUserClassSectionSubjectRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
						Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}
		});
	}


	public void handleAllUserClassSectionSubjectRequest(int schoolID, int academicYearId, int currentUserId, int userTypeId) {
		// This hash key uses the currentUserId argument, not the "userId" preference.
		AllUserClassSectionRequest request = new AllUserClassSectionRequest(schoolID, academicYearId, currentUserId, userTypeId, AppUtils.sharedpreferences.getString("fetchUserClassSectionSubjectMapping_" + currentUserId, ""));
		BackgroundRestClient.getInstance().getApiService().fetchUserClassSectionSubjectMapping(request).enqueue(new Callback<AllUserClassSectionSubjectResponse>() {
			@Override
			public void onResponse(Call<AllUserClassSectionSubjectResponse> call, Response<AllUserClassSectionSubjectResponse> response) {
				if (response.isSuccessful()) {
					AllUserClassSectionSubjectResponse userClassSectionSubjectResponse = response.body();
					if (userClassSectionSubjectResponse.getOk()) {
						List<AllUserClassSectionSubject> mAllUserClassSectionSubjects = userClassSectionSubjectResponse.getAllUserClassSectionSubjectList();
						if (mAllUserClassSectionSubjects != null && mAllUserClassSectionSubjects.size() != 0) {
							if (mAllUserClassSectionSubjects != null && mAllUserClassSectionSubjects.size() != 0)
								AppUtils.databaseHandler.addUserClassSectionSubject(mAllUserClassSectionSubjects);
							// Saved only together with non-empty records, so an empty answer keeps
							// the old hash.
							editor.putString("fetchUserClassSectionSubjectMapping_" + currentUserId, userClassSectionSubjectResponse.getHashString());
							editor.apply();

						}
					}
				}
				handleAllUserClassSectionRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}

			@Override
			public void onFailure(Call<AllUserClassSectionSubjectResponse> call, Throwable t) {
				handleAllUserClassSectionRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")), Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")));

			}
		});
	}


	private void handleAllUserClassSectionRequest(int schoolId, int academicYearId, int currentUserId, int userTypeId) {

		// Fetches the user-to-class-section mapping, again keyed by the currentUserId argument.
		AllUserClassSectionRequest request = new AllUserClassSectionRequest(schoolId, academicYearId, currentUserId, userTypeId, AppUtils.sharedpreferences.getString("fetchUserClassSectionMapping_" + currentUserId, ""));
		BackgroundRestClient.getInstance().getApiService().fetchUserClassSectionMapping(request).enqueue(new Callback<AllUserClassSectionResponse>() {
			@Override
			public void onResponse(Call<AllUserClassSectionResponse> call, Response<AllUserClassSectionResponse> response) {
				if (response.isSuccessful()) {
					AllUserClassSectionResponse userClassSectionResponse = response.body();
					if (userClassSectionResponse.getOk()) {
						List<AllUserClassSection> mAllUserClassSections = userClassSectionResponse.getAllUserClassSectionList();
						if (mAllUserClassSections != null && mAllUserClassSections.size() != 0) {
							if (mAllUserClassSections != null && mAllUserClassSections.size() != 0)
								AppUtils.databaseHandler.addUserClassSection(mAllUserClassSections, String.valueOf(currentUserId));
							// The new hash is stored only when records were returned and written.
							editor.putString("fetchUserClassSectionMapping_" + currentUserId, userClassSectionResponse.getHashString());
							editor.apply();

						}
					}
				}
				// Group members are fetched only when a diary id list has been stored; an empty
				// preference ends the chain here. For example "[12, 15]" is sent as "12, 15".
				String idsList = AppUtils.sharedpreferences.getString("diaryIdsList", "");
				if (idsList != null && idsList.length() > 0) {
					// drop the first and last character (the list's brackets)
					String filteredList = idsList.substring(1, idsList.length() - 1);
					FeedHomeScreenFragment.handleGroupMembersRequest(filteredList);
				}
			}

			@Override
			public void onFailure(Call<AllUserClassSectionResponse> call, Throwable t) {
				// The failure path does the same as the success path, so the group-member step
				// does not depend on this step's result.
				String idsList = AppUtils.sharedpreferences.getString("diaryIdsList", "");
				if (idsList != null && idsList.length() > 0) {
					String filteredList = idsList.substring(1, idsList.length() - 1);
					FeedHomeScreenFragment.handleGroupMembersRequest(filteredList);

				}
			}
		});
	}


	private void fetchPeriodListFromServer() {

		// Without an activity, network, school id or year id, the chain stops here, and the later
		// sync steps do not run.
		if (activity != null && AppUtils.isNetworkAvailable(activity)) {
			String schoolId = AppUtils.sharedpreferences.getString("schoolId", "");
			String academicYearId = AppUtils.sharedpreferences.getString("academicYearId", "");
			String hashValue = AppUtils.sharedpreferences.getString("fetchPeriods", "");
			PeriodRequest request = new PeriodRequest(schoolId, academicYearId, hashValue);
			// The request is built first, but sent only when both ids are non-empty.
			if (AppUtils.stringNotEmpty(schoolId) && AppUtils.stringNotEmpty(academicYearId)) {
				BackgroundRestClient.getInstance().getApiService().fetchPeriodList(request).enqueue(new Callback<PeriodResponse>() {
					@Override
					public void onResponse(Call<PeriodResponse> call, Response<PeriodResponse> response) {
						// Periods and their hash are saved only for an ok answer with a non-empty
						// list.
						if (response.isSuccessful() && response.body() != null && response.body().isOk() && response.body().getResponseObject() != null && response.body().getResponseObject().size() > 0) {
							AppUtils.databaseHandler.addPeriods(response.body().getResponseObject(), AppUtils.sharedpreferences.getString("schoolId", ""));
							// This hash key is not tied to a user id, unlike the other sync keys.
							editor.putString("fetchPeriods", response.body().getHashString());
							editor.apply();
						} else {
							Log.d("Periods", "Unable to fetch periods");
						}
						// Starts the search-user step with the four values parsed from
						// preferences.
						handleSearchUserRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
								AppUtils.sharedpreferences.getString("fetchUsersListBySearch_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
					}

					@Override
					public void onFailure(Call<PeriodResponse> call, Throwable t) {
						Log.d("Periods", "Unable to fetch periods");
						handleSearchUserRequest(Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "")),
								Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "")),
								AppUtils.sharedpreferences.getString("fetchUsersListBySearch_" + AppUtils.sharedpreferences.getString("userId", ""), ""));
					}
				});
			}

		}
	}

	private void fetchLoginResponseFromServer() {
		// Needs an attached activity and a network connection; otherwise no login check is made on
		// this creation.
		if (activity != null && AppUtils.isNetworkAvailable(activity)) {

			// The password is stored Base64-encoded and decoded here; the fragment receives the
			// result as LoginView.
			CallLoginApi.handleLoginRequest(AppUtils.sharedpreferences.getString("username", ""), AppUtils.decodeBase64(AppUtils.sharedpreferences.getString("password", "")), this, 0);
		}
	}


    private void fetchBatchCountFromServer() {
        // With no activity or no network, neither the badges nor the later sync steps run.
        if (activity != null && AppUtils.isNetworkAvailable(activity)) {
            BatchCountRequest batchCountRequest = new BatchCountRequest(AppUtils.sharedpreferences.getString("userId", ""), AppUtils.sharedpreferences.getString("schoolId", ""), AppUtils.sharedpreferences.getString("academicYearId", ""));
            Call<BatchCountResponse> batchCountResponseCall = PeltavioRestClient.getInstance().getApiService().fetchBatchCounts(batchCountRequest);
            batchCountResponseCall.enqueue(new Callback<BatchCountResponse>() {
                @Override
                public void onResponse(Call<BatchCountResponse> call, Response<BatchCountResponse> response) {
                    // A successful HTTP answer whose body is not ok leaves all cards as they were,
                    // but still continues the chain.
                    if (response.isSuccessful()) {
                        if (response.body().isOk()) {
                            // Hidden first and shown again below only if the response carries a
                            // subject.
                            cardNotificationMessage.setVisibility(View.GONE);
                            linearLayoutUnapprovedLists.setVisibility(View.VISIBLE);

                            // The badge is shown only for a non-empty count above zero; "3" shows
                            // 3, while "0" or "" hides it.
                            if (AppUtils.stringNotEmpty(response.body().getResponseObject().getUnreadNotifications()) && Long.parseLong(response.body().getResponseObject().getUnreadNotifications()) > 0) {
                                mbtNotificationBatchCount.setVisibility(View.VISIBLE);
                                mbtNotificationBatchCount.setText(response.body().getResponseObject().getUnreadNotifications());
                            } else {
                                mbtNotificationBatchCount.setVisibility(View.GONE);
                            }

                            // Unapproved feeds are shown only to user type 3 in schools with feed
                            // approval enabled.
                            if (AppUtils.sharedpreferences.getBoolean("hasFeedApproval", false) && SP.USER_TYPE_ID() == 3) {
                                if (AppUtils.stringNotEmpty(response.body().getResponseObject().getUnapprovedFeeds()) && Long.parseLong(response.body().getResponseObject().getUnapprovedFeeds()) > 0) {
                                    relativeLayoutUnapprovedFeeds.setVisibility(View.VISIBLE);
                                    mbtFeedBatchCount.setText(response.body().getResponseObject().getUnapprovedFeeds());
                                } else {
                                    relativeLayoutUnapprovedFeeds.setVisibility(View.GONE);
                                }
                            } else {
                                relativeLayoutUnapprovedFeeds.setVisibility(View.GONE);
                            }

                            // Same rule for messages, with the message-approval flag.
                            if (AppUtils.sharedpreferences.getBoolean("hasMessageApproval", false) && SP.USER_TYPE_ID() == 3) {
                                if (AppUtils.stringNotEmpty(response.body().getResponseObject().getUnapprovedMessages()) && Long.parseLong(response.body().getResponseObject().getUnapprovedMessages()) > 0) {
                                    relativeLayoutUnapprovedMessage.setVisibility(View.VISIBLE);
                                    mbtMessageBatchCount.setText(response.body().getResponseObject().getUnapprovedMessages());
                                } else {
                                    relativeLayoutUnapprovedMessage.setVisibility(View.GONE);
                                }
                            } else {
                                relativeLayoutUnapprovedMessage.setVisibility(View.GONE);
                            }

                            // A non-empty subject fills and shows the notification card; otherwise
                            // the card stays hidden.
                            if (AppUtils.stringNotEmpty(response.body().getResponseObject().getResponseNewObject().getSubject())) {
                                cardNotificationMessage.setVisibility(View.VISIBLE);
                                tvNotificationSubject.setText(response.body().getResponseObject().getResponseNewObject().getSubject());
                                tvNotificationSubjectDesc.setText(response.body().getResponseObject().getResponseNewObject().getBody());
                            } else {
                                cardNotificationMessage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // An HTTP error hides the whole unapproved-lists container.
                        linearLayoutUnapprovedLists.setVisibility(View.GONE);
                    }

                    // The chain continues with the class-section sync on success and on failure.
                    fetchClassSectionListFromServer();
                }

                @Override
                public void onFailure(Call<BatchCountResponse> call, Throwable t) {
                    linearLayoutUnapprovedLists.setVisibility(View.GONE);
                    fetchClassSectionListFromServer();
                }
            });
        }
    }

    private void fetchClassSectionListFromServer() {
        // Ids are parsed with "0" defaults, so missing keys give 0 rather than an exception.
        if (activity != null && AppUtils.isNetworkAvailable(activity)) {
            int userId = Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "0"));
            int userTypeId = Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "0"));
            int schoolId = Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "0"));
            int academicYearId = Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "0"));
            // The hash from the last successful class-section fetch for this user.
            AllUserClassSectionRequest allUserClassSectionRequest = new AllUserClassSectionRequest(schoolId, academicYearId, userId, userTypeId, AppUtils.sharedpreferences.getString("GetUserClassSection_" + AppUtils.sharedpreferences.getString("userId", ""), ""));

            Call<ClassSectionResponse> allClassSectionResponseCall = BackgroundRestClient.getInstance().getApiService().fetchClassSection(allUserClassSectionRequest);
            allClassSectionResponseCall.enqueue(new Callback<ClassSectionResponse>() {
                @Override
                public void onResponse(Call<ClassSectionResponse> call, Response<ClassSectionResponse> response) {
                    // Classes, sections and class sections are all written from the same detail
                    // list, only when it is non-empty.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsOk() && response.body().getClassSectionDetails() != null && response.body().getClassSectionDetails().size() > 0) {

                        AppUtils.databaseHandler.addClasses(response.body().getClassSectionDetails(), AppUtils.sharedpreferences.getString("userId", ""));
                        AppUtils.databaseHandler.addSections(response.body().getClassSectionDetails(), AppUtils.sharedpreferences.getString("academicYearId", ""),AppUtils.sharedpreferences.getString("userId", ""));
                        AppUtils.databaseHandler.addClassSections(response.body().getClassSectionDetails(), AppUtils.sharedpreferences.getString("userId", ""));

                        editor.putString("GetUserClassSection_" + SP.USER_ID(), response.body().getHashString());
                        editor.apply();
                    }

                    // Periods come next whether or not this step stored anything.
                    fetchPeriodListFromServer();
                }

                @Override
                public void onFailure(Call<ClassSectionResponse> call, Throwable t) {
                    fetchPeriodListFromServer();
                }
            });
        }
    }

    private String getDeviceToken() {
        if (activity != null) {
            TelephonyManager telephonyManager = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
            if (telephonyManager != null) {
                return telephonyManager.getDeviceId();
            } else {
                return "";
            }
        }

        return "";
    }

    // showing popup menu
    public void showPopupForFilteringFeed(final MainActivity context, View v) {
        // The size check counts the header, so a list holding only the header still opens the
        // menu.
        if (feedList != null && feedList.size() > 0) {
            PopupMenu popup = new PopupMenu(context, v);
            MenuInflater inflater = popup.getMenuInflater();
            // Menu choices are handled by onMenuItemClick.
            popup.setOnMenuItemClickListener(this);
            inflater.inflate(R.menu.menu_feed_filter, popup.getMenu());
            popup.show();
        } else {
            Toast.makeText(context, App.getContext().getResources().getString(R.string.loading), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Click listener for popup menu items
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // These choices only change what the adapter shows; feedList itself is not changed.
        switch (item.getItemId()) {

            case R.id.announcement:
                adapter.refreshAdapter(filterFeedByType("announcement", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_announcement), Toast.LENGTH_SHORT).show();
                break;

            case R.id.document:
                // "Documents" map to the "file" feed type.
                adapter.refreshAdapter(filterFeedByType("file", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_documents), Toast.LENGTH_SHORT).show();
                break;

            case R.id.photo:
                adapter.refreshAdapter(filterFeedByType("photo", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_photos), Toast.LENGTH_SHORT).show();
                break;

            case R.id.homework:
                // "Homework" maps to the "assignment" feed type.
                adapter.refreshAdapter(filterFeedByType("assignment", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_homework), Toast.LENGTH_SHORT).show();
                break;

            case R.id.poll:
                adapter.refreshAdapter(filterFeedByType("poll", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_polls), Toast.LENGTH_SHORT).show();
                break;

            case R.id.event:
                adapter.refreshAdapter(filterFeedByType("event", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_events), Toast.LENGTH_SHORT).show();
                break;

            case R.id.video:
                adapter.refreshAdapter(filterFeedByType("video", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_videos), Toast.LENGTH_SHORT).show();
                break;

            case R.id.all:
                // "all" hands the adapter the full feedList object itself.
                adapter.refreshAdapter(filterFeedByType("all", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.showing_all_feeds), Toast.LENGTH_SHORT).show();
                break;

            case R.id.job:
                adapter.refreshAdapter(filterFeedByType("job", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_job), Toast.LENGTH_SHORT).show();
                break;

            default:
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    private List<FeedListResponse.FeedArrayList> filterFeedByType(String type, List<FeedListResponse.FeedArrayList> feedList) {
        // Matching is case-insensitive. For any type except "all" a new list is returned.
        if (type.equalsIgnoreCase("all")) {
            return feedList;
        } else {
            List<FeedListResponse.FeedArrayList> filteredList = new ArrayList<>();

            for (FeedListResponse.FeedArrayList feed : feedList) {
                // Null entries are skipped, so the returned list has no header placeholder at
                // index 0.
                if (feed != null && feed.getFeedDetails().getFeed_type().equalsIgnoreCase(type)) {
                    filteredList.add(feed);
                }
            }

            return filteredList;
        }
    }

    @Override
    public void onFeedDeleteClicked(FeedListResponse.FeedArrayList feed) {
        // User type "3" may delete any feed; other users need the delete right of feature 13.
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3")) {
            deleteFeed(feed);
        } else {
            if (canDeleteDiaryEntry(userPrivileges)) {
                deleteFeed(feed);
            } else
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFeedLongClick(View view, final FeedListResponse.FeedArrayList feed) {
        // Builds a sheet of feed actions: download (video only), edit, delete, and the report and
        // block options.
        final Dialog dialog = new Dialog(activity);

        // The title feature must be requested before setContentView, otherwise the window rejects
        // it.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.action_on_feed);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        // Shown before the views are looked up; the listeners below work on the visible dialog.
        dialog.show();

        final TextView tvEdit = dialog.findViewById(R.id.tvEdit);
        final TextView tvDelete = dialog.findViewById(R.id.tvDelete);
        final TextView tvReportUser = dialog.findViewById(R.id.tvReportUser);
        final TextView tvReportContent = dialog.findViewById(R.id.tvReportContent);
        final TextView tvBlockUser = dialog.findViewById(R.id.tvBlockUser);
        final TextView tvBlockContent = dialog.findViewById(R.id.tvBlockContent);
        final TextView tvVideoDownload = dialog.findViewById(R.id.tvDownload);
        final EditText etReason = dialog.findViewById(R.id.etReason);
        final TextView tvSubmitReport = dialog.findViewById(R.id.textSubmit);
        final TextView tvCancelReport = dialog.findViewById(R.id.textCancel);
        final LinearLayout llViewSubmitReport = dialog.findViewById(R.id.llViewSubmitReport);
        tvVideoDownload.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_videocamera, 0, 0, 0);
        tvEdit.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_pencil, 0, 0, 0);
        tvDelete.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_bin, 0, 0, 0);
        tvReportUser.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);
        tvReportContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);
        tvBlockUser.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);
        tvBlockContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_report_icon, 0, 0, 0);

        // Only video feeds whose first video URL contains the host substring checked here get the
        // download option.
        if (feed.getFeedDetails().getFeed_type().equalsIgnoreCase("video") &&
                feed.getFeedDetails().getVideos().get(0).getVideo_url().contains("cloudinary")) {
            if (activity != null) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    String url = feed.getFeedDetails().getVideos().get(0).getVideo_url();
                    // The downloaded file is named after the last path segment of the URL, as
                    // DownloadVideo also does.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    File file = new File(getContext().getExternalFilesDir("") + "/PeltavioCRM/Downloads/" + fileName);
                    // The button is shown only when no file with that name exists yet in the app's
                    // external files dir under PeltavioCRM/Downloads.
                    if (!file.exists()) {
                        tvVideoDownload.setVisibility(View.VISIBLE);
                        tvVideoDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new DownloadVideo(App.getContext()).execute(url);
                                dialog.dismiss();
                            }
                        });
                    } else
                        tvVideoDownload.setVisibility(View.GONE);
                }
            }
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation dialog is separate; the action sheet is closed right after it
                // opens.
                new AlertDialog.Builder(activity)
                        .setTitle("Delete diary entry")
                        .setMessage("Are you sure you want to delete this diary entry?")
                        .setPositiveButton(App.getContext().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {

                                if (AppUtils.isNetworkAvailable(activity)) {

                                    onFeedDeleteClicked(feed);
                                } else {
                                    AppUtils.showInternetError(activity);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(App.getContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).setIcon(R.drawable.ic_bin).show();

                dialog.dismiss();
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // By Java precedence this reads (own feed AND edit right) OR user type "3".
                if (AppUtils.sharedpreferences.getString("userId", "").equalsIgnoreCase(feed.getUserDetails().getId()) &&
                        canEditDiaryEntry() || AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3")) {

                    if (feed.getFeedDetails().getFeed_type().equals("assignment")) {
                        // Homework can be edited only while nobody has replied; it opens
                        // EditHomeworkActivity, whose result refreshes that feed.
                        if (feed.getFeedDetails().getRepliedBy().size() == 0) {
                            Intent homeworkIntent = new Intent(getActivity(), EditHomeworkActivity.class);
                            homeworkIntent.putExtra("feed", feed);
                            startActivityForResult(homeworkIntent, EDIT_HOMEWORK_REQUEST);
                        } else {
                            Toast.makeText(getActivity(), "You cannot edit this feed because someone has already replied to this assessment", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Other feed types edit only their message text, in an inline dialog.
                        showEditDiaryEntryView(feed.getFeedDetails().getId(), feed.getFeedDetails().getFeed_type(), feed.getFeedDetails().getFeed_message());
                    }

                } else {
                    Toast.makeText(activity,
                            App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
                }

                dialog.dismiss();
            }
        });

        tvReportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each report or block option clears the reason box, shows the submit area and
                // records which option was chosen.
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "RU";
            }
        });

        tvReportContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "RC";
            }
        });

        tvBlockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "BU";
            }
        });

        tvBlockContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etReason.setText("");
                llViewSubmitReport.setVisibility(View.VISIBLE);
                checkClickStatus = "";
                checkClickStatus = "BC";
            }
        });

        tvSubmitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder;
                String replyTitle = "";

                // The confirmation text follows the last chosen option; with none chosen the
                // message is empty.
                if (Objects.equals(checkClickStatus, "RU")) {
                    replyTitle = "Are you sure you want to report the user?";
                } else if (Objects.equals(checkClickStatus, "RC")) {
                    replyTitle = "Are you sure you want to report the content?";
                } else if (Objects.equals(checkClickStatus, "BU")) {
                    replyTitle = "Are you sure you want to Block the User?";
                } else if (Objects.equals(checkClickStatus, "BC")) {
                    replyTitle = "Are you sure you want to Block the Content?";
                }


                // requireContext throws if the fragment is no longer attached when Submit is
                // tapped.
                builder = new android.app.AlertDialog.Builder(requireContext());
                builder.setTitle(App.getContext().getResources().getString(R.string.confirmation_message));
                builder.setMessage(replyTitle);
                final Dialog mainDialog = dialog;
                builder.setPositiveButton(App.getContext().getResources().getString(R.string.submit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // After half a second the thank-you text matching the chosen option is
                        // shown, and the action sheet is closed.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                {
                                    if (Objects.equals(checkClickStatus, "RU")) {
                                        Toast.makeText(requireContext(), "Thank you for reporting the user", Toast.LENGTH_SHORT).show();
                                    } else if (Objects.equals(checkClickStatus, "RC")) {
                                        Toast.makeText(requireContext(), "Thank you for reporting the content", Toast.LENGTH_SHORT).show();
                                    } else if (Objects.equals(checkClickStatus, "BU")) {
                                        Toast.makeText(requireContext(), "This User will be block within 24 hours", Toast.LENGTH_SHORT).show();
                                    } else if (Objects.equals(checkClickStatus, "BC")) {
                                        Toast.makeText(requireContext(), "Thank you for Block the Content,we will block this content in 48 hours", Toast.LENGTH_SHORT).show();
                                    }
                                    mainDialog.dismiss();
                                    llViewSubmitReport.setVisibility(View.GONE);
                                    etReason.setText("");
                                }
                            }
                        }, 500);
                    }
                });
                builder.setNegativeButton(App.getContext().getResources().getString(R.string.cancel).toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        // Cancel only hides the reason area; the action sheet stays open.
        tvCancelReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llViewSubmitReport.setVisibility(View.GONE);
            }
        });
    }

    private void makeFeedFavourite(final String feedId, final String status, final FeedListResponse.FeedArrayList feed) {

        // Called from a worker thread, so the progress dialog is shown through the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });

        // status is "yes" to add the feed to favourites and "no" to remove it.
        FeedFavouriteRequest request = new FeedFavouriteRequest(AppUtils.sharedpreferences.getString("schoolId", ""),
                AppUtils.sharedpreferences.getString("userId", ""), feedId, status);

        PeltavioRestClient.
                getInstance().
                getApiService().
                makeFeedFavourite(request).enqueue(new Callback<MakeFavouriteResponse>() {
            @Override
            public void onResponse(Call<MakeFavouriteResponse> call, Response<MakeFavouriteResponse> response) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

                if (response.isSuccessful()) {

                    if (response.body().isOk()) {

                        // new Handler() binds to the looper of the thread that delivers this
                        // callback.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                if (status.equals("yes")) {
                                    Toast.makeText(activity,
                                            App.getContext().getResources().getString(R.string.feed_make_favourite),
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(activity,
                                            App.getContext().getResources().getString(R.string.feed_remove_favourite),
                                            Toast.LENGTH_SHORT).show();
                                }

                                // Re-fetches this one feed so its favourite flag and row are
                                // updated.
                                getFeedListDataFromServer(0L, Long.parseLong(feedId));
                            }
                        });
                    } else {

                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity,
                                        App.getContext().getResources().getString(R.string.something_went_wrong),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } else {

                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,
                                    App.getContext().getResources().getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<MakeFavouriteResponse> call, Throwable t) {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity,
                                App.getContext().getResources().getString(R.string.something_went_wrong),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onFeedShareClicked(final FeedListResponse.FeedArrayList feed) {

        // User type "3", or the add right of feature 62, is needed to share.
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canShareFeed()) {

            AppUtils.showLoadingIndicatorDialog(true, "Fetching diaries", activity, false);
            // Reading the groups from the database runs off the UI thread at the highest priority;
            // the dialog is then built on the main looper.
            Thread thread = new Thread(new Runnable() {
                public void run() {

                    // Fetching group details from local database
                    diaryList = AppUtils.
                            databaseHandler.
                            getAllGroupsByUserId(Long.parseLong(AppUtils.sharedpreferences.getString("userId", "")));

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {

                            AppUtils.showLoadingIndicatorDialog(false, "Successfully fetched", activity, true);

                            View view =
                                    View.inflate(activity, R.layout.dialog, null);

                            ListView diaryListView = view.findViewById(R.id.listviewDiaryList);
                            cbSelectAll = view.findViewById(R.id.cbSelectAll);
                            cbSelectAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.custom_check_box, 0);

                            // The adapter reports its own select-all state back through
                            // treatSelectAllButton.
                            showDiariesAdapter = new ShowDiariesAdapter(activity, diaryList, FeedHomeScreenFragment.this);

                            diaryListView.setAdapter(showDiariesAdapter);

                            cbSelectAll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The toggle sets every diary to selected (1) or unselected
                                    // (0) and redraws the list.
                                    if (cbSelectAll.isSelected()) {

                                        cbSelectAll.setSelected(false);
                                        for (Diary diary : diaryList) {
                                            diary.setIsSelected(0);
                                        }
                                    } else {
                                        cbSelectAll.setSelected(true);
                                        for (Diary diary : diaryList) {
                                            diary.setIsSelected(1);
                                        }
                                    }
                                    showDiariesAdapter.notifyDataSetChanged();
                                }
                            });

                            new AlertDialog.Builder(activity)
                                    .setTitle(App.getContext().getResources().getString(R.string.select_diaries))
                                    .setView(view)
                                    .setPositiveButton(App.getContext().getResources().getString(R.string.share), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {

                                            List<String> diaryIds = new ArrayList<String>();
                                            // Only diaries marked 1 are sent; with none selected
                                            // the request carries an empty list.
                                            for (Diary diary : diaryList) {
                                                if (diary.getIsSelected() == 1) {

                                                    diaryIds.add("" + diary.getId());
                                                }
                                            }
                                            showProgress();

                                            // The request is built and sent from a new thread; the
                                            // progress dialog was shown first.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {

                                                    shareCurrentFeed(feed, diaryIds);
                                                }
                                            }).start();

                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                }
            });

            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();
        } else {
            Toast.makeText(activity,
                    App.getContext().getResources().getString(R.string.no_privilege),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void shareCurrentFeed(final FeedListResponse.FeedArrayList feed, List<String> diaryIds) {

        // The network is checked once more here because this runs on the share thread.
        if (AppUtils.isNetworkAvailable(activity)) {

            ShareFeedRequest request = new ShareFeedRequest(AppUtils.sharedpreferences.getString("schoolId", ""),
                    AppUtils.sharedpreferences.getString("userId", ""),
                    feed.getFeedDetails().getId(),
                    diaryIds);

            PeltavioRestClient.
                    getInstance().
                    getApiService().
                    shareFeed(request).enqueue(new Callback<ShareFeedResponse>() {
                @Override
                public void onResponse(Call<ShareFeedResponse> call, Response<ShareFeedResponse> response) {

                    if (response.isSuccessful() && response.body().isOk()) {

                        hideProgress();

                        Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // After sharing, the list is refreshed from the same anchor used
                        // elsewhere: index 11, or the last entry in shorter lists.
                        new GetFeedListDataFromServer().execute(Long.parseLong(
                                feedList.size() > 11 ? feedList.get(11).getFeedDetails().getId() : feedList.get(feedList.size() - 1).getFeedDetails().getId()),
                                0L);
                    } else {

                        // The message comes from the body when there is one, otherwise the generic
                        // error text.
                        hideProgress();
                        // An unsuccessful response carries no body
                        Toast.makeText(activity, response.body() != null ? response.body().getMessage()
                                : App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ShareFeedResponse> call, Throwable t) {

                    hideProgress();

                    Toast.makeText(activity,
                            App.getContext().getResources().getString(R.string.something_went_wrong),
                            Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            // Offline, this runs on the share thread, so hiding progress and the error are posted
            // to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {

                    hideProgress();
                    AppUtils.showInternetError(activity);
                }
            });
        }
    }

	public void showProgress() {
		// Creates the dialog once and shows the same instance on every later call.
		if (pdProgress == null) {
			pdProgress = DialogHandler.getInstance().createProgress(activity, activity);
		}
		pdProgress.show();
	}

	public void hideProgress() {
		// Dismisses only a showing dialog on an activity that is not finishing.
		if (pdProgress != null && pdProgress.isShowing() && !activity.isFinishing()) {
			pdProgress.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Pending offline posts are checked on each resume: uploaded when online, or announced
		// with a notification when offline.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				offlineFeedList = AppUtils.databaseHandler.getPendingFeedsFromDB(AppUtils.sharedpreferences.getString("userId", ""));
				if (offlineFeedList.size() > 0) {
					if (activity != null && AppUtils.isNetworkAvailable(activity)) {
						uploadPendingFeedsToServer();
					} else {
						// Shares id 101 with the upload progress notifications.
						showNotificationForPendingFeed(101);
					}
				}
			}
		});
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();

		// lastClickedFeedId has the form "feedId:kind" or "feedId:kind:comment", for example
		// "123:notification:comment".
		if (AppUtils.stringNotEmpty(AppUtils.lastClickedFeedId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// the parts are kept here: the scroll below clears lastClickedFeedId
					final String[] clicked = AppUtils.lastClickedFeedId.split(":");
					try {
						// A "comment" kind needs nothing here; "notification" scrolls to the feed
						// and "message" opens the inbox.
						if (!AppUtils.lastClickedFeedId.split(":")[1].equals("comment")) {
							if (AppUtils.lastClickedFeedId.split(":")[1].equals("notification")) {
								try {
									// Waits a second before looking the feed up in feedList.
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// 0 means the clicked feed is not in the loaded list, and then
								// nothing happens.
								if (findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0])) != 0) {
									// Within 20 positions of the last viewed feed the list scrolls
									// smoothly; farther away it jumps. The stored id is cleared in
									// both cases.
									if (Math.abs(findPositionByFeedId(AppUtils.sharedpreferences.getInt("lastViewedFeedId", 0)) - findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0]))) < 20) {
										recyclerView.smoothScrollToPosition(findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0])));
										AppUtils.lastClickedFeedId = "";
									} else {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												recyclerView.scrollToPosition(findPositionByFeedId(Integer.parseInt(AppUtils.lastClickedFeedId.split(":")[0])));
												AppUtils.lastClickedFeedId = "";
											}
										});
									}

									// A third part "comment" also opens the comments screen one
									// second later.
									if (clicked.length == 3) {
										if (clicked[2].equals("comment")) {
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														Thread.sleep(1000);
													} catch (InterruptedException e) {
														e.printStackTrace();
													}

													final Intent openComments = new Intent(activity, CommentsActivity.class);
													openComments.putExtra("commentsList", feedList.get(findPositionByFeedId(Integer.parseInt(clicked[0]))));
													activity.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// Request code 500 makes onActivityResult refresh
															// this feed when comments close with RESULT_OK.
															activity.startActivityForResult(openComments, 500);
														}
													});

												}
											}).start();
										}
									}
								}
							} else if (AppUtils.lastClickedFeedId.split(":")[1].equals("message")) {
								((MainActivity) activity).showInboxFragment();
							}
						}

					} catch (Exception ex) {
						// nothing to do
					}
				}
			}).start();

		}


		// Pending examination answers are checked on every resume, on a separate thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadPendingExaminationAnswers();
			}
		}).start();

	}

	private void uploadPendingExaminationAnswers() {
		// Every examination still stored locally is checked against its end time.
		List<ExaminationListingItem> examsFromDB = AppUtils.databaseHandler.getActiveExaminations();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		SharedPreferences.Editor editor = AppUtils.sharedpreferences.edit();
		for (ExaminationListingItem item : examsFromDB) {
			try {
				// End times are stored as "yyyy-MM-dd HH:mm:ss"; a parse error skips that
				// examination and goes to the next one.
				Date examDate = simpleDateFormat.parse(item.getExamEndDateTime());
				Date currentDate = new Date();
				// A finished examination loses its preference entry and is submitted
				// automatically.
				if (examDate.before(currentDate)) {
					editor.remove(item.getExamId());
					submitExamination(item);
				} else {
					// A running examination keeps its end time in preferences under its exam id.
					editor.putString(item.getExamId(), item.getExamEndDateTime());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// commit writes synchronously, which suits this background thread.
		editor.commit();
	}

	private void submitExamination(final ExaminationListingItem item) {
		Call<SubmitExaminationResponse> call = ExaminationRestClient.getInstance().getApiService().submitAnswerByStudent(createRequestToSubmitExamination(item));
		call.enqueue(new Callback<SubmitExaminationResponse>() {
			@Override
			public void onResponse(Call<SubmitExaminationResponse> call, Response<SubmitExaminationResponse> response) {
				// The local copy is deleted only after the server accepts the answers; a failure
				// leaves it for the next resume.
				if (response.isSuccessful() && response.body().isOk()) {
					AppUtils.databaseHandler.deleteExam(item.getExamId());
				}
			}

			@Override
			public void onFailure(Call<SubmitExaminationResponse> call, Throwable t) {
			}
		});
	}

	private ExamSubmissionRequest createRequestToSubmitExamination(ExaminationListingItem item) {
		ExamSubmissionRequest examSubmissionRequest = new ExamSubmissionRequest();
		examSubmissionRequest.setSchoolId(AppUtils.sharedpreferences.getString("schoolId", ""));
		examSubmissionRequest.setAcademicYearId(AppUtils.sharedpreferences.getString("academicYearId", ""));
		examSubmissionRequest.setStudentId(AppUtils.sharedpreferences.getString("userId", ""));
		examSubmissionRequest.setExaminationId(item.getExamId());
		examSubmissionRequest.setSubmittedAnswers(AppUtils.databaseHandler.getExamAnswers(item.getExamId()));
		examSubmissionRequest.setUserString(item.getUserString());
		// Marks the submission as automatic, made when the end time had passed.
		examSubmissionRequest.setAutoSubmitted(true);
		return examSubmissionRequest;
	}

	private void showNotificationForPendingFeed(int notificationId) {
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "MASWAV CHANNEL ID");
		// Android O and later need the channel to exist before a notification can be posted on it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel notificationChannel = new NotificationChannel("MASWAV CHANNEL ID", "TRAKKERZ CHANNEL NAME", NotificationManager.IMPORTANCE_DEFAULT);
			if (notificationManager != null) {
				notificationManager.createNotificationChannel(notificationChannel);
			}
		}
		// Later updates under the same id do not sound or vibrate again.
		builder.setOnlyAlertOnce(true);
		builder.setContentTitle(App.getContext().getResources().getString(R.string.attention))
				.setContentText(App.getContext().getResources().getString(R.string.there_are_pending_feeds_to_upload))
				.setSmallIcon(R.drawable.ic_app_launcher);
		if (notificationManager != null) {
			notificationManager.notify(notificationId, builder.build());
		}
	}

	private void uploadPendingFeedsToServer() {
		// One upload task per pending feed.
		if (offlineFeedList.size() > 0) {
			for (int i = 0; i < offlineFeedList.size(); i++) {
				// The field is set before each execute because the task's onPreExecute reads it
				// instead of its own argument.
				offlineFeed = offlineFeedList.get(i);
				UploadToCloudinary uploadToCloudinary = new UploadToCloudinary();
				// AsyncTask.execute runs tasks one after another on the serial executor.
				uploadToCloudinary.execute(offlineFeed);
			}
		}
	}

	private void sendPostDataToServer(final FeedPost forumpost) {
		Gson gson_post = new Gson();
		// The post itself is sent as JSON text beside the multipart file parts.
		String json_post = gson_post.toJson(forumpost);
		List<MultipartBody.Part> files = new ArrayList<>();
		int mediaSize = 0;
		// Parts are named photo0, photo1, … or file0, file1, …, or "video", matching the
		// attachment type.
		if (forumpost.getAttachmentType().equalsIgnoreCase("photo")) {
			if (forumpost.getType().equalsIgnoreCase("assignment")) {
				// Homework photos are attached only below Android 11; other photo posts always
				// attach them.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
					mediaSize = forumpost.getFeedPhotoList().size();
					for (int i = 0; i < mediaSize; i++) {
						files.add(AppUtils.prepareFilePart("photo" + i, forumpost.getFeedPhotoList().get(i).getPath()));
					}
				}

			} else {
				mediaSize = forumpost.getFeedPhotoList().size();
				for (int i = 0; i < mediaSize; i++) {
					files.add(AppUtils.prepareFilePart("photo" + i, forumpost.getFeedPhotoList().get(i).getPath()));
				}
			}

		} else if (forumpost.getAttachmentType().equalsIgnoreCase("file")) {

			// Below Android 11 every listed file is attached.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {

				mediaSize = forumpost.getFeedFileList().size();
				for (int i = 0; i < mediaSize; i++) {
					files.add(AppUtils.prepareFilePart("file" + i, forumpost.getFeedFileList().get(i).getPath()));
				}
			} else {
				mediaSize = forumpost.getFeedFileList().size();
				// On Android 11 and later, files are attached only when the first file path lies
				// in one of the two app userfiles folders checked here.
				if (forumpost.getFeedFileList().get(0).getPath().contains("com.peltavio/files/userfiles")) {
					for (int i = 0; i < mediaSize; i++) {
						files.add(AppUtils.prepareFilePart("file" + i, forumpost.getFeedFileList().get(i).getPath()));
					}
				}

				if (forumpost.getFeedFileList().get(0).getPath().contains("com.alcps.peltavio/files/userfiles")) {
					for (int i = 0; i < mediaSize; i++) {
						files.add(AppUtils.prepareFilePart("file" + i, forumpost.getFeedFileList().get(i).getPath()));
					}
				}
			}
		} else if (forumpost.getAttachmentType().equalsIgnoreCase("video")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
				// Below Android 11 the compressed video cached by MediaController is preferred
				// over the original path.
				if (MediaController.cachedFile != null && MediaController.cachedFile.getPath() != null && AppUtils.stringNotEmpty(MediaController.cachedFile.getPath())) {
					files.add(AppUtils.prepareFilePart("video", MediaController.cachedFile.getPath()));
				} else {
					files.add(AppUtils.prepareFilePart("video", forumpost.getVideoPath()));
				}

			} else {
				files.add(AppUtils.prepareFilePart("video", forumpost.getVideoPath()));
			}
		}

		Log.d("uploadedPath", "uploadedPath  sendPostDataToServer11");
		PeltavioRestClient.getInstance().getApiService().postData(json_post, files)
				.enqueue(new Callback<FeedPostResponse>() {
					@Override
					public void onResponse(Call<FeedPostResponse> call,
										   Response<FeedPostResponse> response) {
						if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
							// A successful post removes the record that onPreExecute marked
							// "uploading".
							AppUtils.databaseHandler.deletePendingFromDB("uploading", forumpost.getUniqueId());
							Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.success_posting), Toast.LENGTH_SHORT).show();

							// The list is refreshed from the usual anchor only when a feed already
							// exists.
							if (feedList.size() > 1) {
								new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get(feedList.size() > 11 ? 11 : (feedList.size() - 1)).getFeedDetails().getId()), 0L);
							}


							if (totalUploadableAttachmentsCount > 0) {
								// The server's message text decides between the "sent for
								// approval" and plain completion notifications.
								if (response.body().getMessage().equalsIgnoreCase("Feed has been sent for approval!")) {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.attachment_complete_for_approval), 100, false, false);
								} else {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.attachment_upload_complete), 100, false, false);
								}
							} else {
								if (response.body().getMessage().equalsIgnoreCase("Feed has been sent for approval!")) {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.upload_complete_go_for_admin_approval), 100, false, false);
								} else {
									AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.upload_complete), 100, false, false);
								}
							}

						} else {
							// Status code 1000 removes the pending post; any other rejection puts
							// it back to "pending" for the next resume.
							if (response.body() != null && response.body().getStatusCode() == 1000) {
								AppUtils.databaseHandler.deletePendingFromDB("uploading", forumpost.getUniqueId());

							} else {
								AppUtils.databaseHandler.updatePendingFeedStatus("uploading", "pending", forumpost.getUniqueId());
							}

						}
					}


					@Override
					public void onFailure(Call<FeedPostResponse> call, Throwable t) {
						if (totalUploadableAttachmentsCount > 0) {
							AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.error_uploading_attachments), 100, false, false);
						}
						Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.error_posting), Toast.LENGTH_SHORT).show();
						// A network failure also returns the post to "pending".
						AppUtils.databaseHandler.updatePendingFeedStatus("uploading", "pending", forumpost.getUniqueId());
					}
				});
	}

	@Override
	public void onProfileClicked(final FeedListResponse.FeedArrayList feed) {
		if (AppUtils.sharedpreferences != null) {
			// Profile access depends on the user type: type 3 always, types 4, 5, 6 and 7 through
			// view rights.
			if (canViewOthersProfile(SP.USER_TYPE_ID() + "")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The profile comes from the local search-user table, off the UI thread.
						Profile profile = AppUtils.databaseHandler.getSingleSearchUser(feed.getUserDetails().getId(), feed.getUserDetails().getUser_type_id());
						// A userId of 0 means the author is not in the local table, which gets the
						// no-privilege message.
						if (profile.getUserId() != 0) {
							profile.setDiaryList(AppUtils.databaseHandler.getDiaryListFromUserId(Integer.parseInt(feed.getUserDetails().getId())));
							final Intent intent = new Intent(activity, UserNewProfile.class);
							Bundle args = new Bundle();
							args.putSerializable("userDetails", profile);
							// "fromOthers" is set to false for profiles opened from a feed.
							args.putBoolean("fromOthers", false);
							intent.putExtras(args);
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									startActivity(intent);
								}
							});
						} else {
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}).start();


			} else {
				Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
			}


		}
	}

	@Override
	public void onLikeCountClicked(String feedId) {
		fetchFeedLikeUserList(Long.parseLong(feedId));
	}

	private void fetchFeedLikeUserList(long feedId) {
		// The like list is not requested when the fragment has no activity or it is finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			showProgress();
			FetchFeedLikeUserListRequest fetchFeedLikeUserListRequest = new FetchFeedLikeUserListRequest(SP.SCHOOL_ID(), feedId);
			Call<FetchFeedLikeUserListResponse> call = PeltavioRestClient.getInstance().getApiService().fetchFeedLikeUserList(fetchFeedLikeUserListRequest);
			call.enqueue(new Callback<FetchFeedLikeUserListResponse>() {
				@Override
				public void onResponse(Call<FetchFeedLikeUserListResponse> call, Response<FetchFeedLikeUserListResponse> response) {
					hideProgress();
					// A list is shown only for an ok answer; otherwise the server's message or a
					// generic text is toasted.
					if (response.isSuccessful() && response.body().isOk()) {
						showFeedLikeUserList(response.body().getResponseObject());
					} else {
						// Exceptions while toasting, for example with no activity, are swallowed.
						try {
							if (response.body() != null && response.body().getMessage() != null) {
								Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.oops_something_went_wrong), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ignored) {

						}
					}
				}

				@Override
				public void onFailure(Call<FetchFeedLikeUserListResponse> call, Throwable t) {
					// Progress is hidden and the error shown only while the activity is still
					// usable.
					try {
						if (getActivity() != null && !getActivity().isFinishing() && App.getContext() != null && App.getContext().getResources() != null) {
							hideProgress();
							Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}

    private void showFeedLikeUserList(List<FetchFeedLikeUser> fetchFeedLikeUsers) {
        if (getActivity() == null){
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Liked by");

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View subView = inflater.inflate(R.layout.voter_details_dialog_screen, null);

        alertDialog.setView(subView);

        FeedLikeUsersAdapter adapter = new FeedLikeUsersAdapter(fetchFeedLikeUsers, getActivity());
        RecyclerView rvMembers = subView.findViewById(R.id.rvMembers);
        rvMembers.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Without an item animator, rows appear without change animations.
        rvMembers.setItemAnimator(null);
        rvMembers.setAdapter(adapter);

        alertDialog.setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        final AlertDialog alert = alertDialog.create();

        // Created either way, but shown only if the activity is not finishing.
        if (!getActivity().isFinishing()) {
                alert.show();
        }
    }

    private boolean canMakeFavourite() {
        // The first privilege with feature 21 decides, and only its add flag "Y" allows
        // favourites; no such privilege means false.
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 21) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }

        return false;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when the fragment becomes visible to the user, for example as a pager page; before
        // the view exists nothing is done.
        if (isVisibleToUser && getView() != null) {

            String preShortcutString = AppUtils.sharedpreferences.getString("Shortcut", "");
            Gson gson = new Gson();
            Type type = new TypeToken<List<ShortcutModel>>() {
            }.getType();
            if (preShortcutString != null) {
                ArrayList<ShortcutModel> preShortcutList = gson.fromJson(preShortcutString, type);
                // Same merge as in setData: an equal-length saved list is used as is, otherwise
                // saved selections are copied onto the fresh list.
                if (preShortcutList != null && preShortcutList.size() != 0) {
                    setUpShortcut();
                    if (shortcutList.size() != preShortcutList.size()) {
                        updateShortcutListByPrivilege(preShortcutList);
                    } else {
                        shortcutList = preShortcutList;
                    }
                } else {
                    setUpShortcut();
                }

                if (shortcutList != null && shortcutList.size() != 0) {

                    // Same meaning as in setData; values of 3 or more fall into the last branch.
                    int fabCount = setConstantsForFAB();

                    isShortcutNeeded = true;
                    // shown again after an earlier visit with none chosen hid it
                    fabCreate.setVisibility(View.VISIBLE);


                    // With no selection the menu is hidden again and upward scrolls will not bring
                    // it back.
                    if (fabCount == 0) {

                        isShortcutNeeded = false;

                        fabCreate.setVisibility(View.GONE);

                    } else if (fabCount == 1) {
                        fabTop.setVisibility(View.GONE);
                        fabMiddle.setVisibility(View.GONE);
                    } else if (fabCount == 2) {
                        // Made visible, then shown or hidden without animation depending on
                        // whether the menu is open.
                        fabMiddle.setVisibility(View.VISIBLE);
                        if (fabCreate.isOpened()) {

                            fabMiddle.show(false);

                        } else {

                            fabMiddle.hide(false);

                        }

                        fabTop.setVisibility(View.GONE);
                    } else {
                        // With three or more selected, both upper buttons are visible, and hidden
                        // without animation while the menu is closed.
                        fabTop.setVisibility(View.VISIBLE);
                        fabMiddle.setVisibility(View.VISIBLE);

                        if (fabCreate.isOpened()) {
                            //do nothing
                        } else {
                            fabTop.hide(false);
                            fabMiddle.hide(false);
                        }
                    }

                    // Icons and labels follow the ids chosen by setConstantsForFAB.
                    setSRCforfabs(FAB_BOTTOM, fabBottom);
                    setSRCforfabs(FAB_MIDDLE, fabMiddle);
                    setSRCforfabs(FAB_TOP, fabTop);

                }

                // Saves the list, merged or not, so the next visit starts from it.
                saveShortcutListFromPreference();
            }


            /* Hide keypad code */
            final View view = activity.getCurrentFocus();

            // Closes the soft keyboard left open by whatever view has focus in the activity.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Each time the page becomes visible, the feed list is refreshed from the usual
            // anchor.
            if (AppUtils.isNetworkAvailable(activity)) {
                if (feedList.size() > 1) {
                    new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get(feedList.size() > 11 ? 11 : feedList.size() - 1).getFeedDetails().getId()), 0L);
                } else {
                    new GetFeedListDataFromServer().execute(0L, 0L);
                }
            } else {
                AppUtils.showInternetError(activity);
            }
        }
    }

    private void setUpShortcut() {

        Resources resources = App.getContext().getResources();

        // Order matters: setConstantsForFAB takes the first three selected entries in this order.
        shortcutList = new ArrayList<>();
        //add create diary here
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canCreateDiary()) {
            // Create-diary and diary-entry shortcuts exist only for user type "3" or with the
            // matching add rights.
            shortcutList.add(new ShortcutModel(resources.getString(R.string.create_diary), false));
        }

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canCreateDiaryEntry()) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.diary_entry), false));
        }
        // Notifications is always offered and preselected.
        shortcutList.add(new ShortcutModel(resources.getString(R.string.notifications), true));

        // Upcoming birthdays is offered only to user type "3".
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3")) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.upcoming_birthdays), false));
        }

        if (AppUtils.sharedpreferences.getBoolean("hasMarksModule", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.marksheet), false));
        }

        if (AppUtils.sharedpreferences.getBoolean("hasFeesModule", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.fees), false));
        }

        // Attendance appears, preselected, when either attendance mode is enabled.
        if (AppUtils.sharedpreferences.getBoolean("hasNormalAttendance", false) || AppUtils.sharedpreferences.getBoolean("hasAdvancedAttendance", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.attendance_title), true));
        }

        // View diary is always offered and preselected. For a type-3 user with marks, fees and
        // normal attendance this yields Notifications, Attendance and View diary as the three
        // selected entries.
        shortcutList.add(new ShortcutModel(resources.getString(R.string.view_diary), true));

        if (AppUtils.sharedpreferences.getBoolean("hasBusTracking", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.track_bus), false));
        }

    }

    private void updateShortcutListByPrivilege(ArrayList<ShortcutModel> preShortcutList) {

        // Walks the freshly built list; afterwards shortcutList holds the current shortcuts in
        // privilege order, with saved selections copied where names line up.
        for (int i = 0; i < shortcutList.size(); i++) {

            // Same name at the same index: the saved selection is kept.
            if (i < preShortcutList.size()
                    && shortcutList.get(i).getShortcutName().equals(preShortcutList.get(i).getShortcutName())) {
                shortcutList.get(i).setSelected(preShortcutList.get(i).isSelected());
            } else {

                if (shortcutList.size() > preShortcutList.size()) {
                    // The fresh list is longer, so its entry is inserted into the saved list to
                    // realign. For fresh [A, B, C] and saved [A, C], B is inserted and C then
                    // matches.
                    preShortcutList.add(i, shortcutList.get(i));
                } else {
                    // The saved list is not shorter, so its mismatching entry is dropped and index
                    // i is checked again. For fresh [A, C] and saved [A, B, C], B is removed and C
                    // then matches.
                    preShortcutList.remove(preShortcutList.get(i));
                    i--;
                }

            }
        }

    }

    private void saveShortcutListFromPreference() {
        // Replaces the shared editor field with a new editor.
        editor = AppUtils.sharedpreferences.edit();
        Gson gson = new Gson();
        // Only the list is stored; the button ids are recomputed from it on the next load.
        String json = gson.toJson(shortcutList);
        editor.putString("Shortcut", json);
        editor.apply();
    }

    // Assigns the first three selected shortcuts to the bottom, middle and top FABs and returns how many were selected
    private int setConstantsForFAB() {
        // i is the next button slot: 1 is bottom, 2 is middle, 3 is top.
        int i = 1;
        if (shortcutList != null && shortcutList.size() > 0) {
            for (int index = 0; index < shortcutList.size(); index++) {

                try {
                    // Selected entries past the third still advance i, so the returned count can
                    // be larger than 3.
                    if (shortcutList.get(index).isSelected()) {
                        switch (i) {
                            case 1:
                                // A name missing from shortCutMap throws when the null is unboxed,
                                // which skips both this assignment and the increment.
                                FAB_BOTTOM = shortCutMap.get(shortcutList.get(index).getShortcutName());
                                break;
                            case 2:
                                FAB_MIDDLE = shortCutMap.get(shortcutList.get(index).getShortcutName());
                                break;
                            case 3:
                                FAB_TOP = shortCutMap.get(shortcutList.get(index).getShortcutName());
                                break;
                        }
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Example: with Notifications, Attendance and View diary selected, bottom gets 3, middle
        // 7, top 8, and 3 is returned.
        return i-1;
    }

    private void setSRCforfabs(int source, FloatingActionButton fab) {
        Resources resources = App.getContext().getResources();
        // An id with no case leaves the button's icon and label unchanged.
        switch (source) {
            case CREATE_DIARY:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_creatediary_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.create_diary).toLowerCase()));
                break;

            case DIARY_ENTRY:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_contract));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.diary_entry).toLowerCase()));
                break;

            case VIEW_NOTIFICATION:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notification_bell_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.notifications).toLowerCase()));
                break;

            case UPCOMING_BIRTHDAYS:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_birthdaycake_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.upcoming_birthdays).toLowerCase()));
                break;

            case MARKSHEET:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_diploma_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.marksheet).toLowerCase()));
                break;

            case FEES:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wallet_new_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.fees).toLowerCase()));
                break;

            // The attendance label uses a different string resource from the one used as the
            // shortcut's map key.
            case ATTENDANCE:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_attendance_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.attendance).toLowerCase()));
                break;

            case VIEW_DIARY:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notebook_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.view_diary).toLowerCase()));
                break;

            case TRACK_BUS:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_schoolbus_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.track_bus).toLowerCase()));
                break;
        }
    }

    private void deleteFeed(final FeedListResponse.FeedArrayList feed) {
        // The dialog is hidden in both callbacks, whatever the outcome.
        showProgress();
        PeltavioRestClient.getInstance().getApiService()
                .deleteFeed(
                        feed.getFeedDetails().getId(),
                        AppUtils.sharedpreferences.getString("userId", ""),
                        AppUtils.sharedpreferences.getString("schoolId", ""),
                        AppUtils.sharedpreferences.getString("userTypeId", ""),
                        AppUtils.sharedpreferences.getString("academicYearId", "")
                )
                .enqueue(new Callback<FeedDefaultResponse>() {
                    @Override
                    public void onResponse(Call<FeedDefaultResponse> call, Response<FeedDefaultResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            // While filtered, the feed is also removed from the saved full list,
                            // so resetting the filter does not bring it back.
                            if (isFiltered) {
                                filterFeedList.remove(feed);
                            }

                            // Removed from the list the adapter holds; notifyDataSetChanged then
                            // redraws it.
                            feedList.remove(feed);

                            Toast.makeText(activity, App.getContext().getResources().getString(R.string.feed_delete), Toast.LENGTH_SHORT).show();

                            adapter.notifyDataSetChanged();

                            // The cached copy is deleted on a separate thread after the UI update.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.databaseHandler.deleteFeed(Long.parseLong(feed.getFeedDetails().getId()));
                                }
                            }).start();
                        } else if (response.body() != null && response.body().getMessage() != null) {
                            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }

                    @Override
                    public void onFailure(Call<FeedDefaultResponse> call, Throwable t) {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.check_connectivity), Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }
                });

    }

    private boolean canDeleteDiaryEntry(List<UserPrivileges> userPrivileges) {
        // The first privilege with feature 13 decides; its delete flag "Y" allows deletion.
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 13) {
                return userPrivilege.getFeatures().isDelete().equalsIgnoreCase("Y");
            }
        }

        return false;
    }

    /**
     * Maps the user type to its view right: "3" always true, "4" feature 46, "5" feature 48, "6"
     * and "7" feature 47, any other type false.
     */
    private boolean canViewOthersProfile(String userTypeId) {
        if (userTypeId == null) {
            userTypeId = "";
        }
        switch (userTypeId) {
            case "3":
                return true;

            case "4":
                return hasPrivilegeByFeatureId(46);

            case "5":
                return hasPrivilegeByFeatureId(48);

            case "6":
            case "7":
                return hasPrivilegeByFeatureId(47);
        }
        return false;
    }

    private boolean hasPrivilegeByFeatureId(int featureId) {
        // With no privileges loaded, access is granted.
        if (userPrivileges == null) return true;
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == featureId) {
                // A null view flag counts as no access.
                return userPrivilege.getFeatures().isView() != null && userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
            }
        }

        return false;
    }

    private boolean canCreateDiary() {
        // Feature 43's add flag allows creating diaries; a null list allows it.
        if (userPrivileges == null) return true;

        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 43) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    /**
     * Feature 13's add flag allows diary entries; a null list allows it.
     */
    private boolean canCreateDiaryEntry() {
        if (userPrivileges == null) return true;

        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 13) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private void showEnterMobileNumberDialog() {
        //inflate the mobile number dialog
        LinearLayout container = new LinearLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.enter_mobile_number, container);
        final EditText etForgotPasswordMobileNumber = container.findViewById(R.id.etForgotPasswordMobileNumber);


        // Null button listeners at build time, then real listeners after show, keep the dialog
        // open when the input is rejected.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setPositiveButton(App.getContext().getResources().getString(R.string.update), null)
                .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), null)
                .setView(container)
                .create();

        alertDialog.show();

        // getButton returns the buttons only after show, so the listeners are attached here.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows its own message; otherwise the trimmed number must pass
                // both validators.
                if (etForgotPasswordMobileNumber.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.phone_number_field_empty),
                            Toast.LENGTH_LONG).show();
                } else if (!(etForgotPasswordMobileNumber.getText().toString().trim().equalsIgnoreCase("")) &&
                        AppUtils.isValidMobile(etForgotPasswordMobileNumber.getText().toString().trim()) &&
                        AppUtils.isValidPhoneNumber(etForgotPasswordMobileNumber.getText().toString().trim())) {

                    // The dialog closes before the update answers; updateMobileNumber reports its
                    // own result.
                    updateMobileNumber(etForgotPasswordMobileNumber.getText().toString().trim());
                    alertDialog.dismiss();
                    // Closing the prompt either way moves on to the rating check.
                    checkIfAppRated();
                } else {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.please_enter_a_valid_phone_number),
                            Toast.LENGTH_LONG).show();
                }
            }
        });


        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                checkIfAppRated();
            }
        });
    }

    private void updateMobileNumber(final String mobileNumberEntered) {
        // Progress stays up until either callback hides it.
        showProgress();
        PeltavioRestClient.getInstance().getApiService()
                .updateUserMobileNumber(
                        AppUtils.sharedpreferences.getString("userId", ""),
                        AppUtils.sharedpreferences.getString("schoolId", ""),
                        AppUtils.sharedpreferences.getString("userTypeId", ""),
                        AppUtils.sharedpreferences.getString("academicYearId", ""),
                        mobileNumberEntered
                )
                .enqueue(new Callback<FeedDefaultResponse>() {
                    @Override
                    public void onResponse(Call<FeedDefaultResponse> call, Response<FeedDefaultResponse> response) {
                        // On success the number is stored, which stops checkIfMobileNumberAdded
                        // from prompting again.
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            editor.putString("mobileNumber", mobileNumberEntered);
                            editor.apply();

                            // The user's local search-user record is updated off the callback
                            // thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    AppUtils.databaseHandler.updateSingleSearchUser(AppUtils.sharedpreferences.getString("userId", ""), mobileNumberEntered);
                                }
                            }).start();

                        } else if (response.body() != null) {
                            // A rejected update shows the server's message.
                            Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }

                    @Override
                    public void onFailure(Call<FeedDefaultResponse> call, Throwable t) {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.check_connectivity), Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }
                });
    }

    private void checkIfMobileNumberAdded() {
        String mobileNumber = AppUtils.sharedpreferences.getString("mobileNumber", "");
        // Only users without a stored mobile number are counted and prompted.
        if (mobileNumber.equalsIgnoreCase("")) {
            int counter = AppUtils.sharedpreferences.getInt("mobileNumberCounter", 0);
            // The counter runs 0 to 12; the dialog shows at 12.
            if (counter >= 12) {
                showEnterMobileNumberDialog();
            }
            // Wraps modulo 13, so 11 becomes 12 with no dialog, and 12 shows the dialog and
            // becomes 0, giving one prompt every 13 screen creations.
            editor.putInt("mobileNumberCounter", (counter + 1) % 13);
            editor.apply();
        }
    }

    private void showEditDiaryEntryView(final String feedId, final String feedType, final String oldContent) {
        LinearLayout linearLayout = new LinearLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.feed_edit_layout, linearLayout);
        final EditText editDiaryEntry = linearLayout.findViewById(R.id.editDiaryEntry);

        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setPositiveButton(App.getContext().getResources().getString(R.string.done), null)
                .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), null)
                .setView(linearLayout).create();
        // Starts from the current message so it can be edited in place.
        if (!oldContent.equalsIgnoreCase("")) {
            editDiaryEntry.setText(oldContent);
        } else {
            editDiaryEntry.setText("");
        }
        // Places the cursor after the existing text.
        editDiaryEntry.setSelection(editDiaryEntry.getText().length());
        alertDialog.show();

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected with a hint; the dialog stays open.
                if (editDiaryEntry.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.edit_description), Toast.LENGTH_LONG).show();
                } else {
                    // Text equal to the old content after trimming is not sent.
                    if (!editDiaryEntry.getText().toString().trim().equalsIgnoreCase(oldContent)) {
                        if (AppUtils.isNetworkAvailable(activity)) {
                            AppUtils.showLoadingIndicatorDialog(true,
                                    App.getContext().getResources().getString(R.string.editing_feed), activity, false);

                            // The trimmed text is sent as the feed's new content.
                            EditFeedRestClient.getInstance().getApiService().editFeed(createRequestToEditFeed(feedId, feedType, editDiaryEntry.getText().toString().trim())).enqueue(new Callback<EditFeedResponse>() {
                                @Override
                                public void onResponse(Call<EditFeedResponse> call, Response<EditFeedResponse> response) {
                                    if (response.isSuccessful()) {
                                        if (response.body().isOk()) {
                                            AppUtils.showLoadingIndicatorDialog(false, response.body().getMessage(), activity, true);
                                            alertDialog.dismiss();
                                            // After one second the edited feed is re-fetched
                                            // alone, on the Timer's thread.
                                            Timer timer = new Timer();
                                            timer.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    getFeedListDataFromServer(0L, Long.parseLong(feedId));
                                                }
                                            }, 1000);
                                        } else {
                                            AppUtils.showLoadingIndicatorDialog(false, response.body().getMessage(), activity, false);
                                        }
                                    } else {
                                        AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(R.string.there_was_an_error), activity, false);
                                    }
                                }

                                @Override
                                public void onFailure(Call<EditFeedResponse> call, Throwable t) {
                                    AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(R.string.there_was_an_error), activity, false);
                                }
                            });
                        } else {
                            AppUtils.showInternetError(activity);
                        }

                    } else {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.edited_content_same), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private EditFeedsRequest createRequestToEditFeed(String feedId, String feedType, String feedContent) {
        EditFeedsRequest editFeedsRequest = new EditFeedsRequest();
        // School, year and user ids come from SP rather than being read from preferences here.
        editFeedsRequest.setAcademicYearId(SP.ACADEMIC_YEAR_ID());
        editFeedsRequest.setFeedId(feedId);
        editFeedsRequest.setFeedType(feedType);
        editFeedsRequest.setSchoolId(SP.SCHOOL_ID());
        editFeedsRequest.setUserId(SP.USER_ID());

        EditedContent editedContent = new EditedContent();
        // Only the "feed" field is sent as modified.
        editedContent.setField("feed");
        editedContent.setValue(feedContent);
        List<EditedContent> modifiedContent = new ArrayList<>();
        modifiedContent.add(editedContent);
        editFeedsRequest.setModifiedContent(modifiedContent);
        return editFeedsRequest;
    }

    private boolean canEditDiaryEntry() {
        // Feature 13's edit flag decides; no matching privilege means false.
        for (UserPrivileges privilege : userPrivileges) {
            if (privilege.getFeatures().getFeatureId() == 13) {
                return privilege.getFeatures().isEdit().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canShareFeed() {
        // Feature 62's add flag decides sharing; no matching privilege means false.
        for (UserPrivileges privilege : userPrivileges) {
            if (privilege.getFeatures().getFeatureId() == 62) {
                return privilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    /**
     * Downloads a video to the Downloads folder under the app's external files directory and
     * reports progress in a notification. Tapping the finished notification plays the file.
     */
    private class DownloadVideo extends AsyncTask<String, Integer, String> {
        private Context context;
        private NotificationManagerCompat notificationManager;
        private NotificationCompat.Builder mBuilder;
        private int uniqueId;

        public DownloadVideo(Context context) {
            this.context = context;
            // The time in milliseconds, cast to int, is used as both the notification id and the
            // channel id.
            uniqueId = (int) Calendar.getInstance().getTimeInMillis();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(context, App.getContext().getResources().getString(R.string.download_started), Toast.LENGTH_SHORT).show();
            // Starts as an indeterminate progress bar until the first percentage arrives.
            mBuilder = new NotificationCompat.Builder(context, uniqueId + "")
                    .setSmallIcon(R.drawable.ic_peltavio)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_peltavio))
                    .setContentTitle(App.getContext().getResources().getString(R.string.downloading_video))
                    .setContentText(App.getContext().getResources().getString(R.string.processing_please_wait))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .setProgress(100, 0, true);

            // Each download gets its own channel on Android O and later, with the sound turned
            // off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = App.getContext().getResources().getString(R.string.video);
                String description = App.getContext().getResources().getString(R.string.download_in_progress);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(uniqueId + "", name, importance);
                channel.setDescription(description);
                channel.setSound(null, null);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
            // Posts the first state; onProgressUpdate and onPostExecute update the same id.
            notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(uniqueId, mBuilder.build());
        }


        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Switches to a determinate bar showing the percentage from doInBackground.
            mBuilder.setContentText(App.getContext().getResources().getString(R.string.in_progress))
                    .setProgress(100, progress[0], false)
                    .setContentInfo(progress[0] + "%");
            notificationManager.notify(uniqueId, mBuilder.build());
        }

        @Override
        protected void onPostExecute(String pathToFile) {
            // A non-empty path means the download completed; null means any failure or
            // cancellation.
            if (AppUtils.stringNotEmpty(pathToFile)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is shared through the FileProvider so the video player can read it.
                intent.setDataAndType(FileProvider.getUriForFile(context, "com.saventhdayadventist.peltavio.fileprovider", new File(pathToFile)), "video/*");
                // FLAG_GRANT_READ_URI_PERMISSION lets the opened player read the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FLAG_IMMUTABLE keeps the intent from being changed by the receiving app; Android
                // 12 and later require a mutability flag.
                PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                Toast.makeText(context, App.getContext().getResources().getString(R.string.download_successful), Toast.LENGTH_SHORT).show();
                mBuilder.setContentTitle(App.getContext().getResources().getString(R.string.video_downloaded))
                        .setContentText(App.getContext().getResources().getString(R.string.tap_to_play))
                        .setContentInfo(App.getContext().getResources().getString(R.string.done))
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
                notificationManager.notify(uniqueId, mBuilder.build());
            } else {
                Toast.makeText(context, App.getContext().getResources().getString(R.string.download_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                mBuilder.setContentTitle(App.getContext().getResources().getString(R.string.download_failed))
                        .setContentText(App.getContext().getResources().getString(R.string.please_try_again_later))
                        .setContentInfo(App.getContext().getResources().getString(R.string.failed))
                        .setProgress(100, 0, false);
                notificationManager.notify(uniqueId, mBuilder.build());
            }
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // -1 when the server sends no length; progress is then not published.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();

                // Created on first use if missing.
                File sPeltavioDirectory = new File(context.getExternalFilesDir("") + "/PeltavioCRM/Downloads");
                // The file name is the URL's last path segment, matching the existence check in
                // onFeedLongClick.
                String downloadFilePath = sPeltavioDirectory + "/" + sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);
                if (!sPeltavioDirectory.exists())
                    sPeltavioDirectory.mkdirs();
                output = new FileOutputStream(downloadFilePath);
                // Copies in 4096-byte chunks.
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // A cancelled task stops mid-copy and returns null; finally still closes the
                    // output.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // Computed in long arithmetic so large files do not overflow. For example,
                    // 250,000 of 1,000,000 bytes publishes 25.
                    if (fileLength > 0)
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                return downloadFilePath;
            } catch (Exception ignored) {
                // a failed download is reported by returning null
            } finally {
                // Both streams are closed even after a failure; close errors are ignored.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }
    }

    /**
     * Prepares one pending post for sending, then hands it to sendPostDataToServer. The pending
     * record moves from "pending" to "uploading" before the work starts.
     */
    public class UploadToCloudinary extends AsyncTask<OfflineFeed, Integer, OfflineFeed> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary onPreExecute");
            // Marks the feed held in the offlineFeed field as uploading, so a later resume does
            // not pick it up again.
            AppUtils.databaseHandler.updatePendingFeedStatus("pending", "uploading", offlineFeed.getUniqueId());
        }

        @Override
        protected void onPostExecute(final OfflineFeed offlineFeed) {
            super.onPostExecute(offlineFeed);
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary onPostExecute");
            // A null feed has nothing to send.
            if (offlineFeed == null) {
                return;
            }
            // The post is sent from a new thread; sendPostDataToServer then deletes the record or
            // resets it to "pending".
            if (hasMediaUploadedSuccessfully) {
                new Thread(new Runnable() {
                    public void run() {
                        Log.d("uploadedPath", "uploadedPath UploadToCloudinary sendPostDataToServer");
                        sendPostDataToServer(offlineFeed.getFeed());
                    }
                }).start();
            } else {
                // The error toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.there_was_an_error_while_uploading_request_you_to_try_again), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The progress[] array looks something like this : progress[0]=currently uploading, progress[1]=total count, progress[2]=percentage
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary onProgressUpdate");
            // Shown under the same notification id 101 used by the other upload messages.
            AppUtils.showUploadProgressInNotificationBar(activity, 101, "Uploading attachments:\t(" + progress[0] + " of " + progress[1] + ")\t\t" + progress[2] + "%", progress[2], false, true);
        }

        @Override
        protected OfflineFeed doInBackground(OfflineFeed... offlineFeeds) {
            Log.d("uploadedPath", "uploadedPath UploadToCloudinary doInBackground");
            // Only the first argument is used.
            OfflineFeed tempOfflineFeed = offlineFeeds[0];
            if (tempOfflineFeed == null) {
                return tempOfflineFeed;
            }
            // Reset before each post, so a text-only post reports no attachments.
            totalUploadableAttachmentsCount = 0;
            try {
                // The attachment type chooses the counting and the notification text.
                if (tempOfflineFeed.getFeed().getAttachmentType().equalsIgnoreCase("photo")) {
                    totalUploadableAttachmentsCount = tempOfflineFeed.getFeed().getFeedPhotoList().size();
                    // The plural text is used for more than one attachment.
                    AppUtils.showUploadProgressInNotificationBar(activity, 101, (totalUploadableAttachmentsCount>1)?App.getContext().getResources().getString(R.string.uploading_attachments):App.getContext().getResources().getString(R.string.uploading_attachment), 100, true, true);
                    int attachmentNo = 0;
                    while (attachmentNo < totalUploadableAttachmentsCount) {
                        attachmentNo++;
                        currentlyUploadingAttachmentNo = attachmentNo;
                    }
                    hasMediaUploadedSuccessfully = true;
                } else if (tempOfflineFeed.getFeed().getAttachmentType().equalsIgnoreCase("file")) {
                    totalUploadableAttachmentsCount = tempOfflineFeed.getFeed().getFeedFileList().size();
                    AppUtils.showUploadProgressInNotificationBar(activity, 101, (totalUploadableAttachmentsCount>1)?App.getContext().getResources().getString(R.string.uploading_attachments):App.getContext().getResources().getString(R.string.uploading_attachment), 100, true, true);
                    int attachmentNo = 0;
                    while (attachmentNo < totalUploadableAttachmentsCount) {
                        attachmentNo++;
                        currentlyUploadingAttachmentNo = attachmentNo;
                    }
                    hasMediaUploadedSuccessfully = true;
                } else if (tempOfflineFeed.getFeed().getAttachmentType().equalsIgnoreCase("video")) {
                    // A video counts as one attachment.
                    totalUploadableAttachmentsCount = 1;
                    AppUtils.showUploadProgressInNotificationBar(activity, 101, App.getContext().getResources().getString(R.string.uploading_attachments), 100, true, true);
                    if (tempOfflineFeed.getFeed().getVideoBitrate() != 0) {
                        // A non-zero bitrate compresses the video through MediaController;
                        // sendPostDataToServer later reads the result from
                        // MediaController.cachedFile below Android 11.
                        if (MediaController.getInstance().convertVideo(tempOfflineFeed.getFeed().getVideoPath(), tempOfflineFeed.getFeed().getVideoBitrate(), tempOfflineFeed.getFeed().getVideoResolution())) {
                            hasMediaUploadedSuccessfully = true;
                        }
                    }
                    hasMediaUploadedSuccessfully = true;
                } else {
                    //set true if user only submitted text post
                    hasMediaUploadedSuccessfully = true;
                }
            } catch (Exception e) {
                // Any exception here stops the post from being sent and shows the error toast
                // instead.
                hasMediaUploadedSuccessfully = false;
                e.printStackTrace();
            }
            // Returns the same feed to onPostExecute, which sends it or reports the failure.
            return tempOfflineFeed;
        }
    }
}
