package com.peltavio.feedHome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.wrapper.ClassSectionResponse;
import com.peltavio.feedHome.models.AllUserClassSectionRequest;
import com.peltavio.feedHome.models.BatchCountRequest;
import com.peltavio.feedHome.models.BatchCountResponse;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.retrofit.BackgroundRestClient;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.MaterialBadgeTextView;
import com.peltavio.utils.SP;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener, FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener, LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    private Activity activity;
    private SharedPreferences.Editor editor;
    private CardView cardNotificationMessage;
    private CardView relativeLayoutUnapprovedFeeds;
    private CardView relativeLayoutUnapprovedMessage;
    private LinearLayout linearLayoutUnapprovedLists;
    private MaterialBadgeTextView mbtFeedBatchCount;
    private MaterialBadgeTextView mbtMessageBatchCount;
    private MaterialBadgeTextView mbtNotificationBatchCount;
    private TextView tvNotificationSubject;
    private TextView tvNotificationSubjectDesc;
    private FeedAdapter adapter;
    private List<FeedListResponse.FeedArrayList> feedList;
    private List<UserPrivileges> userPrivileges;


    /**
     * Starts the chain batch counts, then class sections, then periods. Each step moves on after
     * both success and failure, but nothing runs at all when the activity is gone or there is no
     * network.
     */
    private void fetchBatchCountFromServer() {
        if (activity != null && AppUtils.isNetworkAvailable(activity)) {
            BatchCountRequest batchCountRequest = new BatchCountRequest(AppUtils.sharedpreferences.getString("userId", ""), AppUtils.sharedpreferences.getString("schoolId", ""), AppUtils.sharedpreferences.getString("academicYearId", ""));
            Call<BatchCountResponse> batchCountResponseCall = PeltavioRestClient.getInstance().getApiService().fetchBatchCounts(batchCountRequest);
            batchCountResponseCall.enqueue(new Callback<BatchCountResponse>() {
                @Override
                public void onResponse(Call<BatchCountResponse> call, Response<BatchCountResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body().isOk()) {
                            // The notification card is hidden first and shown again below only if
                            // the server sends a non-empty subject.
                            cardNotificationMessage.setVisibility(View.GONE);
                            linearLayoutUnapprovedLists.setVisibility(View.VISIBLE);

                            // A badge shows only for a non-empty count that parses above zero. For
                            // example, "0" hides it and "12" shows "12".
                            if (AppUtils.stringNotEmpty(response.body().getResponseObject().getUnreadNotifications()) && Long.parseLong(response.body().getResponseObject().getUnreadNotifications()) > 0) {
                                mbtNotificationBatchCount.setVisibility(View.VISIBLE);
                                mbtNotificationBatchCount.setText(response.body().getResponseObject().getUnreadNotifications());
                            } else {
                                mbtNotificationBatchCount.setVisibility(View.GONE);
                            }

                            // Unapproved-feed counts apply only to user type 3 with feed approval
                            // enabled. Everyone else always has this row hidden.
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

                            // Same rule as for feeds, gated on the message approval flag instead.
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

                            // The subject alone decides whether the card shows; the body is copied
                            // in alongside it.
                            if (AppUtils.stringNotEmpty(response.body().getResponseObject().getResponseNewObject().getSubject())) {
                                cardNotificationMessage.setVisibility(View.VISIBLE);
                                tvNotificationSubject.setText(response.body().getResponseObject().getResponseNewObject().getSubject());
                                tvNotificationSubjectDesc.setText(response.body().getResponseObject().getResponseNewObject().getBody());
                            } else {
                                cardNotificationMessage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Only a non-success HTTP reply hides the list here. A successful reply
                        // whose body is not ok leaves the views as they were.
                        linearLayoutUnapprovedLists.setVisibility(View.GONE);
                    }

                    // Runs whatever the reply was, so class sections still refresh when counts
                    // cannot be shown.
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
        if (activity != null && AppUtils.isNetworkAvailable(activity)) {
            // Missing keys default to "0", so the ids parse to 0 instead of being absent.
            int userId = Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "0"));
            int userTypeId = Integer.parseInt(AppUtils.sharedpreferences.getString("userTypeId", "0"));
            int schoolId = Integer.parseInt(AppUtils.sharedpreferences.getString("schoolId", "0"));
            int academicYearId = Integer.parseInt(AppUtils.sharedpreferences.getString("academicYearId", "0"));
            // The last argument is the hash stored after the previous successful fetch for this
            // user. It is empty when none has been saved yet.
            AllUserClassSectionRequest allUserClassSectionRequest = new AllUserClassSectionRequest(schoolId, academicYearId, userId, userTypeId, AppUtils.sharedpreferences.getString("GetUserClassSection_" + AppUtils.sharedpreferences.getString("userId", ""), ""));

            Call<ClassSectionResponse> allClassSectionResponseCall = BackgroundRestClient.getInstance().getApiService().fetchClassSection(allUserClassSectionRequest);
            allClassSectionResponseCall.enqueue(new Callback<ClassSectionResponse>() {
                @Override
                public void onResponse(Call<ClassSectionResponse> call, Response<ClassSectionResponse> response) {
                    // Only a successful, ok, non-empty list replaces local data. In every other
                    // case the stored tables and the hash stay unchanged.
                    if (response.isSuccessful() && response.body() != null && response.body().getIsOk() && response.body().getClassSectionDetails() != null && response.body().getClassSectionDetails().size() > 0) {

                        // Classes, sections and their links are all written before the hash is
                        // saved, so the next request reports the data just stored.
                        AppUtils.databaseHandler.addClasses(response.body().getClassSectionDetails(), AppUtils.sharedpreferences.getString("userId", ""));
                        AppUtils.databaseHandler.addSections(response.body().getClassSectionDetails(), AppUtils.sharedpreferences.getString("academicYearId", ""),AppUtils.sharedpreferences.getString("userId", ""));
                        AppUtils.databaseHandler.addClassSections(response.body().getClassSectionDetails(), AppUtils.sharedpreferences.getString("userId", ""));

                        editor.putString("GetUserClassSection_" + SP.USER_ID(), response.body().getHashString());
                        editor.apply();
                    }

                    // Period loading always follows, whether or not class sections changed.
                    fetchPeriodListFromServer();
                }

                @Override
                public void onFailure(Call<ClassSectionResponse> call, Throwable t) {
                    fetchPeriodListFromServer();
                }
            });
        }
    }

    /**
     * Returns an empty string when the fragment has no activity or no telephony service is
     * available.
     */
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
        // The filter menu only opens once feeds are loaded; until then a loading toast is shown.
        if (feedList != null && feedList.size() > 0) {
            PopupMenu popup = new PopupMenu(context, v);
            MenuInflater inflater = popup.getMenuInflater();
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
        // Each filter starts from the full feedList, so picking a second filter replaces the first
        // instead of narrowing it.
        switch (item.getItemId()) {

            // Menu ids map to server feed types that differ from the labels: documents use "file"
            // and homework uses "assignment".
            case R.id.announcement:
                adapter.refreshAdapter(filterFeedByType("announcement", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_announcement), Toast.LENGTH_SHORT).show();
                break;

            case R.id.document:
                adapter.refreshAdapter(filterFeedByType("file", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_documents), Toast.LENGTH_SHORT).show();
                break;

            case R.id.photo:
                adapter.refreshAdapter(filterFeedByType("photo", feedList));
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.filtered_by_photos), Toast.LENGTH_SHORT).show();
                break;

            case R.id.homework:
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
        // Returning false leaves the click unmarked as consumed, whichever case ran.
        return false;
    }

    /**
     * Matches feed type case-insensitively. "all" returns the given list itself rather than a
     * copy; any other type returns a new list, which is empty when nothing matches.
     */
    private List<FeedListResponse.FeedArrayList> filterFeedByType(String type, List<FeedListResponse.FeedArrayList> feedList) {
        if (type.equalsIgnoreCase("all")) {
            return feedList;
        } else {
            List<FeedListResponse.FeedArrayList> filteredList = new ArrayList<>();

            for (FeedListResponse.FeedArrayList feed : feedList) {
                // Null entries are skipped and never reach the filtered list.
                if (feed != null && feed.getFeedDetails().getFeed_type().equalsIgnoreCase(type)) {
                    filteredList.add(feed);
                }
            }

            return filteredList;
        }
    }

    @Override
    public void onFeedDeleteClicked(FeedListResponse.FeedArrayList feed) {
        // User type "3" may delete any feed without a privilege check; everyone else needs the
        // diary-delete privilege.
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3")) {
            deleteFeed(feed);
        } else {
            if (canDeleteDiaryEntry(userPrivileges)) {
                deleteFeed(feed);
            } else
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
        }
    }

}
