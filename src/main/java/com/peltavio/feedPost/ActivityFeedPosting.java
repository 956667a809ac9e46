/*
 * Hosts the feed-posting screen: a horizontal menu of post types on top and a container below into
 * which one post-type fragment is swapped at a time. onCreate reloads user preferences, reads
 * intent extras, parses the stored privileges from JSON and builds the menu from preference flags
 * and privilege checks. It then picks the first selection: the link entry when both YouTube extras
 * are present, otherwise the first menu entry. A menu tap marks that entry as the only selected
 * one and refreshes the adapter. It then either replaces the fragment or, for announcements,
 * starts a separate web-view activity. The diary selection lists in AppUtils and the static
 * message are reset when the activity is destroyed.
 */
package com.peltavio.feedPost;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.adminApproval.FeedApproval.models.FeedListResponse;
import com.peltavio.feedPost.announcementFragment.AnnouncementFragment;
import com.peltavio.feedPost.creditFragment.CreditFragment;
import com.peltavio.feedPost.eventFragment.EventFragment;
import com.peltavio.feedPost.filesUpload.FilesUploadFragment;
import com.peltavio.feedPost.homeworkFragment.HomeworkFragment;
import com.peltavio.feedPost.jobFragment.JobFragment;
import com.peltavio.feedPost.model.HorizontalListItem;
import com.peltavio.feedPost.pollFragment.NewPollFragment;
import com.peltavio.feedPost.quizFragment.NewQuizFragment;
import com.peltavio.feedPost.shareLink.ShareLinkFragment;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.utils.AppPrivilegeConstants;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.FirebaseEvent;
import com.peltavio.utils.HorizontalListView;
import com.peltavio.utils.ObjectMover;
import com.peltavio.utils.SP;

import java.util.ArrayList;
import java.util.List;

public class ActivityFeedPosting extends AppCompatActivity {


    HorizontalListView scrollHorizontalMenu;
    /**
     * Menu entries in display order, so index 0 is the default selection. Each entry carries an
     * unselected icon, a selected icon and a selected flag, and the adapter is refreshed after the
     * flags change.
     */
    private ArrayList<HorizontalListItem> horizontalListItem;
    private PostingFeedHorizontalAdapter postingFeedHorizontalAdapter;
    /**
     * Privileges parsed from the JSON stored under "userPrivileges". The list must be filled
     * before setupHorizontalMenuItems runs, because every canPost check iterates over it.
     */
    private List<UserPrivileges> userPrivileges;
    /**
     * Filled from intent extras. Both stay empty when the intent carries no extras, which keeps
     * the link branch in onCreate from running.
     */
    private String youtubeVideoLink = "";
    private String youtubeVideoDescription = "";

    /**
     * Static, so it outlives any one instance; onDestroy resets it to an empty string.
     */
    public static String message = "";

    /**
     * Taken from the preferences instance that existed before onCreate reloads
     * AppUtils.sharedpreferences.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posting_feed_horizontal_list);

        // The editor must come from the existing preferences object, because
        // AppUtils.sharedpreferences is replaced only afterwards.
        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
            editor.apply();
        }

        // Drops the selected-student and diary-count values stored by a previous posting session.
        editor.remove(AppPrivilegeConstants.CREATE_CLASS_SELECTED_STUDENT);
        editor.remove(AppPrivilegeConstants.CREATE_DIARY_SELECTED_COUNT);

        // Reloads preferences from the USER_PREFERENCES file. The menu flags, userTypeId and
        // privilege JSON below are all read from this instance.
        AppUtils.sharedpreferences = getSharedPreferences(AppUtils.USER_PREFERENCES, Context.MODE_PRIVATE);
        // Reset before the extras are read; only the fromFeeds extra can set it to true.
        fromFeeds = false;
        if (getIntent().getExtras() != null) {
            // Intents from the unapproved-feed path carry a serialized feed item and skip the
            // YouTube and fromFeeds extras entirely.
            if (getIntent().getBooleanExtra("isFromUnApproved", false)) {
                FeedListResponse.FeedArrayList feedArrayList =
                        (FeedListResponse.FeedArrayList) getIntent().getSerializableExtra("FEED");

            } else {
                // The link is also written to preferences under "youtubeVideoLink", while the
                // description is kept only in the field.
                youtubeVideoLink = getIntent().getStringExtra("youtubeVideoLink");
                editor.putString("youtubeVideoLink", youtubeVideoLink);
                editor.apply();
                youtubeVideoDescription = getIntent().getStringExtra("youtubeVideoDescription");

                fromFeeds = getIntent().getBooleanExtra("fromFeeds", false);

            }
        }

        logEventToFirebase();

        userPrivileges = new ArrayList<>();
        Gson gson = new Gson();
        if (AppUtils.sharedpreferences != null) {
            // The default "[]" yields an empty list, so when nothing is stored every canPost check
            // returns false.
            userPrivileges = gson.fromJson(AppUtils.sharedpreferences.getString("userPrivileges", "[]"), new TypeToken<List<UserPrivileges>>() {
            }.getType());
        }

        scrollHorizontalMenu = findViewById(R.id.scrollHorizontalMenu);
        // Order matters: the menu is built after the privileges are parsed and before the adapter
        // wraps the list.
        setupHorizontalMenuItems();
        postingFeedHorizontalAdapter = new PostingFeedHorizontalAdapter(this, horizontalListItem);
        scrollHorizontalMenu.setAdapter(postingFeedHorizontalAdapter);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(App.getContext().getResources().getString(R.string.postFeed));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // When both YouTube extras are non-empty, they are handed to ObjectMover under their own
        // names, the link entry is selected and ShareLinkFragment is opened directly.
        if (AppUtils.stringNotEmpty(youtubeVideoLink) && AppUtils.stringNotEmpty(youtubeVideoDescription)) {

            ObjectMover.addObjectForKey(youtubeVideoLink, "youtubeVideoLink");
            ObjectMover.addObjectForKey(youtubeVideoDescription, "youtubeVideoDescription");
            if (postingFeedHorizontalAdapter != null) {
                for (int i = 0; i < horizontalListItem.size(); i++) {
                    // getPositionOfItem compares case-insensitively against the literal "Link" and
                    // returns 0 when no entry matches, so in that case the first entry is the one
                    // marked.
                    if (i == getPositionOfItem("Link")) {
                        horizontalListItem.get(i).setSelected(true);
                    } else {
                        horizontalListItem.get(i).setSelected(false);
                    }
                }
                postingFeedHorizontalAdapter.notifyDataSetChanged();
            }
            showFragment(new ShareLinkFragment());

        } else {
            // Otherwise the first entry is selected and the fragment mapped from its title is
            // shown. With an empty menu nothing is selected and the container stays empty.
            if (postingFeedHorizontalAdapter != null && !horizontalListItem.isEmpty()) {
                for (int i = 0; i < horizontalListItem.size(); i++) {
                    if (i == 0) {
                        horizontalListItem.get(i).setSelected(true);
                    } else {
                        horizontalListItem.get(i).setSelected(false);
                    }
                }
                // For example, with userTypeId "3", no module flags and no Files flag, the
                // announcement entry comes first, so showCorrectFragment returns
                // AnnouncementFragment.
                showFragment(showCorrectFragment(horizontalListItem.get(0).getMenuTitle()));
                postingFeedHorizontalAdapter.notifyDataSetChanged();
            }
        }


        // Taps on the entry that is already selected are ignored, so the current fragment is not
        // recreated. Each branch marks only the tapped entry as selected, refreshes the adapter
        // and then swaps the content.
        scrollHorizontalMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                if (!horizontalListItem.get(position).isSelected()) {
                    String selectedMenuTitle = horizontalListItem.get(position).getMenuTitle();
                    // The files and announcement branches both make sure the shared diary
                    // selection lists exist before any screen uses them.
                    if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.files))) {
                        if (AppUtils.selectedDiariesList == null) {
                            AppUtils.selectedDiariesList = new ArrayList<>();
                        }
                        if (AppUtils.selectedDiariesListNames == null) {
                            AppUtils.selectedDiariesListNames = new ArrayList<>();
                        }
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.files))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new FilesUploadFragment());

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.announcement))) {
                        if (AppUtils.selectedDiariesList == null) {
                            AppUtils.selectedDiariesList = new ArrayList<>();
                        }
                        if (AppUtils.selectedDiariesListNames == null) {
                            AppUtils.selectedDiariesListNames = new ArrayList<>();
                        }
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.announcement))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }

                        // Announcement opens a separate activity instead of replacing the
                        // fragment, so the previous fragment stays in the container while this
                        // entry is highlighted.
                        showSMSTemplateWebView();

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_quiz))) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.create_quiz))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new NewQuizFragment());

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_link))) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.create_link))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new ShareLinkFragment());

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.homework_frag))) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.homework_frag))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new HomeworkFragment());

                    } else if (selectedMenuTitle.equals("Stars")) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem("Stars")) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new CreditFragment());

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_poll))) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.create_poll))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new NewPollFragment());

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_event))) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.create_event))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new EventFragment());

                    } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_job))) {
                        if (postingFeedHorizontalAdapter != null) {
                            for (int i = 0; i < horizontalListItem.size(); i++) {
                                if (i == getPositionOfItem(App.getContext().getResources().getString(R.string.create_job))) {
                                    horizontalListItem.get(i).setSelected(true);
                                } else {
                                    horizontalListItem.get(i).setSelected(false);
                                }
                            }
                            postingFeedHorizontalAdapter.notifyDataSetChanged();
                        }
                        showFragment(new JobFragment());

                    }

                }
            }
        });
    }

    /**
     * Starts the web-view activity through a class loaded by name with reflection, passing a url
     * and a title in the bundle. The url ends with the Base64 of the user id, school id and
     * academic year id joined by "|"; for ids 12, 5 and 3 the encoded text is "12|5|3". Any
     * exception, such as the class not being found, is printed and no screen opens.
     */
    private void showSMSTemplateWebView() {
        try {

            String moduleNameClass = "com.peltavio.fragments.GenericWebView";
            Class<?> myClass = Class.forName(moduleNameClass);

            String key = "https://web.school-portal.example/smsAnnouncement/smsAnnouncement.html?l=1&tail=" + AppUtils.encodeBase64(SP.USER_ID() + "|" + SP.SCHOOL_ID() + "|" + SP.ACADEMIC_YEAR_ID());
            String title = "Make an announcement";

            Bundle bundle = new Bundle();
            bundle.putString("url", key);
            bundle.putString("title", title);


            Intent intent = new Intent(ActivityFeedPosting.this, myClass);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the menu from scratch, and insertion order sets both the display order and the
     * default entry. Files, homework and job depend only on module flags in preferences. The other
     * five entries appear when userTypeId equals "3" (ignoring case) or when their canPost check
     * passes.
     */
    private void setupHorizontalMenuItems() {
        horizontalListItem = new ArrayList<>();
        // Reads AppUtils.sharedpreferences directly, so onCreate must load it before calling this
        // method.
        if (AppUtils.sharedpreferences.getBoolean("hasScholarFiles", false))
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.files), R.drawable.ic_files_unselected, R.drawable.ic_files_selected, false));

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canPostAnnouncement())
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.announcement), R.drawable.ic_announcement, R.drawable.announcement, false));

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canPostQuiz())
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.create_quiz), R.drawable.ic_quiz, R.drawable.ic_quiz_selected, false));

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canPostLink())
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.create_link), R.drawable.ic_link, R.drawable.ic_link_selected, false));

        if (AppUtils.sharedpreferences.getBoolean("hasAssignmentModule", false))
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.homework_frag), R.drawable.ic_homework, R.drawable.ic_homework_selected, false));

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canPostPoll())
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.create_poll), R.drawable.ic_polls, R.drawable.ic_polls_selected, false));

        if (AppUtils.sharedpreferences.getString("userTypeId", "").equalsIgnoreCase("3") || canPostEvent())
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.create_event), R.drawable.ic_events, R.drawable.ic_events_selected, false));

        if (AppUtils.sharedpreferences.getBoolean("hasPlacementModule", false))
            horizontalListItem.add(new HorizontalListItem(App.getContext().getResources().getString(R.string.create_job), R.drawable.ic_job_unselected, R.drawable.ic_job_selected, false));

    }

    /**
     * Returns the add flag of the first privilege whose feature id matches, compared with "Y"
     * ignoring case. Later privileges with the same id are ignored, and a missing id gives false.
     * The four checks below follow the same pattern with other ids.
     */
    private boolean canPostAnnouncement() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 17) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canPostPoll() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 20) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canPostQuiz() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 72) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canPostLink() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 41) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    private boolean canPostEvent() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if (userPrivilege.getFeatures().getFeatureId() == 16) {
                return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    /**
     * Replaces whatever is in main_container and tags the new fragment with its class name. The
     * change is not added to the back stack, so back finishes the activity rather than returning
     * to the previous post type. commit schedules the transaction instead of running it
     * immediately.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.main_container, fragment, fragment.getClass().getName());
        transaction.commit();
    }

    /**
     * Logs a screen-view event named after this class's simple name.
     */
    private void logEventToFirebase() {
        String activityName = ActivityFeedPosting.class.getSimpleName();
        String buttonName = "ScreenView";
        FirebaseEvent.sendLogToFirebase(FirebaseEvent.firebaseAnalytics, this, activityName, buttonName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * True only when the intent's fromFeeds extra says so; the toolbar home handler reads it.
     */
    private boolean fromFeeds;

    /**
     * Replaces the shared diary selection lists with new empty ones and clears message, so the
     * next posting screen starts without stale selections.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.selectedDiariesList = new ArrayList<>();
        AppUtils.selectedDiariesListNames = new ArrayList<>();
        message = "";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // For the home button both branches end the activity, since onBackPressed here calls
        // finish.
        switch (item.getItemId()) {
            case android.R.id.home:    // Press Back Icon
                if (!fromFeeds)
                    this.onBackPressed();
                else
                    this.finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends a first, non-repeated back key press to onBackPressed, while held-key repeats fall
        // through to the default handling. The SDK check compares the parsed API level string
        // against the ECLAIR code.
        if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.ECLAIR
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back always finishes this activity without popping any fragments.
     */
    @Override
    public void onBackPressed() {
        this.finish();
    }


    /**
     * Linear scan that keeps the last title match, ignoring case. It returns 0 when nothing
     * matches, which looks the same as a match at index 0. For titles [A, B, A] and the input "a"
     * it returns 2.
     */
    private int getPositionOfItem(String title) {
        int position = 0;
        for (int i = 0; i < horizontalListItem.size(); i++) {
            if (horizontalListItem.get(i).getMenuTitle().equalsIgnoreCase(title)) {
                position = i;
            }
        }
        return position;
    }

    /**
     * Maps a menu title to a new fragment for the initial selection, and any title that matches
     * nothing falls back to FilesUploadFragment. Here announcement yields AnnouncementFragment,
     * while the tap handler opens the web view instead.
     */
    private Fragment showCorrectFragment(String selectedMenuTitle) {
        if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.files))) {
            return new FilesUploadFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.announcement))) {
            return new AnnouncementFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_link))) {
            return new ShareLinkFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_poll))) {
            return new NewPollFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_event))) {
            return new EventFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_job))) {
            return new JobFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.homework_frag))) {
            return new HomeworkFragment();

        } else if (selectedMenuTitle.equals(App.getContext().getResources().getString(R.string.create_quiz))) {
            return new NewQuizFragment();

        } else {
            return new FilesUploadFragment();

        }
    }
}
