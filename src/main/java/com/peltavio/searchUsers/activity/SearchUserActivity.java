/*
 * Shows a searchable, filterable list of users on screen. It loads the users for the stored user
 * id from the local database on a background thread. copyUserList keeps the full loaded list, and
 * searchUserList is the working list that initialize() resets from it and filter() replaces with
 * matches. The user-type and class tags picked from a popup menu are stored in two lists and
 * mirrored as removable chips; adding or removing a chip re-runs filter() and rebuilds the
 * adapter. Clicking a row opens a profile screen if the logged-in user's privileges allow it, and
 * onResume refreshes that row when the profile reports an update.
 */
package com.peltavio.searchUsers.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.plumillonforge.android.chipview.Chip;
import com.plumillonforge.android.chipview.ChipView;
import com.plumillonforge.android.chipview.ChipViewAdapter;
import com.plumillonforge.android.chipview.OnChipClickListener;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.searchUsers.adapters.SearchUserListAdapter;
import com.peltavio.searchUsers.model.response.core.SearchUser;
import com.peltavio.searchUsers.searchUserFilter.MainChipViewAdapter;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.Tag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the listener for the SearchView's query text, for row and filter callbacks from
 * SearchUserListAdapter, and for clicks on the filter label.
 */
public class SearchUserActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchUserListAdapter.SearchUserListAdapterListener, View.OnClickListener {

    /**
     * Holds one chip for each entry in typeFilterTags and classFilterTags, so removing a chip must
     * also remove its tag.
     */
    ChipViewAdapter chipViewAdapter;

    private SearchUserListAdapter searchUserListAdapter;
    private SearchView svSearchUser;

    private RecyclerView rvUserList;

    /**
     * copyUserList is the unfiltered set loaded in setData. searchUserList is the list currently
     * shown and the one row positions index into.
     */
    private List<SearchUser> searchUserList, copyUserList;
    /**
     * Scratch label that filter() writes for each user before comparing it with a type tag.
     */
    private String userType = "";
    private TextView tvNoUserFound, tvFilter;
    private Dialog pdProgress;
    /**
     * Position of the row whose profile was last opened, or -1 when there is none; onResume uses
     * it to refresh that row.
     */
    private int lastItemClicked = -1;
    /**
     * Class names selected as filters. Entries are unique because the menu handler checks
     * contains() before adding.
     */
    List<String> classFilterTags;
    List<String> typeFilterTags;
    private ChipView filterChipView;
    private List<UserPrivileges> userPrivileges;

    /**
     * The shared preferences must be assigned to AppUtils before setData() runs, because its
     * background thread reads "userId" from them. initView() must come before initAction(), which
     * attaches listeners to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);
        AppUtils.sharedpreferences = getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);

        initView();
        initAction();
        setData();

        userPrivileges = new ArrayList<>();
        // Parsed from the JSON stored under "userPrivileges". Gson returns null for an empty
        // string, so this list is empty when nothing is stored.
        userPrivileges = new Gson().fromJson(AppUtils.sharedpreferences.getString("userPrivileges", ""), new TypeToken<List<UserPrivileges>>() {
        }.getType());
        if (userPrivileges == null) {
            userPrivileges = new ArrayList<>();
        }

    }


    /**
     * Clears the current working list in place and refills it from copyUserList, restoring the
     * unfiltered order. Because it mutates the list object rather than replacing it, any holder of
     * that same object sees the change.
     */
    private void initialize() {
        searchUserList.clear();
        for (SearchUser searchUser : copyUserList) {
            searchUserList.add(searchUser);
        }
    }

    /**
     * Shows the progress dialog, reads the users on a worker thread, and then switches to the main
     * looper for all view and adapter work, since views may only be touched on the UI thread.
     */
    private void setData() {
        showProgress();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                searchUserList = AppUtils.databaseHandler.getSearchUserList(AppUtils.sharedpreferences.getString("userId", ""));
                // A separate copy lets later filtering overwrite searchUserList and still be
                // undone from the full set.
                copyUserList = new ArrayList<>();
                copyUserList.addAll(searchUserList);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if (searchUserList == null || searchUserList.size() == 0) {
                            tvNoUserFound.setVisibility(View.VISIBLE);
                            rvUserList.setVisibility(View.GONE);
                            searchUserListAdapter = new SearchUserListAdapter(SearchUserActivity.this, searchUserList, SearchUserActivity.this);
                            setAdapter(searchUserListAdapter);
                        } else {
                            // The list elements are the same objects as those in copyUserList, so
                            // replacing a null class name with "0" also changes the entries in the
                            // copy.
                            initialize();
                            for (int i = 0; i < searchUserList.size(); i++) {
                                if (searchUserList.get(i).getClassName() == null) {
                                    searchUserList.get(i).setClassName("0");
                                }
                            }
                            tvNoUserFound.setVisibility(View.GONE);
                            rvUserList.setVisibility(View.VISIBLE);
                            searchUserListAdapter = new SearchUserListAdapter(SearchUserActivity.this, searchUserList, SearchUserActivity.this);
                            setAdapter(searchUserListAdapter);
                        }

                    }
                });
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * The toolbar home button behaves like back, which finishes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The filter label gets an end-side filter icon at its intrinsic size, and the search box is
     * made non-focusable.
     */
    private void initView() {
        rvUserList = findViewById(R.id.rvUserList);
        tvNoUserFound = findViewById(R.id.tvNoUserFound);
        tvFilter = findViewById(R.id.tvFilter);
        tvFilter.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_filter, 0);
        filterChipView = findViewById(R.id.filterChipView);
        svSearchUser = findViewById(R.id.svSearchUser);
        svSearchUser.setFocusable(false);
    }

    /**
     * Removes repeated elements in place while keeping each element's first position, using equals
     * and hashCode of T; for example [a, b, a, c] becomes [a, b, c]. The same list object is
     * returned.
     */
    public static <T> List<T> removeDuplicates(List<T> list) {
        Set<T> set = new LinkedHashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Registers the query and click listeners, creates empty tag lists, and sets up the chip
     * adapter with its layout, text size and corner radius.
     */
    private void initAction() {
        svSearchUser.setQueryHint(App.getContext().getResources().getString(R.string.search_users));
        svSearchUser.setOnQueryTextListener(this);
        tvFilter.setOnClickListener(this);
        typeFilterTags = new ArrayList<>();
        classFilterTags = new ArrayList<>();
        // Removing a chip drops the matching tag and then rebuilds the list from the remaining
        // tags.
        filterChipView.setOnChipClickListener(new OnChipClickListener() {
            @Override
            public void onChipClick(Chip chip) {
                if (chipViewAdapter.count() == 0) {
                    filterChipView.setPadding(8, 8, 8, 8);
                }
                // Class tags are checked first, so a chip whose text is a selected class name is
                // treated as a class. Any other text maps to a type tag, and unknown text falls
                // back to removing "Other".
                if (classFilterTags.contains(chip.getText())) {
                    classFilterTags.remove(chip.getText());
                } else {
                    if (chip.getText().equalsIgnoreCase("Teacher")) {
                        typeFilterTags.remove("Teacher");
                    } else if (chip.getText().equalsIgnoreCase("Student")) {
                        typeFilterTags.remove("Student");
                    } else if (chip.getText().equalsIgnoreCase("Parent")) {
                        typeFilterTags.remove("Parent");
                    } else {
                        typeFilterTags.remove("Other");
                    }
                }
                chipViewAdapter.remove(chip);
                // With no tags left, the full list is restored. Otherwise filter() recomputes the
                // matches from the full list, and in both cases a fresh adapter is built.
                if (typeFilterTags.size() == 0 && classFilterTags.size() == 0) {
                    initialize();
                    populateAdpterAfterFiltering(searchUserList, true);
                } else {
                    initialize();
                    searchUserList = filter();
                    populateAdpterAfterFiltering(searchUserList, true);
                }
            }
        });

        chipViewAdapter = new MainChipViewAdapter(getApplicationContext());
        filterChipView.setAdapter(chipViewAdapter);
        filterChipView.setChipTextSize(15);
        filterChipView.setChipLayoutRes(R.layout.search_user_chip);
        filterChipView.setChipCornerRadius(15);
        chipViewAdapter.setToleratingDuplicate(true);
    }

    /**
     * Installs a new vertical LinearLayoutManager and a default item animator each time an adapter
     * is attached.
     */
    private void setAdapter(SearchUserListAdapter searchUserListAdapter) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvUserList.setLayoutManager(mLayoutManager);
        rvUserList.setItemAnimator(new DefaultItemAnimator());
        rvUserList.setAdapter(searchUserListAdapter);
    }

    /**
     * Text filtering is handled by the adapter, and this method only picks the message to show. An
     * empty copyUserList shows the "fetching" text, an empty result shows "not found", and
     * otherwise the message is hidden.
     */
    @Override
    public boolean onQueryTextChange(String text) {
        if (searchUserListAdapter != null) {
            List<SearchUser> filterUserList = searchUserListAdapter.filter(text);
            if (copyUserList.size() == 0) {
                tvNoUserFound.setText(App.getContext().getResources().getString(R.string.fetching_user_information_please_come_back_in_a_while));
                tvNoUserFound.setVisibility(View.VISIBLE);
            } else if (filterUserList.size() == 0) {
                tvNoUserFound.setText(App.getContext().getResources().getString(R.string.search_not_found));
                tvNoUserFound.setVisibility(View.VISIBLE);
            } else {
                tvNoUserFound.setVisibility(View.GONE);
            }
        }

        // Returning false leaves the SearchView's default handling of the text change in place.
        return false;
    }

    /**
     * The row position indexes searchUserList, so it must match the list the adapter currently
     * shows.
     */
    @Override
    public void onRowClicked(int position) {
        SearchUser searchUser = searchUserList.get(position);
        // A stored userTypeId of "3" skips the privilege check. Any other viewer needs the view
        // flag for the target user's type, as worked out in canViewOthersProfile.
        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canViewOthersProfile(String.valueOf(searchUser.getUserTypeId()))) {
            lastItemClicked = position;
            Intent newProfile = new Intent(this, UserNewProfile.class);
            Bundle bundle = new Bundle();
            // Optional text fields are replaced with an empty string when AppUtils.stringNotEmpty
            // rejects them. Class and section are joined with a space only if their concatenation
            // passes that check, and the diary list is looked up from the database on the UI
            // thread.
            bundle.putSerializable("userDetails", new Profile(
                    searchUser.getId(),
                    searchUser.getName(),
                    searchUser.getUserName(),
                    AppUtils.stringNotEmpty(searchUser.getPassword()) ? searchUser.getPassword() : "",
                    searchUser.getUserTypeId(),
                    AppUtils.stringNotEmpty(searchUser.getParentName()) ? searchUser.getParentName() : "",
                    searchUser.getParentId(),
                    AppUtils.stringNotEmpty(searchUser.getChildName()) ? searchUser.getChildName() : "",
                    searchUser.getStudentId(),
                    AppUtils.stringNotEmpty(searchUser.getEmailAddress()) ? searchUser.getEmailAddress() : "",
                    AppUtils.stringNotEmpty(searchUser.getMobileNumber()) ? searchUser.getMobileNumber() : "",
                    AppUtils.stringNotEmpty(searchUser.getProfilePhoto()) ? searchUser.getProfilePhoto() : "",
                    AppUtils.stringNotEmpty(searchUser.getClassName() + searchUser.getSectionName()) ? (searchUser.getClassName() + " " + searchUser.getSectionName()) : "",
                    AppUtils.databaseHandler.getDiaryListFromUserId(searchUser.getId()),
                    AppUtils.stringNotEmpty(searchUser.getDesignation()) ? searchUser.getDesignation() : "",
                    searchUser.getClassName(),
                    searchUser.getDateOfBirth(),
                    searchUser.getRollNumber()
            ));

            bundle.putBoolean("fromOthers", false);
            newProfile.putExtras(bundle);
            startActivity(newProfile);

            // Two seconds after the profile screen starts, the query is cleared without submitting
            // it, which in turn reports an empty query to onQueryTextChange, and focus leaves the
            // search box.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    svSearchUser.setQuery("", false);
                    svSearchUser.clearFocus();
                }
            }, (2000));
        } else {
            Toast.makeText(this, App.getContext().getResources().getString(R.string.no_privilege), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onImageClicked(int position) {
    }

    /**
     * Adapter callback that redraws the existing adapter without recreating it, because isNew is
     * false.
     */
    @Override
    public void onSearchUserFilter() {
        populateAdpterAfterFiltering(searchUserList, false);
    }


    @Override
    public boolean onQueryTextSubmit(String searchText) {
        return false;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tvFilter) {
            filterPopUp();
        }

    }

    /**
     * Builds the filter popup each time it is opened, with class entries read from the database
     * for the stored user id. The fixed type options come from the menu resource.
     */
    private void filterPopUp() {
        String lastClassName = "";
        PopupMenu popupMenu = new PopupMenu(SearchUserActivity.this, tvFilter);
        popupMenu.inflate(R.menu.filter_user_menu);
        List<com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.Class> classList = AppUtils.databaseHandler.getClasses(AppUtils.sharedpreferences.getString("userId", ""));

        // Consecutive entries with the same class name are added to the submenu only once
        for (com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.Class studentClass : classList) {
            if (!lastClassName.equalsIgnoreCase(studentClass.getName())) {
                // Items go into the submenu of the menu's second item, and each id is
                // Integer.parseInt of the class id, so class ids must be numeric strings or a
                // NumberFormatException is thrown.
                popupMenu.getMenu().getItem(1).getSubMenu().add(0, Integer.parseInt(studentClass.getId()), 0, studentClass.getName());
                lastClassName = studentClass.getName();
            }
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                // Each type case adds its tag and chip only if the tag is not already present,
                // then re-filters and rebuilds the adapter.
                if (chipViewAdapter != null && chipViewAdapter.count() > 0)
                    filterChipView.setPadding(8, 8, 8, 8);
                switch (menuItem.getItemId()) {
                    case R.id.user_teacher:
                        if (!typeFilterTags.contains("Teacher")) {
                            typeFilterTags.add("Teacher");
                            chipViewAdapter.add(new Tag("Teacher"));
                            searchUserList = filter();
                            populateAdpterAfterFiltering(searchUserList, true);
                        }
                        break;
                    case R.id.user_student:
                        if (!typeFilterTags.contains("Student")) {
                            chipViewAdapter.add(new Tag("Student"));
                            typeFilterTags.add("Student");
                            searchUserList = filter();
                            populateAdpterAfterFiltering(searchUserList, true);
                        }

                        break;
                    case R.id.user_parent:
                        if (!typeFilterTags.contains("Parent")) {
                            chipViewAdapter.add(new Tag("Parent"));
                            typeFilterTags.add("Parent");
                            searchUserList = filter();
                            populateAdpterAfterFiltering(searchUserList, true);
                        }

                        break;
                    case R.id.user_other:
                        if (!typeFilterTags.contains("Other")) {
                            chipViewAdapter.add(new Tag("Other"));
                            typeFilterTags.add("Other");
                            searchUserList = filter();
                            populateAdpterAfterFiltering(searchUserList, true);
                        }

                        break;
                    default:
                        // Items titled "Class" or "User Type" are skipped, so only class entries
                        // become class tags. The title text itself is stored as the tag and
                        // compared with SearchUser class names.
                        if (!(menuItem.getTitle().toString().equalsIgnoreCase("Class") || menuItem.getTitle().toString().equalsIgnoreCase("User Type"))) {
                            if (!classFilterTags.contains(menuItem.getTitle().toString())) {
                                chipViewAdapter.add(new Tag(menuItem.getTitle().toString()));
                                classFilterTags.add(menuItem.getTitle().toString());
                                searchUserList = filter();
                                populateAdpterAfterFiltering(searchUserList, true);
                            }
                        }
                }
                return false;
            }
        });
    }

    // Users matching the selected user types (or, with no type selected, the selected classes),
    // narrowed down to the selected classes when any are chosen
    private List<SearchUser> filter() {
        initialize();
        List<SearchUser> matchedUsers = new ArrayList<>();
        List<SearchUser> matchedUsersInClass = new ArrayList<>();
        // userType is reset once here and then overwritten for each user whose type id is from 3
        // to 7.
        userType = "";
        for (SearchUser searchUser : searchUserList) {
            for (int tagsItem = 0; tagsItem < typeFilterTags.size(); tagsItem++) {
                switch (searchUser.getUserTypeId()) {
                    case 3:
                        userType = "Admin";
                        break;

                    case 4:
                        userType = "Teacher";
                        break;
                    case 5:
                        userType = "Student";
                        break;
                    case 6:
                        userType = "Parent";
                        break;
                    case 7:
                        userType = "Other";
                        break;
                }
                // Only Teacher, Student, Parent and Other tags are ever added, so users labelled
                // Admin match no type tag. Since tags are unique, each user is added at most once
                // in this loop.
                if (userType.equals(typeFilterTags.get(tagsItem))) {
                    matchedUsers.add(searchUser);
                }

            }

            // With only class tags selected, the type loop adds nothing, so class matches seed
            // matchedUsers here. The narrowing pass below then keeps the same users again.
            if (typeFilterTags.size() == 0 && classFilterTags.size() != 0) {

                for (int item = 0; item < classFilterTags.size(); item++) {
                    if (searchUser.getClassName()!=null &&searchUser.getClassName().equals(classFilterTags.get(item))) {
                        matchedUsers.add(searchUser);
                    }
                }
            }


        }

        // Example: with type tags [Teacher] and class tags [5], a user with type id 4 and class
        // "5" enters matchedUsers and is kept here. A user with type id 5 and class "5" is never
        // added.
        if(classFilterTags.size() != 0){
            for (SearchUser matchedUser : matchedUsers) {
                for (int item = 0; item < classFilterTags.size(); item++) {
                    if (matchedUser.getClassName()!=null &&matchedUser.getClassName().equals(classFilterTags.get(item))) {
                        matchedUsersInClass.add(matchedUser);
                    }
                }
            }
            return matchedUsersInClass;
        }else {
            return matchedUsers;
        }
    }

    /**
     * With isNew true, a new adapter is built on the given list and attached. With isNew false,
     * only the existing adapter is notified. An empty or null list hides the RecyclerView, and the
     * no-user message keeps whatever text was last set on it.
     */
    void populateAdpterAfterFiltering(List<SearchUser> searchUserList, boolean isNew) {
        if (searchUserList == null || searchUserList.size() == 0) {
            tvNoUserFound.setVisibility(View.VISIBLE);
            rvUserList.setVisibility(View.GONE);
        } else {
            tvNoUserFound.setVisibility(View.GONE);
            rvUserList.setVisibility(View.VISIBLE);
            if (isNew) {
                searchUserListAdapter = new SearchUserListAdapter(SearchUserActivity.this, searchUserList, SearchUserActivity.this);
                setAdapter(searchUserListAdapter);
            } else {
                searchUserListAdapter.notifyDataSetChanged();
            }
        }
    }




    /**
     * Runs only after a row was opened and the preference flag "hasUpdatedProfileDetails" is true.
     * It reloads users from the database on the UI thread, replacing the working list with the
     * unfiltered database list, and asks the adapter to refresh that row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (lastItemClicked != -1 && AppUtils.sharedpreferences.getBoolean("hasUpdatedProfileDetails", false)) {
            searchUserList = AppUtils.databaseHandler.getSearchUserList(AppUtils.sharedpreferences.getString("userId", ""));
            searchUserListAdapter.refreshItem(lastItemClicked, searchUserList);
            lastItemClicked = -1;
            // Removing the flag and resetting lastItemClicked makes the refresh happen once per
            // reported update.
            SharedPreferences.Editor ed = AppUtils.sharedpreferences.edit();
            ed.remove("hasUpdatedProfileDetails");
            ed.apply();
        }
    }

    /**
     * The dialog is created lazily on first use and reused afterwards, and it can be cancelled.
     */
    public void showProgress() {
        if (pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(this, this);
            pdProgress.setCancelable(true);
            pdProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // A back press that is not cancelled is always consumed. If the dialog is
                    // showing, the press finishes the activity through onBackPressed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
                        if (pdProgress.isShowing()) {
                            onBackPressed();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        pdProgress.show();
    }

    /**
     * The dialog is dismissed only while it is showing and the activity is not finishing.
     */
    public void hideProgress() {
        if (this.pdProgress != null && this.pdProgress.isShowing()) {
            if (!this.isFinishing())
                this.pdProgress.dismiss();
        }
    }

    /**
     * Build.VERSION.SDK is parsed as an integer. A back press with repeat count 0 calls
     * onBackPressed, so holding the key does not fire it again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Maps the target's type id to a feature id: 4 to 46, 5 to 48, 6 to 47 and 7 to 49. Type "3"
     * is always allowed, and any other id is refused.
     */
    private boolean canViewOthersProfile(String userTypeId) {
        boolean canView = false;
        if (userTypeId.equalsIgnoreCase("4")) {
            // The first privilege with the matching feature id decides, through a case-insensitive
            // "Y" view flag. Example: target "5" with a feature 48 entry whose view flag is "y"
            // gives true. An empty privilege list gives false.
            for (UserPrivileges userPrivilege : userPrivileges) {
                if (userPrivilege.getFeatures().getFeatureId() == 46) {
                    canView = userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
                    break;
                }
            }
        } else if (userTypeId.equalsIgnoreCase("5")) {
            for (UserPrivileges userPrivilege : userPrivileges) {
                if (userPrivilege.getFeatures().getFeatureId() == 48) {
                    canView = userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
                    break;
                }
            }
        } else if (userTypeId.equalsIgnoreCase("6")) {
            for (UserPrivileges userPrivilege : userPrivileges) {
                if (userPrivilege.getFeatures().getFeatureId() == 47) {
                    canView = userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
                    break;
                }
            }
        } else if (userTypeId.equalsIgnoreCase("7")) {
            for (UserPrivileges userPrivilege : userPrivileges) {
                if (userPrivilege.getFeatures().getFeatureId() == 49) {
                    canView = userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
                    break;
                }
            }
        } else if (userTypeId.equalsIgnoreCase("3")) {
            canView = true;
        }
        return canView;
    }
}
