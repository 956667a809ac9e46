package com.peltavio.feedHome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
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
import com.peltavio.feedHome.feedLike.adapters.FeedLikeUsersAdapter;
import com.peltavio.feedHome.feedLike.models.FetchFeedLikeUser;
import com.peltavio.feedPost.models.response.FeedDefaultResponse;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.utils.AppUtils;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedHomeScreenFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, PopupMenu.OnMenuItemClickListener,
        FeedAdapter.FeedActionsListener, ShowDiariesAdapter.ShareFeedListener,
        LoginView, FeedAdapter.FavouriteMakerOrBreaker {

    /**
     * Looked up by shortcut display name to get the button code used by setSRCforfabs.
     */
    public static HashMap<String, Integer> shortCutMap;

    private Activity activity;


    private SharedPreferences.Editor editor;

    private List<UserPrivileges> userPrivileges;

    /**
     * onPreExecute runs on the UI thread, so the refresh spinner can start there. doInBackground
     * runs off it, so the network-error toast is posted back to the UI thread. Both parameters
     * must be supplied.
     */
    private class GetFeedListDataFromServer extends AsyncTask<Long, Long, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Long... params) {
            if (AppUtils.isNetworkAvailable(activity))
                getFeedListDataFromServer(params[0], params[1]);
            else
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showInternetError(activity);
                    }
                });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Does nothing when the fragment is detached. The dialog is shown only while the activity is
     * not finishing, since showing it on a finishing activity fails.
     */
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

        if (!getActivity().isFinishing()) {
                alert.show();
        }
    }

    /**
     * The first privilege with feature 21 decides, by its add flag. If there is no such entry, the
     * answer is false.
     */
    private boolean canMakeFavourite() {
        for (UserPrivileges userPrivileges : userPrivileges) {
            if (userPrivileges.getFeatures().getFeatureId() == 21) {
                return userPrivileges.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }

        return false;
    }

    FloatingActionMenu fabCreate;

    /**
     * When true, filterFeedList is displayed and must be kept in step with feedList.
     */
    private boolean isFiltered;
    private int FAB_BOTTOM;
    private int FAB_MIDDLE;
    private int FAB_TOP;

    private boolean isShortcutNeeded;
    private ArrayList<ShortcutModel> shortcutList;
    private List<FeedListResponse.FeedArrayList> filterFeedList; //list shown while filtered
    private List<FeedListResponse.FeedArrayList> feedList;

    private FeedAdapter adapter;


    private FloatingActionButton fabBottom;
    private FloatingActionButton fabMiddle;
    private FloatingActionButton fabTop;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Views may not exist yet when the hint arrives, so nothing runs until getView() is
        // non-null.
        if (isVisibleToUser && getView() != null) {

            String preShortcutString = AppUtils.sharedpreferences.getString("Shortcut", "");
            Gson gson = new Gson();
            Type type = new TypeToken<List<ShortcutModel>>() {
            }.getType();
            // An empty saved string gives a null list from Gson, so the else branch builds the
            // defaults.
            if (preShortcutString != null) {
                ArrayList<ShortcutModel> preShortcutList = gson.fromJson(preShortcutString, type);
                if (preShortcutList != null && preShortcutList.size() != 0) {
                    setUpShortcut();
                    // If the counts match, the saved list is used as it is, names and selections
                    // included. Otherwise the fresh list is kept and only the saved selections are
                    // carried over.
                    if (shortcutList.size() != preShortcutList.size()) {
                        updateShortcutListByPrivilege(preShortcutList);
                    } else {
                        shortcutList = preShortcutList;
                    }
                } else {
                    setUpShortcut();
                }

                if (shortcutList != null && shortcutList.size() != 0) {

                    // Only the first three selected shortcuts get a button. The returned count can
                    // exceed three, which falls into the last branch.
                    int fabCount = setConstantsForFAB();

                    isShortcutNeeded = true;


                    if (fabCount == 0) {

                        isShortcutNeeded = false;

                        fabCreate.setVisibility(View.GONE);

                    } else if (fabCount == 1) {
                        fabTop.setVisibility(View.GONE);
                        fabMiddle.setVisibility(View.GONE);
                    } else if (fabCount == 2) {
                        fabMiddle.setVisibility(View.VISIBLE);
                        // Two buttons in use: the middle one follows the menu's open state without
                        // animating, so a closed menu does not show it.
                        if (fabCreate.isOpened()) {

                            fabMiddle.show(false);

                        } else {

                            fabMiddle.hide(false);

                        }

                        fabTop.setVisibility(View.GONE);
                    } else {
                        fabTop.setVisibility(View.VISIBLE);
                        fabMiddle.setVisibility(View.VISIBLE);

                        // With the menu open, both buttons stay as they are. With it closed, both
                        // are hidden until it opens.
                        if (fabCreate.isOpened()) {
                            //do nothing
                        } else {
                            fabTop.hide(false);
                            fabMiddle.hide(false);
                        }
                    }

                    setSRCforfabs(FAB_BOTTOM, fabBottom);
                    setSRCforfabs(FAB_MIDDLE, fabMiddle);
                    setSRCforfabs(FAB_TOP, fabTop);

                }

                // Writes the merged list back every time, so the next visit compares against this
                // result.
                saveShortcutListFromPreference();
            }


            /* Hide keypad code */
            final View view = activity.getCurrentFocus();

            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (AppUtils.isNetworkAvailable(activity)) {
                if (feedList.size() > 1) {
                    // When more than one feed is loaded, the request is keyed on the id of the
                    // item at index 11, or the last item if there are fewer. For example, 5 items
                    // use index 4 and 30 items use index 11. The id must parse as a long. With one
                    // item or none, both arguments are 0.
                    new GetFeedListDataFromServer().execute(Long.parseLong(feedList.get(feedList.size() > 11 ? 11 : feedList.size() - 1).getFeedDetails().getId()), 0L);
                } else {
                    new GetFeedListDataFromServer().execute(Long.parseLong("0"), Long.parseLong("0"));
                }
            } else {
                AppUtils.showInternetError(activity);
            }
        }
    }

    /**
     * Rebuilds the shortcuts allowed for the current user. The order of the adds matters, because
     * the merge above compares entries by index.
     */
    private void setUpShortcut() {

        Resources resources = App.getContext().getResources();

        shortcutList = new ArrayList<>();
        //add create diary here
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canCreateDiary()) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.create_diary), false));
        }

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canCreateDiaryEntry()) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.diary_entry), false));
        }
        // Notifications and view diary are always offered and start selected. Attendance also
        // starts selected when either attendance flag is on.
        shortcutList.add(new ShortcutModel(resources.getString(R.string.notifications), true));

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3")) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.upcoming_birthdays), false));
        }

        if (AppUtils.sharedpreferences.getBoolean("hasMarksModule", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.marksheet), false));
        }

        if (AppUtils.sharedpreferences.getBoolean("hasFeesModule", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.fees), false));
        }

        if (AppUtils.sharedpreferences.getBoolean("hasNormalAttendance", false) || AppUtils.sharedpreferences.getBoolean("hasAdvancedAttendance", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.attendance_title), true));
        }

        shortcutList.add(new ShortcutModel(resources.getString(R.string.view_diary), true));

        if (AppUtils.sharedpreferences.getBoolean("hasBusTracking", false)) {
            shortcutList.add(new ShortcutModel(resources.getString(R.string.track_bus), false));
        }

    }

    /**
     * Aligns the saved list with the fresh list by position. Matching names copy the saved
     * selection across. On a mismatch, a longer fresh list gets the missing entry inserted into
     * the saved list. A shorter one drops the saved entry, and i-- retries the same index. For
     * example, fresh [A,B,C] and saved [A,C]: B is inserted at 1, then C matches at 2.
     */
    private void updateShortcutListByPrivilege(ArrayList<ShortcutModel> preShortcutList) {

        for (int i = 0; i < shortcutList.size(); i++) {

            if (i < preShortcutList.size()
                    && shortcutList.get(i).getShortcutName().equals(preShortcutList.get(i).getShortcutName())) {
                shortcutList.get(i).setSelected(preShortcutList.get(i).isSelected());
            } else {

                if (shortcutList.size() > preShortcutList.size()) {
                    preShortcutList.add(i, shortcutList.get(i));
                } else {
                    preShortcutList.remove(preShortcutList.get(i));
                    i--;
                }

            }
        }

    }

    private void saveShortcutListFromPreference() {
        editor = AppUtils.sharedpreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(shortcutList);
        editor.putString("Shortcut", json);
        editor.apply();
    }

    // Assigns the first three selected shortcuts to the bottom, middle and top FABs and returns how many were selected
    private int setConstantsForFAB() {
        // i is the next slot, numbered from 1.
        int i = 1;
        if (shortcutList != null && shortcutList.size() > 0) {
            for (int index = 0; index < shortcutList.size(); index++) {

                try {
                    if (shortcutList.get(index).isSelected()) {
                        switch (i) {
                            case 1:
                                // An unmapped name unboxes null and throws. The catch below then
                                // skips i++, so the next selected shortcut takes this slot.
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
        return i-1;
    }

    /**
     * Values 1 to 9 each set an icon and label. Any other value leaves the button unchanged.
     */
    private void setSRCforfabs(int source, FloatingActionButton fab) {
        Resources resources = App.getContext().getResources();
        switch (source) {
            case 1:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_creatediary_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.create_diary).toLowerCase()));
                break;

            case 2:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_contract));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.diary_entry).toLowerCase()));
                break;

            case 3:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notification_bell_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.notifications).toLowerCase()));
                break;

            case 4:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_birthdaycake_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.upcoming_birthdays).toLowerCase()));
                break;

            case 5:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_diploma_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.marksheet).toLowerCase()));
                break;

            case 6:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wallet_new_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.fees).toLowerCase()));
                break;

            case 7:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_attendance_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.attendance).toLowerCase()));
                break;

            case 8:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notebook_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.view_diary).toLowerCase()));
                break;

            case 9:
                fab.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_schoolbus_small));
                fab.setLabelText(AppUtils.capitalize(resources.getString(R.string.track_bus).toLowerCase()));
                break;
        }
    }

    private void deleteFeed(final FeedListResponse.FeedArrayList feed) {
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
                        // Success requires a body whose isOk() is true. Otherwise the server's
                        // message is shown if present, else a generic error.
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            // While a filter is active, the feed is removed from both lists, so it
                            // does not come back when the filter is cleared.
                            if (isFiltered) {
                                filterFeedList.remove(feed);
                            }

                            feedList.remove(feed);

                            Toast.makeText(activity, App.getContext().getResources().getString(R.string.feed_delete), Toast.LENGTH_SHORT).show();

                            adapter.notifyDataSetChanged();

                            // The local copy is deleted on a separate thread after the list is
                            // updated, keeping database work off the UI thread.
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

    /**
     * The first privilege with feature 13 decides, by its delete flag. If there is none, the
     * answer is false.
     */
    private boolean canDeleteDiaryEntry(List<UserPrivileges> userPrivileges) {
        for (UserPrivileges userPrivileges1 : userPrivileges) {
            if (userPrivileges1.getFeatures().getFeatureId() == 13) {
                return userPrivileges1.getFeatures().isDelete().equalsIgnoreCase("Y");
            }
        }

        return false;
    }

    /**
     * User type 3 may always view. Types 4, 5 and 6/7 depend on view rights for features 46, 48
     * and 47. Null and any other type give false.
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

    private boolean hasPrivilegeByFeatureId(int featuredId) {
        // A null privilege list grants everything. Otherwise the first entry with this feature
        // decides by its view flag, a null flag counts as no, and an absent feature gives false.
        if (userPrivileges == null) return true;
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == featuredId) {
                return userPrivilege.getFeatures().isView() != null && userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
            }
        }

        return false;
    }

    private boolean canCreateDiary() {
        // A null privilege list allows creation. Otherwise feature 43's add flag decides.
        if (userPrivileges == null) return true;

        for (UserPrivileges userPrivileges1 : userPrivileges) {
            if (userPrivileges1.getFeatures().getFeatureId() == 43) {
                return userPrivileges1.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canCreateDiaryEntry() {
        // A null privilege list allows creation. Otherwise feature 13's add flag decides.
        if (userPrivileges == null) return true;

        for (UserPrivileges userPrivileges1 : userPrivileges) {
            if (userPrivileges1.getFeatures().getFeatureId() == 13) {
                return userPrivileges1.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private void showEnterMobileNumberDialog() {
        //inflate the mobile number dialog
        LinearLayout container = new LinearLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.enter_mobile_number, container);
        final EditText etForgotPasswordMobileNumber = container.findViewById(R.id.etForgotPasswordMobileNumber);


        final AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setPositiveButton(App.getContext().getResources().getString(R.string.update), null)
                .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), null)
                .setView(container)
                .create();

        alertDialog.show();

        // Buttons exist only after show(). Setting the listener here replaces the default
        // auto-dismiss, so invalid input keeps the dialog open.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a truly empty field gets this message. Whitespace or an invalid number
                // falls through to the invalid-number toast.
                if (etForgotPasswordMobileNumber.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.phone_number_field_empty),
                            Toast.LENGTH_LONG).show();
                } else if (!(etForgotPasswordMobileNumber.getText().toString().trim().equalsIgnoreCase("")) &&
                        AppUtils.isValidMobile(etForgotPasswordMobileNumber.getText().toString().trim()) &&
                        AppUtils.isValidPhoneNumber(etForgotPasswordMobileNumber.getText().toString().trim())) {

                    updateMobileNumber(etForgotPasswordMobileNumber.getText().toString().trim());
                    alertDialog.dismiss();
                    // Both Update and Cancel go on to the rating check, so it follows whether or
                    // not a number was given.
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
                        if (response.isSuccessful() && response.body() != null && response.body().isOk()) {
                            // Uses the editor last set when shortcuts were saved.
                            editor.putString("mobileNumber", mobileNumberEntered);
                            editor.apply();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The local search entry is updated off the UI thread, after
                                    // the preference is stored.
                                    AppUtils.databaseHandler.updateSingleSearchUser(AppUtils.sharedpreferences.getString("userId", ""), mobileNumberEntered);
                                }
                            }).start();

                        } else if (response.body() != null) {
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
}
