package com.peltavio.feedHome;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout;
import com.peltavio.attendanceModule.advanceAttendanceReport.activities.ParentAdvanceAttendanceReport;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;
import com.peltavio.attendanceModule.normalAttendanceReport.activities.ParentAttendanceReport;
import com.peltavio.birthdays.DisplayBirthdaysActivity;
import com.peltavio.busTrack.activity.BusTrackActivity;
import com.peltavio.createDiary.activity.CreateDiaryActivity;
import com.peltavio.databaseHelper.models.Account;
import com.peltavio.feedHome.filter.Option;
import com.peltavio.feedHome.models.LogoutRequest;
import com.peltavio.feedPost.ActivityFeedPosting;
import com.peltavio.feesModule.activities.TabHostActivity;
import com.peltavio.login.LoginActivity;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.marksModule.activities.MarksSheetListingActivity;
import com.peltavio.notifications.NotificationsScreen;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.MaterialBadgeTextView;
import com.peltavio.viewDiaries.ViewDiariesActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen that lists feeds, filters them, opens the feature screens and logs the user out. feedList
 * backs the adapter, and its index 0 is always a null header placeholder.
 */
public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener,
        LoginView, FeedAdapter.FavouriteMakerOrBreaker{

    private MaterialBadgeTextView showNewPosts;
    private Activity activity;
    private FeedAdapter adapter;
    private List<FeedListResponse.FeedArrayList> feedList;
    private List<FeedListResponse.FeedArrayList> filterFeedList;
    private RecyclerView recyclerView;
    private boolean isFiltered;
    private TextView tvFilter;
    private boolean onlyClassSelected;
    private SharedPreferences.Editor editor;
    private TextView cbSelectAll;

    /**
     * Takes two longs that are passed straight to getFeedListDataFromServer, so execute must
     * always get at least two arguments. Only turns the refresh spinner on; nothing here turns it
     * off.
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
                // runOnUiThread makes it to run on user interface thread as new thread cannot show UI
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Maps a button code from 1 to 9 to a screen. Any other code does nothing.
     */
    private void setIntent(int buttonClicked) {
        switch (buttonClicked) {
            case 1:
                startActivity(new Intent(activity, CreateDiaryActivity.class));
                break;

            case 2:
                // Posting is allowed for user type "3", or when canCreateDiaryEntry allows it.
                // Everyone else gets a toast.
                if (!(AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canCreateDiaryEntry())) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent feedPostingIntent = new Intent(activity, ActivityFeedPosting.class);
                feedPostingIntent.putExtra("fromFeeds", true);
                activity.startActivity(feedPostingIntent);
                break;


            case 3:
                startActivity(new Intent(activity, NotificationsScreen.class));
                break;
            case 4:
                startActivity(new Intent(activity, DisplayBirthdaysActivity.class));
                break;
            case 5:
                startActivity(new Intent(activity, MarksSheetListingActivity.class));
                break;
            case 6:
                startActivity(new Intent(activity, TabHostActivity.class));
                break;
            case 7:
                // Normal attendance wins when both kinds are enabled. User types "3" and "4" get
                // the marking tabs, and all others get the report screen.
                if (AppUtils.sharedpreferences.getBoolean("hasNormalAttendance", false)) {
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
            case 8:
                startActivity(new Intent(activity, ViewDiariesActivity.class));
                break;
            case 9:
                startActivity(new Intent(activity, BusTrackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Local data is cleared only after the server confirms the logout. On any failure the user
     * stays logged in, with all data kept.
     */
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
                        // Cached lookup keys are stored per user id, so they are removed for every
                        // account saved on the device, not just the current one.
                        for (Account account : accounts) {
                            editor.remove("fetchGroupMembers_" + account.getUserId());
                            editor.remove("fetchUserClassSectionMapping_" + account.getUserId());
                            editor.remove("fetchUserClassSectionSubjectMapping_" + account.getUserId());
                            editor.remove("fetchClassSectionSubjectMapping_" + account.getUserId());
                            editor.remove("fetchSubjectList_" + account.getUserId());
                            editor.remove("fetchParentChildMapping_" + account.getUserId());
                            editor.remove("fetchUsersListBySearch_" + account.getUserId());
                            editor.remove("GetUserClassSection_" + account.getUserId());
                            // This key is shared by all accounts, so it is cleared once per loop
                            // with the same result.
                            editor.putString("fetchPeriods", "");
                        }
                        editor.apply();
                        // Tables are truncated on a separate thread so the callback thread is not
                        // blocked. The login screen opens without waiting for it to finish.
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
        if (resultCode == Activity.RESULT_OK) {
            // 1010 is the filter screen's result, and it carries its choices in "FILTER_MAP" as
            // option lists keyed "Type", "Diary", "Teacher" and "Date".
            if (requestCode == 1010) {
                isFiltered = true;
                tvFilter.setText(App.getContext().getResources().getString(R.string.reset));

                HashMap<String, List<Option>> map = (HashMap<String, List<Option>>) data.getSerializableExtra("FILTER_MAP");

                List<Option> typeFilterList = map.get("Type");
                List<Option> diaryFilterList = map.get("Diary");
                List<Option> teacherFilterList = map.get("Teacher");
                List<Option> dateFilterList = map.get("Date");
                boolean fav = false;
                // The favourite choice is read from the last option in the type list. This must
                // run before removeUnSelected, because that call can remove the last option or
                // shift it.
                if (typeFilterList != null && typeFilterList.size() > 0 && typeFilterList.get(typeFilterList.size() - 1).isSelected()) {
                    fav = true;
                }
                // These three lists are trimmed in place, so they keep only the selected options.
                // The date list is not trimmed.
                removeUnSelected(typeFilterList);
                removeUnSelected(diaryFilterList);
                removeUnSelected(teacherFilterList);

                List<String> type = new ArrayList<>();
                if (typeFilterList != null) {
                    for (int i = 0; i < typeFilterList.size(); i++) {
                        // The "assessment" option is matched against the feed type "assignment".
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
                // A date range is used only when at least two date entries arrive: index 0 is the
                // from date and index 1 is the to date, both as "dd/MM/yyyy".
                if (dateFilterList != null && dateFilterList.size() > 1) {
                    fromDate = dateFilterList.get(0).getName();
                    toDate = dateFilterList.get(1).getName();
                }

                filterFeeds(type, diary, teacher, fromDate, toDate, fav);


            }  else if (requestCode == 15
                    || requestCode == 33
                    || requestCode == 500
                    || requestCode == 150) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    if (data != null) {
                        // These results reload a single feed, whose id arrives as a string extra.
                        // The first argument is always 0 here.
                        new GetFeedListDataFromServer().execute(Long.parseLong("0"), Long.parseLong(data.getStringExtra("singleFeedId")));
                    }
                } else {
                    AppUtils.showInternetError(activity);
                }
            } else if (requestCode == 11 && data!=null) {

                // An id of 0 means no feed id came back, so nothing is reloaded.
                long feedId = data.getLongExtra("feedId", 0);
                if (feedId != 0) {
                    getFeedListDataFromServer(0, feedId);
                }

            }
        }
    }

    /**
     * Changes the list it is given. The index steps back after each removal, so the element that
     * moves into that slot is still checked. A null list is ignored.
     */
    private void removeUnSelected(List<Option> optionList) {
        if (optionList != null) {
            for (int i = 0; i < optionList.size(); i++) {
                if (!optionList.get(i).isSelected()) {
                    optionList.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * Rebuilds feedList in place from the snapshot in filterFeedList, so the adapter keeps the
     * same list object. The first call copies the unfiltered feedList into the snapshot, and later
     * calls reuse that snapshot, so filters never narrow an already filtered list. An empty type,
     * diary or teacher list means that filter is not applied.
     */
    private void filterFeeds(List<String> type,
                             List<String> diary,
                             List<String> teacher,
                             String fromDate,
                             String toDate, boolean fav) {


        // The snapshot is also retaken when it is empty. This copy has to happen before
        // feedList.clear(), or every feed would be lost.
        if (filterFeedList == null || filterFeedList.size() == 0) {
            filterFeedList = new ArrayList<>();
            filterFeedList.addAll(feedList);
        }
        feedList.clear();

        // index 0 holds the header placeholder, so filtering starts at 1
        for (int i = 1; i < filterFeedList.size(); i++) {

            FeedListResponse.FeedArrayList e = filterFeedList.get(i);
            if (e == null || e.getFeedDetails() == null) {
                continue;
            }
            boolean isFeedFav =  e.getFeedDetails().is_fav();
            boolean isDiaryContain = false;
            boolean isTypeContain;
            boolean isTeacherContain;
            if (diary.size() > 0) {
                for (FeedListResponse.DiaryList diaryList : e.getFeedDetails().getDiary_list()) {
                    if (diary.contains(diaryList.getDiary_name().toLowerCase())) {
                        isDiaryContain = true;
                        break;
                    }
                }

            }

            // Feeds without user details are dropped here, even when no teacher filter is set.
            if (e.getUserDetails() == null) {
                continue;
            }
            // Type and teacher matching need lowercased values, because the caller lowercases
            // every selected name.
            isTypeContain = type.contains(e.getFeedDetails().getFeed_type().toLowerCase());
            isTeacherContain = teacher.contains(e.getUserDetails().getName().trim().toLowerCase());


            boolean isDateInRange = false;
            if (AppUtils.stringNotEmpty(fromDate) && AppUtils.stringNotEmpty(toDate)) {


                // Only the date part before the first space is compared. If the time has no
                // "yyyy-MM-dd" date part, parsing fails and the feed counts as created now.
                Date feedCreatedTimeDate;
                if (e.getFeedDetails().getCreatedTime() != null)
                    feedCreatedTimeDate = getDateFromString(e.getFeedDetails().getCreatedTime().split(" ")[0], "yyyy-MM-dd");
                else
                    feedCreatedTimeDate = getDateFromString("2020-04-01", "yyyy-MM-dd");
                final Date fd = getDateFromString(fromDate, "dd/MM/yyyy");
                final Date td = getDateFromString(toDate, "dd/MM/yyyy");
                // Date.after and Date.before are strict, so the range is widened by one day on
                // each side. A feed created on the from day or the to day itself still matches.
                final Date fromDateToCompare = new DateTime(fd).minusDays(1).toDate();
                final Date toDateToCompare = new DateTime(td).plusDays(1).toDate();
                if (feedCreatedTimeDate.after(fromDateToCompare) && feedCreatedTimeDate.before(toDateToCompare)) {
                    isDateInRange = true;
                }

            }

            // Feeds that are not favourites must pass the type filter. Favourites are listed only
            // when the favourite option was ticked, and then the type filter is skipped for them.
            // Diary, teacher and date apply to both.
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

        // Puts back the header placeholder that the loop skipped.
        feedList.add(0, null);
        adapter.notifyDataSetChanged();
    }

    /**
     * The locale is fixed, so parsing does not depend on the device language. On any parse failure
     * it returns the current time instead of null, so callers never get null back.
     */
    private Date getDateFromString(String date, String format) {
        Date toReturn;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
            toReturn = sdf.parse(date);
        } catch (Exception e) {
            toReturn = new Date();
            e.printStackTrace();

        }
        return toReturn;

    }
    /**
     * All three lists must be non-null. Builds space-joined labels from every combination of the
     * selected names. Example: class A with sections B and C, and no subjects, gives "A B" and "A
     * C". Class A alone gives "A " with a trailing space. onlyClassSelected ends up true whenever
     * any class is selected.
     */
    private ArrayList<String> makeClassSectionSubject(List<Option> classFilterList, List<Option> sectionFilterList, List<Option> subjectFilterList) {
        ArrayList<String> versionTypeList = new ArrayList<>();
        onlyClassSelected = false;
        if (classFilterList.size() > 0) {
            if (sectionFilterList.size() > 0) {
                if (subjectFilterList.size() > 0) {
                    onlyClassSelected = true;
                    for (Option c : classFilterList) {
                        for (Option s : sectionFilterList) {
                            for (Option sub : subjectFilterList) {
                                versionTypeList.add(c.getName() + " " + s.getName() + " " + sub.getName());
                            }
                        }
                    }
                } else {
                    for (Option c : classFilterList) {
                        for (Option s : sectionFilterList) {
                            onlyClassSelected = true;
                            versionTypeList.add(c.getName() + " " + s.getName());
                        }
                    }
                }
            } else {
                onlyClassSelected = true;
                for (Option c : classFilterList) {
                    versionTypeList.add(c.getName() + " ");
                }
            }
        } else {
            // With no class selected, an empty subject list gives no section labels at all.
            if (sectionFilterList.size() > 0) {
                for (Option s : sectionFilterList) {
                    for (Option sub : subjectFilterList) {
                        versionTypeList.add(s.getName() + " " + sub.getName());
                    }
                }
            } else {
                for (Option sub : subjectFilterList) {
                    versionTypeList.add(sub.getName());
                }
            }
        }
        return versionTypeList;
    }


    public void scrollToTopFeed() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
        // after scrolling to the top the new posts badge is no longer needed
        if (showNewPosts != null) {
            showNewPosts.setVisibility(View.GONE);
        }
    }




    @Override
    public void treatSelectAllButton(boolean isSelected) {
        cbSelectAll.setSelected(isSelected);

    }

    @Override
    public void onLoginSuccess(LoginResponse loginResponse) {
        if (loginResponse.isOk()) {
            // The login hash is saved and applied before the common handler runs, so that handler
            // sees the stored value.
            editor.putString("login", loginResponse.getHashString());
            editor.apply();
            AppUtils.handleCommonLoginResponse(loginResponse, editor, "", activity, "", false);

        }  else if (loginResponse.getMessage().equals(App.getContext().getResources().getString(R.string.credentials_invalid))) {
            // posted to the main thread, as a background thread cannot show UI
            new Handler(App.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                    builder1.setTitle(App.getContext().getResources().getString(R.string.alert))
                            .setMessage(App.getContext().getResources().getString(R.string.account_deactivated_login_again_error))
                            .setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                // Pressing the button only dismisses the dialog. The dialog cannot
                                // be cancelled any other way.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(R.drawable.ic_app_launcher)
                            .setCancelable(false);

                    if (activity!=null && !activity.isFinishing()) {
                        builder1.show();
                    }
                }
            });

        }
    }

    @Override
    public void onLoginFailure(String s) {
        if (s.equals(App.getContext().getResources().getString(R.string.credentials_invalid))) {
            // posted to the main thread, as a background thread cannot show UI
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                    builder1.setTitle(App.getContext().getResources().getString(R.string.alert))
                            .setMessage(App.getContext().getResources().getString(R.string.account_deactivated_login_again_error))
                            .setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(R.drawable.ic_app_launcher)
                            .setCancelable(false);

                    if (activity!=null && !activity.isFinishing()) {
                        builder1.show();
                    }

                }
            });

        } 
    }

    @Override
    public void onFeedFavouriteClicked(FeedListResponse.FeedArrayList feed) {
        // Only user type "3", or users allowed by canMakeFavourite, can change favourites.
        if (!(AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canMakeFavourite())) {
            Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
            return;
        }
        // This flips the current state: a favourite is sent "no" and any other feed is sent "yes".
        // The request runs on its own thread, off the UI thread.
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

}
