/*
 * Builds and runs an expandable menu of accounts, tools, events, language and help entries.
 * prepareMenuList turns the user type, module flags kept in shared preferences and the parsed
 * privilege list into header labels and child label lists for ExpandableListAdapterOthers. One
 * child-click listener maps each tapped label back to an activity, web page, dialog or REST call.
 * Tapping another saved account logs in through CallLoginApi with this fragment as the LoginView,
 * and onLoginSuccess rewrites preferences and the database before restarting MainActivity. The
 * editor, userTypeId, userPrivileges and accountList fields are shared by all these paths, and
 * onResume refreshes the account rows and rebuilds the menu.
 */
package com.peltavio.others;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.squareup.picasso.Picasso;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.SMS.SMSActivity;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.SplashScreen;
import com.peltavio.activities.ViewWebsiteActivity;
import com.peltavio.adminApproval.FeedApproval.activities.UnapprovedFeedList;
import com.peltavio.adminApproval.MessageApproval.activities.UnapprovedMessageListing;
import com.peltavio.attendanceModule.advanceAttendance.activities.AdvanceAttendanceTabLayout;
import com.peltavio.attendanceModule.advanceAttendanceReport.activities.ParentAdvanceAttendanceReport;
import com.peltavio.attendanceModule.normalAttendance.activities.AttendanceTabLayout;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.DefaultResponse;
import com.peltavio.attendanceModule.normalAttendanceReport.activities.ParentAttendanceReport;
import com.peltavio.bugReport.BugReportActivity;
import com.peltavio.busTrack.activity.BusTrackActivity;
import com.peltavio.celebrations.activities.CelebrationsTabHostActivity;
import com.peltavio.certificates.activities.CertificatesActivity;
import com.peltavio.competitions.CompetitionsActivity;
import com.peltavio.createDiary.activity.CreateDiaryActivity;
import com.peltavio.databaseHelper.models.Account;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.User;
import com.peltavio.editShortcut.EditShortcutActivity;
import com.peltavio.elm.EmployeeLeaveManagementActivity;
import com.peltavio.expense.ExpenseModuleActivity;
import com.peltavio.feedHome.RegisterUserDeviceResponse;
import com.peltavio.feedHome.models.LogoutRequest;
import com.peltavio.feesModule.activities.FeeReceiptListingActivity;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberInput;
import com.peltavio.feesModule.models.FetchBDMIAdmissionNumber.FetchAdmissionNumberOutput;
import com.peltavio.fragments.GenericWebView;
import com.peltavio.groupAttendance.GroupAttendanceTabLayout;
import com.peltavio.groupAttendance.groupAttendanceReport.GroupAttendanceReportActivity;
import com.peltavio.helpSettings.aboutUs.AboutUsActivity;
import com.peltavio.helpSettings.facebook.FacebookLikeActivity;
import com.peltavio.helpSettings.faq.FAQActivity;
import com.peltavio.helpSettings.privacyPolicy.PrivacyPolicyActivity;
import com.peltavio.leaveApplication.activities.LeaveManagementTabHostActivity;
import com.peltavio.leaveApplication.activities.UploadLeaveApplicationActivity;
import com.peltavio.leaveApplication.activities.UserLeaveListingActivity;
import com.peltavio.library.activities.AddBookActivity;
import com.peltavio.login.InteractorImplementor.CallLoginApi;
import com.peltavio.login.LoginActivity;
import com.peltavio.login.models.core.Diaries;
import com.peltavio.login.models.core.UserDetails;
import com.peltavio.login.models.core.UserPrivileges;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.login.myInterface.LoginView;
import com.peltavio.manageDiaries.ManageDiaryActivity;
import com.peltavio.marksModule.activities.ActivityGradeUploadFilterActivity;
import com.peltavio.marksModule.activities.AttendanceUploadFilterActivity;
import com.peltavio.marksModule.activities.MarksSheetListingActivity;
import com.peltavio.marksModule.activities.MarksUploadFilterActivity;
import com.peltavio.newexaminationmodule.activities.ExaminationListingActivity;
import com.peltavio.newexaminationmodule.activities.ResultFilterActivity;
import com.peltavio.notifications.NotificationsScreen;
import com.peltavio.onlineClass.activities.OnlineClassActivity;
import com.peltavio.onlinePayment.activities.OnlinePaymentActivity;
import com.peltavio.profile.UserNewProfile;
import com.peltavio.profile.model.Profile;
import com.peltavio.rateUs.activities.RateUsActivity;
import com.peltavio.referyourschool.ReferYourSchoolActivity;
import com.peltavio.retrofit.PeltavioRestClient;
import com.peltavio.rfid.UpdateRFIDRequest;
import com.peltavio.staffManagement.DayLoggerActivity;
import com.peltavio.studentDetails.activities.StudentDetailsActivity;
import com.peltavio.syllabus.activities.SyllabusSelectClassSectionActivity;
import com.peltavio.teachingassistant.activities.TeachingAssistantSelectionActivity;
import com.peltavio.third_party_url.ThirdPartyUrlActivity;
import com.peltavio.timetable.NewTimeTableActivity;
import com.peltavio.timetable.TimeTableVersionSelectionActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.DialogHandler;
import com.peltavio.utils.SP;
import com.peltavio.viewDiaries.ViewDiariesActivity;
import com.peltavio.walkthrough.SliderActivity;
import com.yariksoffice.lingver.Lingver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the menu and also receives login results as a LoginView, because switching accounts starts
 * a login from this fragment and must finish here. All state lives in the fields below and is read
 * by both the menu builder and the click routing.
 */
public class OthersFragment extends Fragment implements LoginView {

    /**
     * The one list view that shows every group. It is bound in onViewCreated and receives its
     * adapter on the first prepareMenuList call.
     */
    private ExpandableListView expListviewOthersFragment;
    /**
     * Created once, on the first prepareMenuList call. Later rebuilds pass new data to updateItems
     * instead of replacing the adapter, and the RFID callback calls notifyDataSetChanged on it, so
     * it must exist before any RFID update completes.
     */
    private ExpandableListAdapterOthers listAdapter;
    /**
     * Header labels in display order. The click listener turns a groupPosition into a child list
     * by reading this list, so its order must match the order in which prepareMenuList fills
     * listDataChild.
     */
    private List<String> listDataHeader;
    /**
     * Maps each header label to its child labels. Keys are localized strings, so lookups only work
     * while the labels come from the same resources as the ones used when the map was built.
     * Account rows hold "profileName,userId,photo" joined by commas.
     */
    private HashMap<String, List<String>> listDataChild;
    /**
     * Editor of AppUtils.sharedpreferences, fetched in onViewCreated and reused for every write in
     * this fragment. It stays null if the preferences were null at that time, which is why the
     * logout and login paths check it before writing.
     */
    private SharedPreferences.Editor editor;
    /**
     * Saved accounts from the local database, in the same order as rows 1 and up of the accounts
     * group. Row 0 is the add-account entry, so a row maps to accountList.get(childPosition - 1).
     */
    private List<Account> accountList;
    /**
     * Credentials of the account picked for switching, set on the confirm click just before the
     * login call. The password is kept encoded and passed through AppUtils.decodeBase64 only when
     * the call is made.
     */
    private String switchedAccountUserName;
    private String switchedAccountPassword;
    /**
     * Privilege entries parsed from the "userPrivileges" JSON preference. Each can* check scans
     * this list for one feature id, and onLoginSuccess replaces it with the new account's list
     * before those checks run again.
     */
    private List<UserPrivileges> userPrivileges;
    /**
     * Numeric user type read from SP. Almost every menu entry and routing branch tests it against
     * specific values, so a stale value shows the wrong menu until it is reread.
     */
    private int userTypeId;
    /**
     * Host activity captured in onAttach and used as the Context for intents, dialogs and toasts.
     * It is never cleared, so callbacks that arrive late still hold it, and several paths check
     * isFinishing before showing anything.
     */
    private Activity activity;
    /**
     * Progress dialog built in onViewCreated. showProgress builds it again only if it is still
     * null.
     */
    public Dialog pdProgress;
    /**
     * School id loaded in onCreateView. The ad hoc fees branch reloads it before comparing it, and
     * the library condition in prepareMenuList reads this field.
     */
    private long schoolId;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_others, parent, false);
        // Accounts are loaded only when a stored userId parses to a nonzero integer. The value
        // must be numeric text, because Integer.parseInt throws NumberFormatException on anything
        // else, including the empty default returned when the key is missing.
        if (AppUtils.sharedpreferences != null && Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")) != 0) {
            accountList = AppUtils.databaseHandler.getAllAccountList();
        }

        // SP.USER_TYPE_ID and SP.SCHOOL_ID are read once here. After an account switch the
        // fragment relies on onLoginSuccess setting userTypeId directly, and on the new
        // MainActivity creating a fresh fragment.
        userTypeId = SP.USER_TYPE_ID();
        schoolId = SP.SCHOOL_ID();
        userPrivileges = new ArrayList<>();
        Gson gson = new Gson();
        // Parses the JSON array written at login into UserPrivileges objects. The anonymous
        // TypeToken subclass carries the generic List<UserPrivileges> type, which a plain
        // List.class cannot express, so Gson builds typed elements and not maps.
        userPrivileges = gson.fromJson(AppUtils.sharedpreferences.getString("userPrivileges", ""), new TypeToken<List<UserPrivileges>>() {
        }.getType());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppUtils.sharedpreferences != null) {
            editor = AppUtils.sharedpreferences.edit();
            // Applying with no pending edits writes nothing. The same editor object is then reused
            // for every later write in this fragment.
            editor.apply();
        }
        expListviewOthersFragment = view.findViewById(R.id.expListviewOthersFragment);
        // The activity is passed twice, once for each parameter DialogHandler.createProgress
        // expects. The dialog is created here but shown only through showProgress.
        pdProgress = DialogHandler.getInstance().createProgress(activity, activity);

        // First build of the menu. onResume rebuilds it again after refreshing account rows on a
        // background thread.
        prepareMenuList();

        // Listview on child click listener
        expListviewOthersFragment.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Routes each tap by group and label. In group 0, row 0 adds an account and other rows
            // open the user's own profile or offer a switch. In every other group the tapped label
            // text is compared with string resources read from the same App context that
            // prepareMenuList used, so a new menu item needs both an entry there and a branch
            // here. Every path returns false, so the click is reported as not handled.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, final int childPosition, long id) {

                // Group 0 is always the accounts header, because prepareMenuList adds it first.
                // Row 2, for example, maps to accountList.get(1).
                if (groupPosition == 0 && childPosition > 0) {
                    final long accountUserId = accountList.get(childPosition - 1).getUserId();
                    // A row whose userId equals the logged-in userId opens that user's profile.
                    // Any other row asks to switch to that account.
                    if (Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")) == accountUserId) {
                        // User type 3 skips the privilege check. Other types need the entry for
                        // feature 9 with a view flag of "Y" in any case; canViewOwnProfile returns
                        // false when there is no such entry, and that leads to the no-privilege
                        // toast.
                        if (userTypeId == 3 || canViewOwnProfile()) {
                            showProgress();
                            // The database reads run off the main thread. The finished Profile is
                            // posted back to the main looper, because dismissing the dialog and
                            // starting an activity must happen on the UI thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Fetches the cached profile by user id and the current user
                                    // type, both passed as strings.
                                    final Profile userDetails = AppUtils.databaseHandler.getSingleSearchUser(String.valueOf(accountUserId),
                                            "" + userTypeId);

                                    // Type 5 gets a parent id, which falls back to 0 when the
                                    // lookup returns an empty string. Type 6 gets a student id,
                                    // and Long.parseLong requires that lookup to return numeric
                                    // text. Other types get neither.
                                    if (userTypeId == 5) {
                                        userDetails.setParentId(AppUtils.databaseHandler.getParentId(AppUtils.sharedpreferences.getString("userId", "")).equals("")
                                                ? 0 : Long.parseLong(AppUtils.databaseHandler.getParentId(AppUtils.sharedpreferences.getString("userId", ""))));
                                    } else if (userTypeId == 6) {
                                        userDetails.setStudentId(Long.parseLong(AppUtils.databaseHandler.getStudentId(AppUtils.sharedpreferences.getString("userId", ""))));
                                    }
                                    // The profile photo comes from the current session preference
                                    // and not from the database row, so the profile screen shows
                                    // the photo stored at the last login.
                                    String profilePicture = AppUtils.sharedpreferences.getString("userProfilePhoto", "");
                                    userDetails.setProfilePicture(profilePicture);
                                    // Diary ids are looked up by the profile's own userId,
                                    // narrowed to int for the database call.
                                    List<Integer> diaryIdList = AppUtils.databaseHandler.getDiaryListFromUserId((int) userDetails.getUserId());
                                    userDetails.setDiaryList(diaryIdList);


                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            Intent userProfileScreen = new Intent(activity, UserNewProfile.class);
                                            Bundle extras = new Bundle();
                                            extras.putSerializable("userDetails", userDetails);
                                            extras.putBoolean("fromOthers", true);
                                            userProfileScreen.putExtras(extras);
                                            // The worker may finish after the user has left.
                                            // Starting only on a live, non-finishing host avoids
                                            // launching from a dead activity; hideProgress has
                                            // already run either way.
                                            if (activity != null && !activity.isFinishing()) {
                                                startActivity(userProfileScreen);
                                            }
                                        }
                                    });
                                }
                            });
                            // The priority is only a scheduling hint to the JVM. It does not
                            // change when the posted runnable runs on the main thread.
                            thread.setPriority(Thread.MAX_PRIORITY);
                            thread.start();
                        } else {
                            Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_privilege),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A confirmation dialog guards the switch, because a successful login
                        // replaces the whole session and restarts MainActivity.
                        new AlertDialog.Builder(activity)
                                .setTitle(App.getContext().getResources().getString(R.string.switch_account))
                                .setPositiveButton(App.getContext().getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int whichButton) {
                                        // The switch goes ahead only when both the stored user
                                        // name and the stored password are non-empty. Otherwise
                                        // the confirm click closes the dialog with no message and
                                        // no login attempt.
                                        if (!accountList.get(childPosition - 1).getUserName().equalsIgnoreCase("") &&
                                                !accountList.get(childPosition - 1).getPassword().equalsIgnoreCase("")) {
                                            // Checks connectivity before calling. Without a
                                            // network the login is not attempted and only the
                                            // internet error is shown.
                                            if (activity != null && AppUtils.isNetworkAvailable(activity)) {
                                                switchedAccountUserName = accountList.get(childPosition - 1).getUserName();
                                                switchedAccountPassword = accountList.get(childPosition - 1).getPassword();
                                                // Shows a blocking indicator that names the target
                                                // profile. onLoginSuccess and onLoginFailure later
                                                // replace it through the same helper, with the flag
                                                // set to false and a result message.
                                                AppUtils.showLoadingIndicatorDialog(true,
                                                        App.getContext().getResources().getString(R.string.switching_account)
                                                                + " " + accountList.get(childPosition - 1).getProfileName(),
                                                        activity, false);
                                                // This fragment is passed as the LoginView, so the
                                                // result arrives in onLoginSuccess or onLoginFailure
                                                // below. The password is decoded only here, and the
                                                // trailing 0 is handed to CallLoginApi as it is.
                                                CallLoginApi.handleLoginRequest(switchedAccountUserName, AppUtils.decodeBase64(switchedAccountPassword), OthersFragment.this, 0);
                                            } else {
                                                AppUtils.showInternetError(activity);
                                            }
                                        }
                                    }
                                })
                                .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
                    }
                } else if (groupPosition == 0 && childPosition == 0) {
                    // Row 0 of the accounts group opens LoginActivity with the "addAccount" extra
                    // set. The new account then appears through the account table that onResume
                    // reads.
                    Intent addAccountIntent = new Intent(activity, LoginActivity.class);
                    addAccountIntent.putExtra("addAccount", "Add Account");
                    startActivity(addAccountIntent);
                } else {
                    // Finds the tapped label through the header text and then the child index. The
                    // label, not its position, picks the action, so reordering entries in
                    // prepareMenuList needs no change here.
                    String menuItem = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    if (menuItem.equals(App.getContext().getResources().getString(R.string.create_diary))) {
                        Intent createDiaryIntent = new Intent(activity, CreateDiaryActivity.class);
                        startActivity(createDiaryIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.view_diary))) {
                        Intent viewDiaryIntent = new Intent(activity, ViewDiariesActivity.class);
                        startActivity(viewDiaryIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.manage_diaries))) {
                        Intent manageDiaryIntent = new Intent(activity, ManageDiaryActivity.class);
                        startActivity(manageDiaryIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.online_class))) {
                        Intent onlineClassIntent = new Intent(activity, OnlineClassActivity.class);
                        startActivity(onlineClassIntent);
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.exam_schedule))) {
                        // Builds a document URL from the school id, the academic year id and a
                        // class slug from findClassName. The URL is wrapped in an embedding viewer
                        // link and handed to GenericWebView through its "url" and "title" extras.
                        // A class with no known prefix produces the "not-found" slug.
                        String className = findClassName();
                        Intent examScheduleIntent = new Intent(activity, GenericWebView.class);
                        examScheduleIntent.putExtra("url", "https://docs.google.com/viewer?embedded=true&url=https://s3.ap-south-1.amazonaws.com/files.school-portal.example/" + SP.SCHOOL_ID() + "/" + SP.ACADEMIC_YEAR_ID()+"/exam-schedule/"+className+".pdf");
                        examScheduleIntent.putExtra("title", "Exam Schedule");
                        startActivity(examScheduleIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.track_bus))) {
                        Intent trackBusIntent = new Intent(activity, BusTrackActivity.class);
                        startActivity(trackBusIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.other_links))) {
                        Intent othersIntent = new Intent(activity, ThirdPartyUrlActivity.class);
                        startActivity(othersIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.fees)) || menuItem.equals(App.getContext().getResources().getString(R.string.ivws_fees))) {
                        Intent feesAccountSelectionIntent = new Intent(activity, com.peltavio.feesModule.activities.TabHostActivity.class);
                        startActivity(feesAccountSelectionIntent);
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.ad_hoc_new_fees))) {
                         // Reloads the school id from SP before comparing it. One specific school
                         // opens the ad hoc fees web form, and every other school opens the fees
                         // tab host.
                         schoolId = SP.SCHOOL_ID();
                        if(String.valueOf(schoolId).equals("1190427"))
                        {
                            showUploadActivityAdHocFees(R.string.ad_hoc_new_fees);
                        }else {
                            Intent feesAccountSelectionIntent = new Intent(activity, com.peltavio.feesModule.activities.TabHostActivity.class);
                            Toast.makeText(requireContext(), "Click", Toast.LENGTH_SHORT).show();
                            startActivity(feesAccountSelectionIntent);
                        }
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.pay_your_fees)) || menuItem.equals(App.getContext().getResources().getString(R.string.online_fee_payment))
                    ||  menuItem.equals(App.getContext().getResources().getString(R.string.ivws_online_fee_payment))) {
                        // Three different payment labels share this single web page.
                        showPaymentWebPage();
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.syllabus))) {
                        Intent syllabusIntent = new Intent(activity, SyllabusSelectClassSectionActivity.class);
                        startActivity(syllabusIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.online_payment))) {
                        Intent onlineFeesIntent = new Intent(activity, OnlinePaymentActivity.class);
                        startActivity(onlineFeesIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.marksheet))) {
                        Intent marksSheetIntent = new Intent(activity, MarksSheetListingActivity.class);
                        startActivity(marksSheetIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.upload_marks))) {
                        Intent uploadMarksIntent = new Intent(activity, MarksUploadFilterActivity.class);
                        startActivity(uploadMarksIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.upload_activity_grades))) {
                        Intent uploadActivityGradesIntent = new Intent(activity, ActivityGradeUploadFilterActivity.class);
                        startActivity(uploadActivityGradesIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.upload_activity_grades_st_pauls))) {
                        Intent uploadActivityGradesIntent = new Intent(activity, ActivityGradeUploadFilterActivity.class);
                        startActivity(uploadActivityGradesIntent);
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.upload_activity_grades_combined))) {
                        {
                            // Two combined-grade labels lead to the same web page. The inner
                            // braces only form a nested block.
                            showUploadActivityGradesCombined();
                        }
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.upload_activity_grades_combined_st_pauls))) {
                        {
                            showUploadActivityGradesCombined();
                        }
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.upload_attendance))) {
                        Intent uploadAttendanceIntent = new Intent(activity, AttendanceUploadFilterActivity.class);
                        startActivity(uploadAttendanceIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.leaves))) {
                        Intent uploadLeaveIntent = new Intent(activity, UploadLeaveApplicationActivity.class);
                        startActivity(uploadLeaveIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.celebrations))) {
                        Intent celebrationsIntent = new Intent(activity, CelebrationsTabHostActivity.class);
                        // Started for a result with request code 1. onActivityResult reacts only
                        // to that code together with RESULT_OK.
                        startActivityForResult(celebrationsIntent, 1);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.scheduled_post_report))) {
                        // prepareMenuList adds this label only for types 3 and 4, and the check is
                        // repeated here. For any other type the tap does nothing.
                        if(userTypeId == 3 || userTypeId == 4) {
                            showScheduledPostReportWebView();
                        }
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.approved_feeds_status))) {
                        if(userTypeId == 3 || userTypeId == 4) {
                            showApprovedFeedsReportWebView();
                        }
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.live_class_attendance))) {
                        if(userTypeId == 3 || userTypeId == 4) {
                            showLiveClassAttendanceWebView();
                        }
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.advance_attendance))) {
                        // With advanced attendance enabled, types 5 and 6 get the parent report
                        // and every other type gets the advance attendance tabs. With it disabled,
                        // the normal attendance tabs open for every type.
                        if (AppUtils.sharedpreferences.getBoolean("hasAdvancedAttendance", false)) {
                            if (userTypeId == 5 || userTypeId == 6) {
                                Intent intent = new Intent(activity, ParentAdvanceAttendanceReport.class);
                                startActivity(intent);
                            } else {
                                Intent advanceAttendanceIntent = new Intent(activity, AdvanceAttendanceTabLayout.class);
                                startActivity(advanceAttendanceIntent);
                            }
                        } else {
                            Intent attendanceIntent = new Intent(activity, AttendanceTabLayout.class);
                            startActivity(attendanceIntent);
                        }
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.group_attendance))) {
                        // Types 5 and 6 see the group attendance report. Every other type gets the
                        // tabbed screen.
                        if (userTypeId == 5 || userTypeId == 6) {
                            startActivity(new Intent(activity, GroupAttendanceReportActivity.class));
                        } else {
                            startActivity(new Intent(activity, GroupAttendanceTabLayout.class));
                        }

                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.attendance_title))) {
                        // Types 3, 4 and 7 open the attendance tabs. Every other type gets the
                        // parent attendance report.
                        if (userTypeId == 3 || userTypeId == 4 || userTypeId == 7) {
                            Intent attendanceIntent = new Intent(activity, AttendanceTabLayout.class);
                            startActivity(attendanceIntent);
                        } else {
                            Intent attendanceReportIntent = new Intent(activity, ParentAttendanceReport.class);
                            startActivity(attendanceReportIntent);
                        }
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.leave_application))) {
                        // Only types 3, 5 and 6 have a target. For any other type the entry
                        // appears when hasLeave is set, but tapping it does nothing.
                        if (userTypeId == 3) {
                            Intent leavesIntent = new Intent(activity, LeaveManagementTabHostActivity.class);
                            startActivity(leavesIntent);
                        } else if (userTypeId == 5 || userTypeId == 6) {
                            Intent leaveIntent = new Intent(activity, UserLeaveListingActivity.class);
                            startActivity(leaveIntent);
                        }
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.like_on_facebook))) {
                        Intent facebookLikeIntent = new Intent(activity, FacebookLikeActivity.class);
                        startActivity(facebookLikeIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.feed_approval))) {
                        Intent feedApprovalListIntent = new Intent(activity, UnapprovedFeedList.class);
                        startActivity(feedApprovalListIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.message_approval))) {
                        Intent messageApprovalListIntent = new Intent(activity, UnapprovedMessageListing.class);
                        startActivity(messageApprovalListIntent);
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.logout))) {
                        // Logging out needs confirmation and a network check, so it goes through
                        // the dialog instead of calling logoutCurrentUser directly.
                        showLogoutDialog();
                    } else if (menuItem.equals(App.getContext().getResources().getString(R.string.version))) {
                        showAPPVersionReleaseInfo();
                    }
                    else if(menuItem.equals(App.getContext().getResources().getString(R.string.competitions))) {
                        Intent competitionsIntent = new Intent(activity, CompetitionsActivity.class);
                        startActivity(competitionsIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.elm))) {
                        // The three leave entries share one activity and differ only in the
                        // ELM_OPTION extra, which is 1, 2 and 3 in menu order.
                        Intent intent = new Intent(activity, EmployeeLeaveManagementActivity.class);
                        intent.putExtra("ELM_OPTION", 1);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.view_leave_count))) {
                        Intent intent = new Intent(activity, EmployeeLeaveManagementActivity.class);
                        intent.putExtra("ELM_OPTION", 2);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.leave_status_Approval))) {
                        Intent intent = new Intent(activity, EmployeeLeaveManagementActivity.class);
                        intent.putExtra("ELM_OPTION", 3);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.expense))) {
                        Intent intent=new Intent(activity, ExpenseModuleActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.documents))) {
                        startActivity(new Intent(activity, CertificatesActivity.class));
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.escort_card))) {
                        // Shows progress, then loads two profiles on a worker thread: the child
                        // from SP.CHILD_ID looked up as type 5, and the current user under their
                        // own type. showEscortCardDialog runs on the main thread and hides the
                        // progress dialog first.
                        showProgress();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Profile studentProfile = AppUtils.databaseHandler.fetchChildDetails(""+SP.CHILD_ID(),
                                        "5");
                                Profile parentProfile = AppUtils.databaseHandler.getSingleSearchUser(String.valueOf(SP.USER_ID()),
                                        "" + userTypeId);

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showEscortCardDialog(studentProfile, parentProfile);
                                    }
                                });
                            }
                        }).start();

                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.contact_us))) {
                        // Hands a fixed messaging link to ACTION_VIEW and lets the system pick an
                        // app to handle it. No extras are added.
                        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+15555550100&text=");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.faq))) {
                        Intent intent = new Intent(activity, FAQActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.about_us))) {
                        Intent intent = new Intent(activity, AboutUsActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.watch_tutorial))) {
                        Intent intent = new Intent(activity, SliderActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.website))) {
                        Intent intent = new Intent(activity, ViewWebsiteActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.privacy_policy))) {
                        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.terms_of_use))) {
                        // Loads GenericWebView by name through reflection. A
                        // ClassNotFoundException is only printed, so the tap then has no visible
                        // effect. This entry appears only for one specific user id.
                        try {
                            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "https://school-portal.example/privacy-policy/");
                            bundle.putString("title", getString(R.string.terms_of_use));
                            Intent intent = new Intent(getActivity(), genericWebViewFragment);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.notifications))) {
                        Intent notificationsScreen = new Intent(activity, NotificationsScreen.class);
                        startActivity(notificationsScreen);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.create_shortcut))) {
                        Intent shortcutScreen = new Intent(activity, EditShortcutActivity.class);
                        startActivity(shortcutScreen);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.library))) {
                        Intent addBookIntent = new Intent(activity, AddBookActivity.class);
                        startActivity(addBookIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.bug_report)) || menuItem.equals(App.getContext().getResources().getString(R.string.raise_ticket))) {
                        // Types 3 and 4 open the support ticket page in GenericWebView. Any other
                        // type opens BugReportActivity, and prepareMenuList shows the matching
                        // label for each case.
                        if(userTypeId == 3 || userTypeId == 4) {
                            try {
                                Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "https://support.school-portal.example/support/tickets/new");
                                bundle.putString("title", "Raise a ticket");
                                Intent intent = new Intent(getActivity(), genericWebViewFragment);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(activity, BugReportActivity.class);
                            startActivity(intent);
                        }
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.requst_sms_topup))) {
                        // The five SMS entries all open SMSActivity. They differ only in
                        // "position", 0 to 4 in menu order, and in the title, which is the tapped
                        // label.
                        Intent smsIntent = new Intent(activity, SMSActivity.class);
                        smsIntent.putExtra("position", 0);
                        smsIntent.putExtra("title", App.getContext().getResources().getString(R.string.requst_sms_topup));
                        startActivity(smsIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.check_sms_balance))) {
                        Intent smsIntent = new Intent(activity, SMSActivity.class);
                        smsIntent.putExtra("title", App.getContext().getResources().getString(R.string.check_sms_balance));
                        smsIntent.putExtra("position", 1);
                        startActivity(smsIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.outstanding_payment))) {
                        Intent smsIntent = new Intent(activity, SMSActivity.class);
                        smsIntent.putExtra("position", 2);
                        smsIntent.putExtra("title", App.getContext().getResources().getString(R.string.outstanding_payment));
                        startActivity(smsIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.recharge_history))) {
                        Intent smsIntent = new Intent(activity, SMSActivity.class);
                        smsIntent.putExtra("position", 3);
                        smsIntent.putExtra("title", App.getContext().getResources().getString(R.string.recharge_history));
                        startActivity(smsIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.transaction_details))) {
                        Intent smsIntent = new Intent(activity, SMSActivity.class);
                        smsIntent.putExtra("position", 4);
                        smsIntent.putExtra("title", App.getContext().getResources().getString(R.string.transaction_details));
                        startActivity(smsIntent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.english))) {
                        // Tapping the language that is already selected returns early. Otherwise
                        // passing false to changeLangTo shows a confirmation before any change.
                        if (AppUtils.sharedpreferences != null && AppUtils.sharedpreferences.getString("languageSelected", "").equals("en"))
                        {
                            return false;
                        }
                        changeLangTo("en", false);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.hindi))) {
                        // Same as the English branch, with the "hi" code. A confirmed change
                        // restarts the process.
                        if (AppUtils.sharedpreferences != null && AppUtils.sharedpreferences.getString("languageSelected", "").equals("hi"))
                        {
                            return false;
                        }
                        changeLangTo("hi", false);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.bengali))) {
                        Toast.makeText(activity, "Coming soon!!", Toast.LENGTH_SHORT).show();
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.time_table))) {
                        Intent timeTable;
                        // Type 3 first picks a timetable version. Every other type opens the
                        // timetable directly.
                        if (userTypeId == 3) {
                            timeTable = new Intent(activity, TimeTableVersionSelectionActivity.class);
                        } else {
                            timeTable = new Intent(activity, NewTimeTableActivity.class);
                        }
                        startActivity(timeTable);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.teaching_assistant))) {
                        startActivity(new Intent(activity, TeachingAssistantSelectionActivity.class));
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.examinations))) {
                        Intent intent = new Intent(activity, ExaminationListingActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.view_result))) {
                        Intent intent = new Intent(activity, ResultFilterActivity.class);
                        startActivity(intent);
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.refer_school))) {
                        startActivity(new Intent(activity, ReferYourSchoolActivity.class));
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.day_logger))) {
                        startActivity(new Intent(activity, DayLoggerActivity.class));
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.rate_us))) {
                        startActivity(new Intent(activity, RateUsActivity.class));
                    } else if(menuItem.equals(App.getContext().getResources().getString(R.string.rfid))) {
                        // Does not toggle at once. It opens a confirmation whose button shows the
                        // current RFID state.
                        updateRFIDStatus();
                    }
                    else if (menuItem.equals(App.getContext().getResources().getString(R.string.fee_receipt))) {
                        // Type 6 looks up the admission number for the stored child. Every other
                        // type uses its own user id.
                        long userId = SP.USER_TYPE_ID() == 6 ? SP.CHILD_ID() : SP.USER_ID();

                        FetchAdmissionNumberInput fetchAdmissionNumberInput = new FetchAdmissionNumberInput();
                        fetchAdmissionNumberInput.setUserId(userId);
                        fetchAdmissionNumberInput.setSchoolId(SP.SCHOOL_ID());

                        // Asynchronous Retrofit call. On Android its callbacks run on the main
                        // thread, so they can start activities and show toasts directly. A
                        // successful response passes its admission number to the fee receipt list,
                        // while an HTTP error or a transport failure shows a generic toast.
                        PeltavioRestClient.getInstance().getApiService().fetchAdmissionNumber(fetchAdmissionNumberInput)
                                .enqueue(new Callback<FetchAdmissionNumberOutput>() {
                            @Override
                            public void onResponse(Call<FetchAdmissionNumberOutput> call, Response<FetchAdmissionNumberOutput> response) {
                                hideProgress();
                                if (response.isSuccessful()) {
                                    Intent intent = new Intent(activity, FeeReceiptListingActivity.class);
                                    intent.putExtra("admissionNumber", response.body().getAdmissionNumber());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<FetchAdmissionNumberOutput> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    else if(menuItem.equals(App.getContext().getResources().getString(R.string.student_details))) {
                        // Same admission-number lookup as the fee receipt branch, but the result
                        // opens StudentDetailsActivity instead.
                        long userId = SP.USER_TYPE_ID() == 6 ? SP.CHILD_ID() : SP.USER_ID();

                        FetchAdmissionNumberInput fetchAdmissionNumberInput = new FetchAdmissionNumberInput();
                        fetchAdmissionNumberInput.setUserId(userId);
                        fetchAdmissionNumberInput.setSchoolId(SP.SCHOOL_ID());

                        PeltavioRestClient.getInstance().getApiService().fetchAdmissionNumber(fetchAdmissionNumberInput)
                                .enqueue(new Callback<FetchAdmissionNumberOutput>() {
                            @Override
                            public void onResponse(Call<FetchAdmissionNumberOutput> call, Response<FetchAdmissionNumberOutput> response) {
                                hideProgress();
                                if (response.isSuccessful()) {
                                    Intent intent = new Intent(activity, StudentDetailsActivity.class);
                                    intent.putExtra("admissionNumber", response.body().getAdmissionNumber());
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<FetchAdmissionNumberOutput> call, Throwable t) {
                                hideProgress();
                                Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Returning false leaves the click to the default handling of ExpandableListView.
                return false;
            }
        });
    }

    /**
     * Opens the ad hoc fees form in GenericWebView. The title comes from the passed string
     * resource id, and any exception, including a missing class, is only printed.
     */
    private void showUploadActivityAdHocFees(int titleId) {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://forms.fee-forms.example/school-fees/add");


            Log.e("url", "https://web.school-portal.example/Marks/uploadGradesByTeacher.html?=" + AppUtils.encodeBase64("" + SP.USER_ID()));
            bundle.putString("title", App.getContext().getResources().getString(titleId));
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps SP.USER_CLASS_NAME to the lowercase slug used in the exam schedule file name through
     * case-sensitive prefix tests, returning "not-found" when none matches. Most prefixes end in "
     * -", so shorter numerals do not swallow longer ones: "VI - A" fails "V -", because its second
     * character is "I", and yields "six". "KG - B" yields "kg".
     */
    private String findClassName() {

        String className= SP.USER_CLASS_NAME();
        if(className.startsWith("KG -"))
            return "kg";
        if(className.startsWith("P -") || className.startsWith("PREP. -"))
            return "prep";
        if(className.startsWith("T -") || className.startsWith("TODDLER -"))
            return "toddler";
        if(className.startsWith("I -"))
            return "one";
        if(className.startsWith("II -"))
            return "two";
        if(className.startsWith("III -"))
            return "three";
        if(className.startsWith("IV -"))
            return "four";
        if(className.startsWith("V -"))
            return "five";
        if(className.startsWith("VI -"))
            return "six";
        if(className.startsWith("VII -"))
            return "seven";
        if(className.startsWith("VIII -"))
            return "eight";
        // Some classes are matched by more than one prefix form. Any of the listed forms gives the
        // same slug.
        if(className.startsWith("IX -") || className.startsWith("CLASS IX"))
            return "nine";
        if(className.startsWith("X -") || className.startsWith("X 20 - 21"))
            return "ten";
        if(className.startsWith("XI Arts -") || className.startsWith("XI Com -") || className.startsWith("XI FMM -") || className.startsWith("XI Sc -"))
            return "eleven";
        // Every listed twelfth-class variant, with or without a year suffix, maps to "twelve".
        if(className.startsWith("XII Arts -") || className.startsWith("XII Arts 20 - 21") || className.startsWith("XII Com -") || className.startsWith("XII Com 20 - 21") || className.startsWith("XII FMM -") || className.startsWith("XII FMM 20 - 21") || className.startsWith("XII Sc -") || className.startsWith("XII Sc 20-21"))
            return "twelve";
        if(className.startsWith("Admission"))
            return "admission";
        if(className.startsWith("ALUMINI"))
            return "alumni";
        // "DEMO" classes share the "one" slug.
        if(className.startsWith("DEMO"))
            return "one";
        if(className.startsWith("Enquiry"))
            return "enquiry";
        else
            return "not-found";
    }

    /**
     * Puts the user id, passed through AppUtils.encodeBase64, after "?=" in the upload page query.
     * The title is always the combined-grades string, whichever of the two combined labels was
     * tapped.
     */
    private void showUploadActivityGradesCombined() {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.school-portal.example/Marks/uploadGradesByTeacher.html?=" + AppUtils.encodeBase64("" + SP.USER_ID()));
            Log.e("url", "https://web.school-portal.example/Marks/uploadGradesByTeacher.html?=" + AppUtils.encodeBase64("" + SP.USER_ID()));
            bundle.putString("title", App.getContext().getResources().getString(R.string.upload_activity_grades_combined));
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the three payment labels. It opens GenericWebView with a fixed title and the url
     * extra as set here.
     */
    private void showPaymentWebPage() {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            Bundle bundle = new Bundle();
            bundle.putString("url", "");
            bundle.putString("title", "Online Fee Payment");
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins user id, school id, academic year id and user type with "|" and passes the result
     * through AppUtils.encodeBase64 into the query after "?=". For example, ids 12, 34 and 5 with
     * type 3 give "12|34|5|3" before encoding.
     */
    private void showApprovedFeedsReportWebView() {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            String userInfo = SP.USER_ID() + "|" + SP.SCHOOL_ID() + "|" + SP.ACADEMIC_YEAR_ID() + "|" + SP.USER_TYPE_ID();
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.school-portal.example/feeds/approveFeedStatus/approvedFeedStatusWeb.html?=" + AppUtils.encodeBase64(userInfo));
            bundle.putString("title", "Approved Feeds");
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the user id is encoded into the query. The page receives no school or year.
     */
    private void showScheduledPostReportWebView() {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            String userId = "" + SP.USER_ID();
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.school-portal.example/AppReports/userScheduledPosts.html?=" + AppUtils.encodeBase64(userId));
            bundle.putString("title", "Scheduled Posts");
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes school id, academic year id and user id, joined by "|" in that order, and appends
     * the result after a fixed "l=1" parameter.
     */
    private void showLiveClassAttendanceWebView() {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            String attendanceParams = SP.SCHOOL_ID() + "|" + SP.ACADEMIC_YEAR_ID() + "|" + SP.USER_ID();
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://web.school-portal.example/Attendance/liveClassAttendanceReport.html?l=1&=" + AppUtils.encodeBase64(attendanceParams));
            bundle.putString("title", "Live Class Attendance Report");
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a fixed release-notes page. The title changes only when the app_name resource equals
     * one specific label.
     */
    private void showAPPVersionReleaseInfo() {
        try {
            Class<?> genericWebViewFragment = Class.forName("com.peltavio.fragments.GenericWebView");
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://school-portal.example/category/releases/");
            bundle.putString("title", "Campus App Release Info");
            if (Objects.equals(getString(R.string.app_name), "UP Foundation School")) {
                bundle.putString("title", "Partner App Release Info");
            }
            Intent intent = new Intent(getActivity(), genericWebViewFragment);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a language change. The code "en" shows English in the question, and any other code
     * shows Hindi. Yes posts changeLangTo(lang, true) to the main looper, and No has no listener,
     * so the dialog just closes.
     */
    private void showLangChangeConfirmation(String lang) {
        String l = "Hindi";
        if (lang == "en")
        {
            l = "English";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(App.getContext().getResources().getString(R.string.are_you_sure_you_want_to_switch_the_language_to) + " " + l + "?")
                .setPositiveButton(
                        App.getContext().getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        changeLangTo(lang, true);
                                    }
                                });
                            }
                        })
                .setNegativeButton(App.getContext().getResources().getString(R.string.no), null)
                .show();
    }

    /**
     * Works in two phases. With hasConfirmed false it only shows the confirmation, whose Yes calls
     * back with true. The confirmed phase stores the code, sets the locale through Lingver and
     * restarts the whole process into SplashScreen with ProcessPhoenix, so every screen is rebuilt
     * in the new language. Nothing happens if the host is gone or finishing.
     */
    private void changeLangTo(String lang, boolean hasConfirmed) {
        if (getActivity() != null && !getActivity().isFinishing())
        {
            if (!hasConfirmed)
            {
                showLangChangeConfirmation(lang);
            }
            else
            {
                editor.putString("languageSelected", lang);
                // commit writes synchronously, so the choice is on disk before ProcessPhoenix
                // kills the process; an apply alone might not finish first. apply is only the
                // fallback when commit reports failure.
                boolean committed = editor.commit();
                if(!committed){
                    editor.apply();
                }
                // The locale is set before the restart, so the reborn process starts with the new
                // language in place.
                Lingver.getInstance().setLocale(getActivity(), lang);

                ProcessPhoenix.triggerRebirth(getActivity(),
                        new Intent(getActivity(), SplashScreen.class));
            }
        }
    }

    /**
     * Fills layout_escort_card with the child's and the current user's profile data, and shows
     * "NA" for a missing email. It hides the progress dialog first, because it is the final step
     * of the escort-card worker.
     */
    private void showEscortCardDialog(Profile studentDetails, Profile parentDetails) {
        hideProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.layout_escort_card, null);
        builder.setView(dialogView);

        ImageView studentImageView = dialogView.findViewById(R.id.ivStudentPic);
        ImageView parentImageView = dialogView.findViewById(R.id.ivParentPic);

        TextView studentName = dialogView.findViewById(R.id.tvStudentName);
        TextView parentName = dialogView.findViewById(R.id.tvParentName);
        TextView parentClass = dialogView.findViewById(R.id.tvParentClassSection);
        TextView studentClass = dialogView.findViewById(R.id.tvClassSection);
        TextView studentEmail = dialogView.findViewById(R.id.tvStudentEmail);
        TextView parentEmail = dialogView.findViewById(R.id.tvParentEmail);

        studentName.setText(studentDetails.getName());
        studentClass.setText(studentDetails.getClassSectionName());
        studentEmail.setText(studentDetails.getEmailAddress() != null ? studentDetails.getEmailAddress() : "NA");
        parentName.setText(parentDetails.getName());
        parentClass.setText(parentDetails.getClassName());
        parentEmail.setText(parentDetails.getEmailAddress() != null ? parentDetails.getEmailAddress() : "NA");

        // Photo values that contain either marker substring are loaded as complete URLs. Any other
        // non-empty value is treated as a relative path and prefixed with
        // AppUtils.IMAGES_BASE_URL, and an empty value loads the placeholder drawable itself.
        if (AppUtils.stringNotEmpty(studentDetails.getProfilePicture())) {
            if (studentDetails.getProfilePicture().contains("cloudinary") || studentDetails.getProfilePicture().contains("institution")) {
                Picasso.get().load(studentDetails.getProfilePicture())
                        .placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(studentImageView);
            } else {
                Picasso.get().load(AppUtils.IMAGES_BASE_URL + studentDetails.getProfilePicture())
                        .placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(studentImageView);
            }
        } else {
            Picasso.get().load(R.drawable.profile_placeholder)
                    .placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(studentImageView);

        }
        // The same photo rules as for the child, applied to the current user's picture.
        if (AppUtils.stringNotEmpty(parentDetails.getProfilePicture())) {
            if (parentDetails.getProfilePicture().contains("cloudinary") || parentDetails.getProfilePicture().contains("institution")) {
                Picasso.get().load(parentDetails.getProfilePicture())
                        .placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(parentImageView);
            } else {
                Picasso.get().load(AppUtils.IMAGES_BASE_URL + parentDetails.getProfilePicture())
                        .placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(parentImageView);
            }
        } else {
            Picasso.get().load(R.drawable.profile_placeholder)
                    .placeholder(AppCompatResources.getDrawable(activity, R.drawable.profile_placeholder)).into(parentImageView);
        }

        builder.setPositiveButton(App.getContext().getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // The profiles arrive from a worker thread, so the dialog is shown only if the host has
        // not started finishing in the meantime.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * The button text follows the stored rfidState: Deactivate when it is true, Activate when it
     * is false or missing. Confirming shows progress and sends the opposite state to the server.
     */
    private void updateRFIDStatus() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(App.getContext().getResources().getString(R.string.rfid_status))
                .setMessage(App.getContext().getResources().getString(R.string.update_rfid_status))
                .setPositiveButton(
                        (AppUtils.sharedpreferences.getBoolean("rfidState", false))
                                ? App.getContext().getResources().getString(R.string.deactivate)
                                : App.getContext().getResources().getString(R.string.activate),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress();
                                updateRFIDDataToServer();
                            }
                        })
                .setNegativeButton(App.getContext().getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the school id with the negation of the stored rfidState. A successful response flips
     * the stored flag the same way and refreshes the adapter, so stored false leads to a request
     * for true and then to stored true. An HTTP error or a failure leaves the flag unchanged and
     * only shows a toast.
     */
    private void updateRFIDDataToServer() {
        Log.e("schoolId", String.valueOf(SP.SCHOOL_ID()));
        UpdateRFIDRequest updateRFIDRequest = new UpdateRFIDRequest(SP.SCHOOL_ID(),  !AppUtils.sharedpreferences.getBoolean("rfidState", false));
        PeltavioRestClient.getInstance().getApiService().updateRFIDState(updateRFIDRequest).enqueue(new Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // The stored value is read again here, so the saved state is the opposite of
                    // what was stored when this callback runs.
                    editor.putBoolean("rfidState", !AppUtils.sharedpreferences.getBoolean("rfidState", false)).apply();
                    listAdapter.notifyDataSetChanged();
                    // The server's own message is shown on success, taken from the response body.
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                hideProgress();
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only runs once a menu with an accounts group exists, which means after the
                    // first prepareMenuList call.
                    if (listDataChild != null && listDataChild.get(App.getContext().getResources().getString(R.string.accounts)) != null) {
                        List<Account> accountList = AppUtils.databaseHandler.getAllAccountList();
                        int index = 1;
                        // Each saved account is written back through addAccount and then placed at
                        // row index, starting at 1 because row 0 is the add-account entry. A row
                        // is appended when the list is too short and replaced otherwise: with two
                        // rows present, index 1 is replaced and index 2 is appended.
                        for (Account account : accountList) {
                            AppUtils.databaseHandler.addAccount(new Account(account.getLoginUserId(), account.getUserId(), account.getUserName(),
                                    account.getPassword(), account.getProfileName(), account.getProfilePhoto()));
                            if (listDataChild.get(App.getContext().getResources().getString(R.string.accounts)) != null) {
                                if (listDataChild.get(App.getContext().getResources().getString(R.string.accounts)).size() - 1 < index) {
                                    listDataChild.get(App.getContext().getResources().getString(R.string.accounts)).add(index, account.getProfileName() + "," + account.getUserId() + "," + account.getProfilePhoto());
                                } else {
                                    listDataChild.get(App.getContext().getResources().getString(R.string.accounts)).set(index, account.getProfileName() + "," + account.getUserId() + "," + account.getProfilePhoto());
                                }
                                index++;
                            }
                        }
                    }

                    // The rebuild must run on the main thread because it touches the list view and
                    // its adapter.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            prepareMenuList();
                        }
                    });
                    // Clears the hasUpdatedProfileDetails key after each refresh, but only if an
                    // editor exists.
                    if(editor != null){
                        editor.remove("hasUpdatedProfileDetails");
                        editor.apply();
                    }
                } catch (Exception e){

                }
            }
        });
        thread.start();
    }

    /**
     * Rebuilds every header and child list from scratch. Headers are added under conditions, and
     * then child lists are put under headers by walking index i through the same conditions in the
     * same order, so an optional header added above needs a matching put under the same condition
     * below. The adapter is created on the first call and updated on later ones.
     */
    public void prepareMenuList() {
        // The same nonzero-userId guard as in onCreateView, so the accounts are loaded fresh on
        // every rebuild.
        if (AppUtils.sharedpreferences != null && Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")) != 0) {
            accountList = AppUtils.databaseHandler.getAllAccountList();
        }

        // preparing list data
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        // Adding header data
        listDataHeader.add(App.getContext().getResources().getString(R.string.accounts));
        listDataHeader.add(App.getContext().getResources().getString(R.string.diaries));
        listDataHeader.add(App.getContext().getResources().getString(R.string.tools));
        // Types 5 and 6 get a fees header right after tools, which moves every later header down
        // by one.
        if (userTypeId == 5 || userTypeId == 6) {
            listDataHeader.add(App.getContext().getResources().getString(R.string.fees));
        }
        listDataHeader.add(App.getContext().getResources().getString(R.string.upcoming_events));
        // The staff header appears only with teacher management enabled, and the matching put
        // further down tests the same flag.
        if (AppUtils.sharedpreferences.getBoolean("hasTeacherManagement", false)) {
            listDataHeader.add(App.getContext().getResources().getString(R.string.staff_management));
        }
        if (userTypeId == 3) {
            listDataHeader.add(App.getContext().getResources().getString(R.string.sms));
        }
        listDataHeader.add(App.getContext().getResources().getString(R.string.language_preference));
        listDataHeader.add(App.getContext().getResources().getString(R.string.like_us));
        listDataHeader.add(App.getContext().getResources().getString(R.string.help));

        // Copies the rows built by getAccountList: the add-account label first, then one
        // comma-joined row per saved account.
        List<String> accountsTopLevel = new ArrayList<>(getAccountList());
        List<String> diaryList = new ArrayList<>();
        // Type 3 may always create diaries. Other types need the add flag of feature 43.
        if (userTypeId == 3 || canCreateDiary()) {
            diaryList.add(App.getContext().getResources().getString(R.string.create_diary));
        }
        diaryList.add(App.getContext().getResources().getString(R.string.view_diary));
        // Manage diaries is offered only to types 5 and 6, and only with the edit flag of feature
        // 83.
        if (canManageDiary() && (SP.USER_TYPE_ID() == 5 || SP.USER_TYPE_ID() == 6)) {
            diaryList.add(App.getContext().getResources().getString(R.string.manage_diaries));
        }
        List<String> toolsList = new ArrayList<>();
       // Two specific school ids get the online class and student details entries in addition to
       // the rest.
       if (SP.SCHOOL_ID()==214607 ||SP.SCHOOL_ID() ==1002738)
        {
            toolsList.add(App.getContext().getResources().getString(R.string.online_class));
            toolsList.add(App.getContext().getResources().getString(R.string.student_details));
        }
        if (userTypeId == 3 || userTypeId == 4) {
            toolsList.add(App.getContext().getResources().getString(R.string.scheduled_post_report));
            toolsList.add(App.getContext().getResources().getString(R.string.approved_feeds_status));
        }
        if (userTypeId == 3 || userTypeId == 4) {
            toolsList.add(App.getContext().getResources().getString(R.string.live_class_attendance));
        }
        if(AppUtils.sharedpreferences.getBoolean("hasAdvancedAttendance", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.advance_attendance));
        }
        if (AppUtils.sharedpreferences.getBoolean("hasGroupAttendance", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.group_attendance));
        }
        if(AppUtils.sharedpreferences.getBoolean("hasNormalAttendance", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.attendance_title));
        }
        if(AppUtils.sharedpreferences.getBoolean("hasLeave", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.leave_application));
        }
        // Marks entries need the marks module. Types 5 and 6 see the marksheet, while types 3 and
        // 4 need the edit flag of feature 92 to see the upload entries.
        if(AppUtils.sharedpreferences.getBoolean("hasMarksModule", false)) {
            if (userTypeId == 5 || userTypeId == 6) {
                toolsList.add(App.getContext().getResources().getString(R.string.marksheet));
            }

            if (canUploadMarks()) {
                if (userTypeId == 3 || userTypeId == 4) {
                    toolsList.add(App.getContext().getResources().getString(R.string.upload_marks));
                    // The two grade-upload entries each depend on their own school flag, but both
                    // sit inside the marks module and the upload privilege checks.
                    if(AppUtils.sharedpreferences.getBoolean("hasUploadCombinedGrade", false)) {
                        toolsList.add(App.getContext().getResources().getString(R.string.upload_activity_grades_combined));
                    }
                    if(AppUtils.sharedpreferences.getBoolean("hasUploadBasicGrade", false)) {
                        toolsList.add(App.getContext().getResources().getString(R.string.upload_activity_grades));
                    }
                    toolsList.add(App.getContext().getResources().getString(R.string.upload_attendance));
                }
            }
        }

        // Syllabus needs both the module flag and canViewSyllabus, which falls back to type 3 when
        // there is no feature 96 entry.
        if(AppUtils.sharedpreferences.getBoolean("hasSyllabusModule", false) && canViewSyllabus()) {
                toolsList.add(App.getContext().getResources().getString(R.string.syllabus));
        }
        if (AppUtils.sharedpreferences.getBoolean("hasFeesModule", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.fees));
        }
        toolsList.add(App.getContext().getResources().getString(R.string.other_links));
        if(AppUtils.sharedpreferences.getBoolean("hasOnlinePayment", false) && SP.USER_TYPE_ID() == 3) {
            toolsList.add(App.getContext().getResources().getString(R.string.online_payment));
        }
        if(AppUtils.sharedpreferences.getBoolean("hasBusTracking", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.track_bus));
        }
        if(userTypeId == 3) {
            if(AppUtils.sharedpreferences.getBoolean("hasFeedApproval", false)) {
                toolsList.add(App.getContext().getResources().getString(R.string.feed_approval));
            }
            if(AppUtils.sharedpreferences.getBoolean("hasMessageApproval", false)) {
                toolsList.add(App.getContext().getResources().getString(R.string.message_approval));
            }
        }
        // The library needs the module flag, and it appears for types 3 and 7 or for type 4 at one
        // specific school id.
        if(userTypeId == 3 || userTypeId == 7 || (userTypeId == 4 && schoolId == 1801517L)) {
            if(AppUtils.sharedpreferences.getBoolean("hasLibraryModule", false)) {
                toolsList.add(App.getContext().getResources().getString(R.string.library));
            }
        }
        if(AppUtils.sharedpreferences.getBoolean("hasTimeTable", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.time_table));
        }
        // canViewTeachingAssistant reads the hasTeachingAssistantTab preference, and this block
        // writes its result back to that key. The writes stay pending in the editor until the
        // apply call below.
        if(canViewTeachingAssistant()) {
            editor.putBoolean("hasTeachingAssistantTab", true);
            toolsList.add(App.getContext().getResources().getString(R.string.teaching_assistant));
        } else {
            editor.putBoolean("hasTeachingAssistantTab", false);
        }

        // Stores the computed tab flags in preferences. The same keys are also read by the check
        // methods that produce them.
        editor.putBoolean("hasVawmeTab", canViewVawmeTab());
        editor.putBoolean("hasCompetitionsTab", canViewCompetitionsTab());
        editor.apply();

        if(AppUtils.sharedpreferences.getBoolean("hasExamination", false)) {
            toolsList.add(App.getContext().getResources().getString(R.string.examinations));
            toolsList.add(App.getContext().getResources().getString(R.string.view_result));
        }
        // The three leave-management entries are added for every type except 5 and 6 when the
        // school has the module.
        if(AppUtils.sharedpreferences.getBoolean("hasElm", false)) {
            if(userTypeId != 5 && userTypeId != 6) {
                toolsList.add(App.getContext().getResources().getString(R.string.elm));
                toolsList.add(App.getContext().getResources().getString(R.string.view_leave_count));
                toolsList.add(App.getContext().getResources().getString(R.string.leave_status_Approval));
            }
        }
        if(AppUtils.sharedpreferences.getBoolean("hasExpense", false)) {
            if(userTypeId == 3) {
                toolsList.add(App.getContext().getResources().getString(R.string.expense));
            }
        }
        if(userTypeId == 5 || userTypeId == 6) {
            toolsList.add(App.getContext().getResources().getString(R.string.documents));
        }
        // The escort card is offered only to type 6, and only when showEscortCard is set.
        if(userTypeId == 6) {
            if(AppUtils.sharedpreferences.getBoolean("showEscortCard", false)) {
                toolsList.add(App.getContext().getResources().getString(R.string.escort_card));
            }
        }
        if(AppUtils.sharedpreferences.getBoolean("hasRFID", false)) {
            if(userTypeId == 3) {
                toolsList.add(App.getContext().getResources().getString(R.string.rfid));
            }
        }

        // The fees group always holds these two entries. It is attached only for types 5 and 6.
        List<String> feesList=new ArrayList<>();
        feesList.add(App.getContext().getResources().getString(R.string.fee_receipt));
        feesList.add(App.getContext().getResources().getString(R.string.exam_schedule));

        List<String> staffOutList = new ArrayList<>();
        // The day logger appears only for types 3 and 4. Other types with teacher management get
        // an empty staff group.
        if(SP.USER_TYPE_ID() == 3 || SP.USER_TYPE_ID() == 4) {
            staffOutList.add(App.getContext().getResources().getString(R.string.day_logger));
        }

        List<String> likeUsList = new ArrayList<>();
        likeUsList.add(App.getContext().getResources().getString(R.string.like_on_facebook));
        likeUsList.add(App.getContext().getResources().getString(R.string.rate_us));

        List<String> eventsList = new ArrayList<>();
        if((AppUtils.sharedpreferences.getBoolean("hasCelebrationsModule", false) || AppUtils.sharedpreferences.getBoolean("hasBirthdayModule", false)) && userTypeId == 3) {
            eventsList.add(App.getContext().getResources().getString(R.string.celebrations));
        }
        // Competitions is always added, so eventsList is never empty and the events header always
        // receives a list.
        eventsList.add(App.getContext().getResources().getString(R.string.competitions));



        List<String> smsList = new ArrayList<>();
        smsList.add(App.getContext().getResources().getString(R.string.requst_sms_topup));
        smsList.add(App.getContext().getResources().getString(R.string.check_sms_balance));
        smsList.add(App.getContext().getResources().getString(R.string.outstanding_payment));
        smsList.add(App.getContext().getResources().getString(R.string.recharge_history));
        smsList.add(App.getContext().getResources().getString(R.string.transaction_details));

        List<String> helpList = new ArrayList<>();
        helpList.add(App.getContext().getResources().getString(R.string.notifications));
        helpList.add(App.getContext().getResources().getString(R.string.create_shortcut));
        helpList.add(App.getContext().getResources().getString(R.string.privacy_policy));
        if(userTypeId == 3) {
            helpList.add(App.getContext().getResources().getString(R.string.contact_us));
        }
        // Types 3 and 4 see the raise-ticket label, and every other type sees the bug-report
        // label. The click listener handles both labels in one branch.
        if(userTypeId == 3 || userTypeId == 4) {
            helpList.add(App.getContext().getResources().getString(R.string.raise_ticket));
        } else {
            helpList.add(App.getContext().getResources().getString(R.string.bug_report));
        }
        if(AppUtils.sharedpreferences.getBoolean("hasAdmissions", false)) {
            helpList.add(App.getContext().getResources().getString(R.string.refer_school));
        }
        helpList.add(App.getContext().getResources().getString(R.string.watch_tutorial));
        // Terms of use is shown only when the current user id equals one specific value.
        if (SP.USER_ID() == 1851550L) {
            helpList.add(App.getContext().getResources().getString(R.string.terms_of_use));
        }
        // Version and logout are added last, so they always close the help group.
        helpList.add(App.getContext().getResources().getString(R.string.version));
        helpList.add(App.getContext().getResources().getString(R.string.logout));

        List<String> languagePreferenceList = new ArrayList<>();
        languagePreferenceList.add(App.getContext().getResources().getString(R.string.english));
        languagePreferenceList.add(App.getContext().getResources().getString(R.string.hindi));
        languagePreferenceList.add(App.getContext().getResources().getString(R.string.bengali));

        listDataChild.put(listDataHeader.get(0), accountsTopLevel); // Header, Child data
        listDataChild.put(listDataHeader.get(1), diaryList); // Header, Child data
        listDataChild.put(listDataHeader.get(2), toolsList); // Header, Child data
        // The first three groups are fixed. i starts at the first optional slot and moves forward
        // only when its header was added above. For example, type 3 with teacher management puts
        // events at 3, staff at 4, SMS at 5, language at 6, like-us at 7 and help at 8.
        int i = 3;
        if (userTypeId == 5 || userTypeId == 6) {
            listDataChild.put(listDataHeader.get(i), feesList);
            i++;
        }
        // Because eventsList always holds the competitions entry, this branch always runs and
        // keeps i in line with the events header, which is always added.
        if (eventsList.size() > 0) {
            listDataChild.put(listDataHeader.get(i), eventsList);
            i++;
        }
        if (AppUtils.sharedpreferences.getBoolean("hasTeacherManagement", false)) {
            listDataChild.put(listDataHeader.get(i), staffOutList);
            i++;
        }
        if (userTypeId == 3) {
            listDataChild.put(listDataHeader.get(i), smsList);
            i++;
        }
        // The last three headers are always present and always in this order, so they sit at i, i
        // + 1 and i + 2.
        listDataChild.put(listDataHeader.get(i), languagePreferenceList);
        listDataChild.put(listDataHeader.get(i + 1), likeUsList);
        listDataChild.put(listDataHeader.get(i + 2), helpList);

        // If events list is empty, remove Upcoming events from list so that it don't appear in the view.
        if (eventsList.size() == 0) {
            listDataHeader.remove(App.getContext().getResources().getString(R.string.upcoming_events));
        }

        // Nested expandable list view from Lollipop on
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // Nested scrolling needs API 21 or higher. It lets the list scroll inside a scrolling
            // parent.
            expListviewOthersFragment.setNestedScrollingEnabled(true);
        }
        // setting list adapter
        if(listAdapter == null){
            // The adapter also receives the fragment and the host activity, passed twice. Later
            // rebuilds reuse it through updateItems, so the list view is not reset on each
            // rebuild.
            listAdapter = new ExpandableListAdapterOthers(activity, listDataHeader, listDataChild, OthersFragment.this, activity);
            expListviewOthersFragment.setAdapter(listAdapter);
        } else {
            listAdapter.updateItems(listDataHeader, listDataChild);
        }
    }

    /**
     * Type 3 always passes. Other types need the hasTeachingAssistantTab flag and some entry for
     * feature 100 whose view flag equals "Y" exactly, because this check uses case-sensitive
     * equals, unlike the single-feature checks further down.
     */
    private boolean canViewTeachingAssistant() {
        if (userTypeId == 3) {
            return true;
        } else {
            if (AppUtils.sharedpreferences.getBoolean("hasTeachingAssistantTab", false)) {
                for (UserPrivileges userPrivilege : userPrivileges) {
                    if (userPrivilege.getFeatures().getFeatureId() == 100 && userPrivilege.getFeatures().isView().equals("Y")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * The same pattern as canViewTeachingAssistant, using the hasVawmeTab flag and feature 101.
     * Any matching entry in the list grants access.
     */
    private boolean canViewVawmeTab() {
        if (userTypeId == 3) {
            return true;
        } else {
            if (AppUtils.sharedpreferences.getBoolean("hasVawmeTab", false)) {
                for (UserPrivileges userPrivilege : userPrivileges) {
                    if (userPrivilege.getFeatures().getFeatureId() == 101 && userPrivilege.getFeatures().isView().equals("Y")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * The same pattern again, using the hasCompetitionsTab flag and feature 102.
     */
    private boolean canViewCompetitionsTab() {
        if (userTypeId == 3) {
            return true;
        } else {
            if (AppUtils.sharedpreferences.getBoolean("hasCompetitionsTab", false)) {
                for (UserPrivileges userPrivilege : userPrivileges) {
                    if (userPrivilege.getFeatures().getFeatureId() == 102 && userPrivilege.getFeatures().isView().equals("Y")) {
                        return true;
                    }
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Shows an indicator and sends the device id, user id and type to the logout endpoint. Only an
     * HTTP success whose body reports ok clears the session: the preferences are reset,
     * per-account cache keys are removed, local tables are truncated on a worker thread,
     * LoginActivity starts and the host finishes. Any other outcome only shows a toast.
     */
    private void logoutCurrentUser() {
        AppUtils.showLoadingIndicatorDialog(true, App.getContext().getResources().getString(R.string.logging_out), activity, false);

        LogoutRequest logoutRequest = new LogoutRequest(SP.strValue("deviceId")
                , String.valueOf(SP.USER_ID()), String.valueOf(userTypeId));

        PeltavioRestClient.getInstance().getApiService().logoutUser(logoutRequest).enqueue(new Callback<RegisterUserDeviceResponse>() {
            @Override
            public void onResponse(@NonNull Call<RegisterUserDeviceResponse> call, @NonNull Response<RegisterUserDeviceResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isOk()) {
                        if (editor != null) {
                            editor.putBoolean("isLoggedIn", false);
                            editor.putString("Shortcut", "");
                            List<Account> accountList = AppUtils.databaseHandler.getAllAccountList();
                            // Removes each saved account's cached fetch keys, so the next login
                            // reloads them. The periods key is reset inside the loop, once per
                            // account.
                            for (Account account : accountList) {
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
                        }

                        // The truncation runs on its own thread while the login screen starts, and
                        // it also clears the account table.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.databaseHandler.truncateTables("search_users", "groups", "classes", "sections", "class_sections", "subjects",
                                        "class_section_subject", "user_class_section_subject",
                                        "user_class_section", "periods", "parent_child_details", "groups", "group_members",
                                        "feeds", "users", "account");
                            }
                        }).start();
                        // Replaces the logging-out indicator with a success message before
                        // leaving.
                        AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(R.string.logout_successful), activity, true);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                        // Finishing the host removes the logged-in screens, so Back from the login
                        // screen does not return to them.
                        activity.finish();
                    } else {
                        Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<RegisterUserDeviceResponse> call, @NonNull Throwable t) {
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.error_logging_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openPlayStorePage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + activity.getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row 0 is the add-account label. Each further row is profileName, userId and photo joined by
     * commas, with the literal "null" for an empty photo: a profile "A" with id 42 and no photo
     * gives "A,42,null". accountList must already be loaded.
     */
    private List<String> getAccountList() {
        List<String> accounts = new ArrayList<String>();
        accounts.add(0, App.getContext().getResources().getString(R.string.add_account));
        for (int i = 0; i < accountList.size(); i++) {
            accounts.add(accountList.get(i).getProfileName() + "," + accountList.get(i).getUserId()
                    + "," + (AppUtils.stringNotEmpty(accountList.get(i).getProfilePhoto()) ? accountList.get(i).getProfilePhoto() : "null"));
        }
        return accounts;
    }

    @Override
    public void onLoginSuccess(final LoginResponse loginResponse) {
        if (loginResponse.isOk()) {
            if (editor != null) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The login hash string is applied first, on its own, before any other
                        // session key is written.
                        editor.putString("login", loginResponse.getHashString());
                        editor.apply();
                        UserDetails user = loginResponse.getLoginResponseDetails().getUserDetails().getUserDetails();
                        Gson gson = new Gson();
                        String userPrivileges = gson.toJson(loginResponse.getLoginResponseDetails().getUserPrivilege());
                        // Records the new account with itself as the login owner.
                        AppUtils.databaseHandler.addAccount(new Account(user.getUserId(), user.getUserId(), user.getUserName(), user.getPassword(), user.getProfileName(),
                                user.getUserProfilePicture()));

                        // Records the previous account under the new login. It reads the old
                        // session from preferences, which still hold the old userId, credentials
                        // and photo, because the new values are only put further down and applied
                        // after that.
                        AppUtils.databaseHandler.addAccount(new Account(user.getUserId(), Integer.parseInt(AppUtils.sharedpreferences.getString("userId", "")),
                                AppUtils.sharedpreferences.getString("username", ""), AppUtils.sharedpreferences.getString("password", ""),
                                AppUtils.sharedpreferences.getString("name", ""), AppUtils.sharedpreferences.getString("userProfilePhoto", "")));

                        // Builds the cached user row. Fields with no data are filled with empty
                        // strings, and the roll number, child name and class name come from the
                        // child sections of the response.
                        User dbUser = new User(user.getUserId(), user.getSchoolId(), user.getUserTypeId(),
                                user.getUserName(), user.getCurrentAcademicYearId(), user.getPassword(), user.getProfileName(),
                                user.getUserEmailId(), user.getUserDateOfBirth(), "",
                                user.getUserDesignation(), "", "", "", "",
                                "", user.getMobileNumber(), "",
                                user.getUserProfilePicture(), user.getChildClassSectionDetails().getRollNumber(),
                                userPrivileges, (loginResponse.getLoginResponseDetails().getUserDetails().
                                getParentChildDetail().getChildDetails().getName()), String.valueOf(user.getChildClassSectionDetails().getClass_name()));
                        AppUtils.databaseHandler.addUser(dbUser);

                        List<Diaries> diaryIdsList = loginResponse.getLoginResponseDetails().getUserDetails().getDiaries();
                        List<String> finalDiaryIdsList = new ArrayList<String>();
                        // Diaries are saved only when the list is non-empty. Their ids are stored
                        // as List.toString text, so ids 3 and 7 become "[3, 7]".
                        if (diaryIdsList != null && diaryIdsList.size() != 0) {
                            List<Group> groups = new ArrayList<Group>();
                            for (Diaries diaryDetails : diaryIdsList) {
                                finalDiaryIdsList.add("" + diaryDetails.getDiaryDetails().getDiaryId());
                                Group dbDiaries = new Group(user.getUserId(), user.getSchoolId(), diaryDetails.getDiaryDetails().getDiaryId(),
                                        diaryDetails.getDiaryDetails().getClassId(), diaryDetails.getDiaryDetails().getSectionId(), diaryDetails.getDiaryDetails().getClassSectionSubjectId(),
                                        diaryDetails.getDiaryDetails().getDiaryName(), diaryDetails.getDiaryDetails().getDescription());

                                groups.add(dbDiaries);
                            }
                            AppUtils.databaseHandler.addGroup(groups, false);
                            String fullDiaryId = finalDiaryIdsList.toString();
                            editor.putString("diaryIdsList", fullDiaryId);
                        }
                        editor.putBoolean("isLoggedIn", true);
                        editor.putString("authToken", loginResponse.getLoginResponseDetails().getAuthToken());

                        // Overwrites the session identity keys, which SP and the other screens
                        // read, with the new account's values.
                        editor.putString("schoolId", String.valueOf(user.getSchoolId()));
                        editor.putString("schoolName", String.valueOf(user.getSchoolName()));
                        editor.putString("academicYearId", String.valueOf(user.getCurrentAcademicYearId()));
                        editor.putString("userId", String.valueOf(user.getUserId()));
                        editor.putString("profileName", user.getProfileName());
                        editor.putString("userTypeId", String.valueOf(user.getUserTypeId()));
                        editor.putString("userProfilePhoto", user.getUserProfilePicture());
                        editor.putString("username", user.getUserName());
                        editor.putString("password", user.getPassword());
                        editor.putString("name", user.getProfileName());
                        editor.putString("schoolName", user.getSchoolName());
                        editor.putString("mobileNumber", user.getMobileNumber());
                        editor.putString("designation", user.getUserDesignation());
                        Gson gsonReferralCodes = new Gson();
                        String referralCodes = gsonReferralCodes.toJson(user.getReferralCodes());
                        editor.putString("referralCodes", referralCodes);
                        editor.putString("userPrivileges", userPrivileges);
                        editor.putInt("lastViewedFeedId", 0);
                        // Copies each module flag from the response into its own preference key.
                        // prepareMenuList and the routing code read these keys.
                        editor.putBoolean("hasAdvancedAttendance", loginResponse.getLoginResponseDetails().getModules().isHasAdvanceAttendanceModule());
                        editor.putBoolean("hasAssignmentModule", loginResponse.getLoginResponseDetails().getModules().isHasAssignmentModule());
                        editor.putBoolean("hasBusTracking", loginResponse.getLoginResponseDetails().getModules().isHasBusTrackModule());
                        editor.putBoolean("hasCelebrationsModule", loginResponse.getLoginResponseDetails().getModules().hasCelebrationsModule());
                        editor.putBoolean("hasScholarFiles", loginResponse.getLoginResponseDetails().getModules().hasScholarFiles());
                        editor.putBoolean("hasBirthdayModule", loginResponse.getLoginResponseDetails().getModules().hasBirthdayModule());
                        editor.putBoolean("hasMarksModule", loginResponse.getLoginResponseDetails().getModules().isHasMarksModule());

                        editor.putBoolean("hasFeesModule", loginResponse.getLoginResponseDetails().getModules().isHasPayFeeModule());
                        editor.putBoolean("hasSyllabusModule", loginResponse.getLoginResponseDetails().getModules().hasSyllabusModule());
                        editor.putBoolean("hasPlacementModule", loginResponse.getLoginResponseDetails().getModules().isHasPlacementModule());
                        editor.putBoolean("hasLibraryModule", loginResponse.getLoginResponseDetails().getModules().isHasLibrary());
                        editor.putBoolean("hasTeachingAssistant", loginResponse.getLoginResponseDetails().getModules().isHas_teachingAssistant());
                        editor.putBoolean("hasTeachingAssistantTab", loginResponse.getLoginResponseDetails().getModules().has_teachingAssistant_tab());
                        editor.putBoolean("hasVawmeTab", loginResponse.getLoginResponseDetails().getModules().has_vawme_tab());
                        editor.putBoolean("hasCompetitionsTab", loginResponse.getLoginResponseDetails().getModules().has_competitions_tab());
                        editor.putBoolean("hasNormalAttendance", loginResponse.getLoginResponseDetails().getModules().isHasNormalAttendanceModule());
                        editor.putBoolean("hasUploadBasicGrade", loginResponse.getLoginResponseDetails().getModules().isHasUploadBasicGrade());
                        editor.putBoolean("hasUploadCombinedGrade", loginResponse.getLoginResponseDetails().getModules().isHasUploadCombinedGrade());
                        editor.putBoolean("hasFeedApproval", loginResponse.getLoginResponseDetails().getModules().isHasFeedApproval());
                        editor.putBoolean("hasMessageApproval", loginResponse.getLoginResponseDetails().getModules().isHasMessageApproval());
                        editor.putBoolean("hasTimeTable", loginResponse.getLoginResponseDetails().getModules().hasTimeTable());
                        editor.putBoolean("hasElm", loginResponse.getLoginResponseDetails().getModules().isHas_elm());
                        editor.putBoolean("hasExamination", loginResponse.getLoginResponseDetails().getModules().isHas_examination());
                        editor.putBoolean("hasGroupAttendance", loginResponse.getLoginResponseDetails().getModules().isHas_group_attendance());
                        editor.putBoolean("hasExpense", loginResponse.getLoginResponseDetails().getModules().isHas_expense());
                        editor.putBoolean("hasAdmissions", loginResponse.getLoginResponseDetails().getModules().isHas_admissions());
                        editor.putBoolean("hasLeave", loginResponse.getLoginResponseDetails().getModules().hasLeave());
                        editor.putBoolean("hasTeacherManagement", loginResponse.getLoginResponseDetails().getModules().isHas_teacherManagement());
                        editor.putBoolean("hasOnlinePayment", loginResponse.getLoginResponseDetails().getModules().has_online_payment());

                        // SMS privileges from the response, one boolean key per message kind.
                        editor.putBoolean("hasSmsAnnouncement", loginResponse.getLoginResponseDetails().getSmsPrivileges().isAnnouncement());
                        editor.putBoolean("hasSmsPoll", loginResponse.getLoginResponseDetails().getSmsPrivileges().isPoll());
                        editor.putBoolean("hasSmsEvent", loginResponse.getLoginResponseDetails().getSmsPrivileges().isEvent());
                        editor.putBoolean("hasSmsLink", loginResponse.getLoginResponseDetails().getSmsPrivileges().isLink());
                        editor.putBoolean("hasSmsJob", loginResponse.getLoginResponseDetails().getSmsPrivileges().isJob());
                        editor.putBoolean("hasSmsHomework", loginResponse.getLoginResponseDetails().getSmsPrivileges().isAssignment());
                        editor.putBoolean("hasSmsQuiz", loginResponse.getLoginResponseDetails().getSmsPrivileges().isQuiz());
                        editor.putBoolean("hasSmsSimplePost", loginResponse.getLoginResponseDetails().getSmsPrivileges().isSimple_post());
                        editor.putBoolean("hasSmsPhoto", loginResponse.getLoginResponseDetails().getSmsPrivileges().isPicture());
                        editor.putBoolean("hasSmsVideo", loginResponse.getLoginResponseDetails().getSmsPrivileges().isVideo());
                        editor.putBoolean("hasSmsFile", loginResponse.getLoginResponseDetails().getSmsPrivileges().isFile());

                        // the checks below read the new account's type, privileges and school modules
                        userTypeId = user.getUserTypeId();
                        // The new privilege list replaces the old one before the tab checks below
                        // scan it.
                        OthersFragment.this.userPrivileges = loginResponse.getLoginResponseDetails().getUserPrivilege();
                        // This apply makes the server's tab flags visible through
                        // AppUtils.sharedpreferences, which the three check methods read in place
                        // of the pending editor.
                        editor.apply();
                        // Replaces the server tab flags with the results of the checks, which give
                        // type 3 the tab without conditions.
                        editor.putBoolean("hasTeachingAssistantTab", canViewTeachingAssistant());
                        editor.putBoolean("hasVawmeTab", canViewVawmeTab());
                        editor.putBoolean("hasCompetitionsTab", canViewCompetitionsTab());
                        editor.putString("Shortcut", "");


                        // Type 6 stores the linked student's id as childId, and type 5 stores its
                        // own id. Other types leave childId unchanged.
                        if (user.getUserTypeId() == 6) {
                            editor.putString("childId", String.valueOf(loginResponse.getLoginResponseDetails().getUserDetails().getParentChildDetail().getStudentId()));
                        } else if (user.getUserTypeId() == 5) {
                            editor.putString("childId", String.valueOf(user.getUserId()));
                        }

                        // Class, section and class-section ids are stored only for types 5 and 6,
                        // from the user's class-section details.
                        if (user.getUserTypeId() == 5 || user.getUserTypeId() == 6) {
                            editor.putInt("classSectionId", loginResponse.getLoginResponseDetails().getUserDetails()
                                    .getUserClassSectionDetails().getClassSectionId());
                            editor.putString("classId", loginResponse.getLoginResponseDetails().getUserDetails()
                                    .getUserClassSectionDetails().getClassSection().getClassId());
                            editor.putString("sectionId", loginResponse.getLoginResponseDetails().getUserDetails()
                                    .getUserClassSectionDetails().getClassSection().getSectionId());
                        }
                        editor.apply();


                        // UI work is posted back to the main looper, because this code runs on the
                        // worker thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showLoadingIndicatorDialog(false, App.getContext().getResources().getString(R.string.login_successful), activity, true);
                                try {
                                    Intent intent = new Intent(activity, MainActivity.class);
                                    // The flag is set before the new MainActivity starts, and the
                                    // host is finished so that only the restarted screen remains.
                                    AppUtils.isFromSwitchAccount = true;
                                    startActivity(intent);
                                    activity.finish();
                                } catch (Exception e) {
                                    // On failure a toast is shown only while a live host is still
                                    // available.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        Toast.makeText(getActivity(), App.getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                });
                thread.setPriority(Thread.MAX_PRIORITY);
                thread.start();
            }
        } else {
            AppUtils.showLoadingIndicatorDialog(false, loginResponse.getMessage(), activity, false);
        }
    }

    @Override
    public void onLoginFailure(String message) {
        AppUtils.showLoadingIndicatorDialog(false,  App.getContext().getResources().getString(R.string.login_failed), activity, false);
    }

    private void showLogoutDialog() {
        // Confirms before logging out. Yes checks the network first, and only then calls
        // logoutCurrentUser.
        new AlertDialog.Builder(activity)
                .setTitle(App.getContext().getResources().getString(R.string.logout))
                .setMessage(App.getContext().getResources().getString(R.string.logout_confirmation))
                .setPositiveButton(App.getContext().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        if (!AppUtils.isNetworkAvailable(activity)) {
                            AppUtils.showInternetError(activity);
                        } else {
                            logoutCurrentUser();
                        }
                    }
                })
                .setNegativeButton(App.getContext().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setIcon(R.drawable.ic_exit_new).show();
    }

    public void showProgress() {
        // Builds the dialog if it is still null and marks a newly built one cancelable before
        // showing it.
        if(pdProgress == null) {
            pdProgress = DialogHandler.getInstance().createProgress(activity, activity);
            pdProgress.setCancelable(true);
        }
        pdProgress.show();
    }

    public void hideProgress() {
        // Dismisses only a dialog that is showing, so callbacks may call this even when progress
        // was never shown.
        if(pdProgress != null && pdProgress.isShowing()) {
            pdProgress.dismiss();
        }

    }

    /**
     * Returns the add flag, case-insensitive, of the first entry for feature 43. Returns false
     * when no such entry exists.
     */
    private boolean canCreateDiary() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if ( userPrivilege.getFeatures().getFeatureId() == 43) {
                    return userPrivilege.getFeatures().isAdd().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    /**
     * Uses the view flag of the first feature 96 entry. Without one, it returns true only for type
     * 3 as read from SP.
     */
    private boolean canViewSyllabus() {
        for (UserPrivileges userPrivilege : userPrivileges) {
            if ( userPrivilege.getFeatures().getFeatureId() == 96) {
                    return userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
            }
        }
        return (SP.USER_TYPE_ID() == 3);
    }

    /**
     * Uses the view flag of the first feature 9 entry, and returns false when there is none.
     */
    private boolean canViewOwnProfile() {
        for(UserPrivileges userPrivilege : userPrivileges) {
            if(userPrivilege.getFeatures().getFeatureId() == 9) {
                return userPrivilege.getFeatures().isView().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    /**
     * Uses the edit flag of the first feature 83 entry, and returns false when there is none.
     */
    private boolean canManageDiary() {
        for(UserPrivileges userPrivilege : userPrivileges) {
            if(userPrivilege.getFeatures().getFeatureId() == 83) {
                return userPrivilege.getFeatures().isEdit().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    /**
     * Uses the edit flag of the first feature 92 entry, and returns false when there is none.
     */
    private boolean canUploadMarks() {
        for(UserPrivileges userPrivilege : userPrivileges) {
            if(userPrivilege.getFeatures().getFeatureId() == 92) {
                return userPrivilege.getFeatures().isEdit().equalsIgnoreCase("Y");
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The host may already be gone when the result arrives, so nothing happens then.
            if (getActivity() != null) {
                ((MainActivity) getActivity()).viewPager.setCurrentItem(0);
                Toast.makeText(activity, App.getContext().getResources().getString(R.string.posting), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
