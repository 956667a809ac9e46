/*
 * Gathers static helpers the screens share, along with some static state. That state is the
 * preferences and database handler, which must be set before the login handler runs, and a few
 * fields that carry picks between screens. The longest path is handleCommonLoginResponse. It
 * writes account, user and diary rows, fills the preferences with session, module and SMS flags,
 * applies them, and may then post a switch to the main screen on the main thread. The other
 * helpers check the network, test or reshape strings, build upload parts and notifications, and
 * pull a video id out of a link.
 */
package com.peltavio.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltavio.App;
import com.peltavio.R;
import com.peltavio.activities.MainActivity;
import com.peltavio.databaseHelper.DatabaseHandler;
import com.peltavio.databaseHelper.models.Account;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.User;
import com.peltavio.login.models.core.Diaries;
import com.peltavio.login.models.core.Modules;
import com.peltavio.login.models.core.SmsPrivileges;
import com.peltavio.login.models.core.UserDetails;
import com.peltavio.login.models.wrapper.LoginResponse;
import com.peltavio.retrofit.WebServiceURLS;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    public static final String USER_PREFERENCES = "PeltavioPreferences";
    /**
     * Static and assigned from outside this class. handleCommonLoginResponse reads the previous
     * account's username, password, name and photo from it before overwriting them, so it must be
     * set first.
     */
    public static SharedPreferences sharedpreferences;
    /**
     * Also assigned from outside; a null handler makes handleCommonLoginResponse throw at its
     * first database write.
     */
    public static DatabaseHandler databaseHandler;
    /**
     * Copied from WebServiceURLS.profilePic when the class loads; it is not final, so it can be
     * reassigned later.
     */
    public static String IMAGES_BASE_URL = WebServiceURLS.profilePic;
    public static boolean isFromSwitchAccount;

    /**
     * At most one loader at a time: each call to showLoadingIndicatorDialog dismisses and drops it
     * first, so a second show replaces the first rather than stacking.
     */
    private static Dialog loadingDialog;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as offline rather than causing a null failure.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showInternetError(Activity activity) {
        // The text is read through App.getContext(); only the toast's host comes from the
        // activity.
        Toast.makeText(activity, App.getContext().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /** show: a blocking loader with the message; else the loader goes and the message is toasted. */
    public static void showLoadingIndicatorDialog(boolean show, String message, Activity activity, boolean success) {
        // Any loader still showing is closed first, whatever show is, so both hide calls and
        // repeated show calls start from nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        // Stops after that clean-up when the activity is missing or finishing, so no dialog or
        // toast is attached to a screen that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (show) {
            loadingDialog = DialogHandler.getInstance().createProgress(activity, activity);
            loadingDialog.setTitle(message);
            loadingDialog.show();
        } else if (stringNotEmpty(message)) {
            // Success messages show briefly and failures stay longer; an empty message, or the
            // text null, shows nothing at all.
            Toast.makeText(activity, message, success ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    public static boolean stringNotEmpty(String value) {
        // Null, blank after trimming, and the literal text null all count as empty: "  " and
        // "null" give false, while " a " gives true.
        return value != null && !value.trim().isEmpty() && !value.equals("null");
    }

    public static String encodeBase64(String value) {
        // NO_WRAP keeps the output on one line with no line breaks; a null value throws.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeBase64(String value) {
        // DEFAULT accepts both the unwrapped output of encodeBase64 and wrapped input; malformed
        // text throws IllegalArgumentException.
        return new String(Base64.decode(value, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Saves a successful login: the account, user and diary rows, and the prefs every screen reads.
     * addAccount keeps the account signed in before, as a second account; openMainScreen then
     * shows the main screen in place of the calling one.
     */
    public static void handleCommonLoginResponse(final LoginResponse loginResponse, final SharedPreferences.Editor editor, final String message,
                                                 final Activity activity, final String previousUserId, final boolean openMainScreen) {
        // Each getter chain below expects the reply to carry its details, user, child
        // class-section and parent-child parts; any missing part throws before anything is applied
        // to the editor.
        final UserDetails user = loginResponse.getLoginResponseDetails().getUserDetails().getUserDetails();
        // The privileges are serialized once and stored in two places: the user row and the
        // userPrivileges preference.
        String userPrivileges = new Gson().toJson(loginResponse.getLoginResponseDetails().getUserPrivilege());
        // On a switch, the old account is saved again, keyed to the new user, with its previous id
        // as the second id. Its name, password and photo come from preferences that the puts below
        // overwrite, so this read must come first. previousUserId must be an integer string, or
        // parseInt throws.
        if (stringNotEmpty(previousUserId)) {
            databaseHandler.addAccount(new Account(user.getUserId(), Integer.parseInt(previousUserId),
                    sharedpreferences.getString("username", ""), sharedpreferences.getString("password", ""),
                    sharedpreferences.getString("name", ""), sharedpreferences.getString("userProfilePhoto", "")));
        }
        // The new user is saved with its own id in both id slots, unlike the previous account
        // above.
        databaseHandler.addAccount(new Account(user.getUserId(), user.getUserId(), user.getUserName(), user.getPassword(),
                user.getProfileName(), user.getUserProfilePicture()));
        // Fields the reply does not carry are filled with empty strings; the class name passes
        // through String.valueOf, so a null name is stored as the text null.
        databaseHandler.addUser(new User(user.getUserId(), user.getSchoolId(), user.getUserTypeId(),
                user.getUserName(), user.getCurrentAcademicYearId(), user.getPassword(), user.getProfileName(),
                user.getUserEmailId(), user.getUserDateOfBirth(), "",
                user.getUserDesignation(), "", "", "", "",
                "", user.getMobileNumber(), "",
                user.getUserProfilePicture(), user.getChildClassSectionDetails().getRollNumber(),
                userPrivileges, loginResponse.getLoginResponseDetails().getUserDetails().getParentChildDetail().getChildDetails().getName(),
                String.valueOf(user.getChildClassSectionDetails().getClass_name())));

        // A null diary list leaves both lists empty, and addGroup still runs with the empty list.
        List<Diaries> diaries = loginResponse.getLoginResponseDetails().getUserDetails().getDiaries();
        List<String> diaryIds = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        if (diaries != null) {
            for (Diaries diary : diaries) {
                diaryIds.add("" + diary.getDiaryDetails().getDiaryId());
                groups.add(new Group(user.getUserId(), user.getSchoolId(), diary.getDiaryDetails().getDiaryId(),
                        diary.getDiaryDetails().getClassId(), diary.getDiaryDetails().getSectionId(), diary.getDiaryDetails().getClassSectionSubjectId(),
                        diary.getDiaryDetails().getDiaryName(), diary.getDiaryDetails().getDescription()));
            }
        }
        databaseHandler.addGroup(groups, true);
        // The stored form is List.toString, so diary ids 12 and 40 are saved as the text "[12,
        // 40]", bracketed and comma-spaced.
        editor.putString("diaryIdsList", diaryIds.toString());
        editor.putString("login", loginResponse.getHashString());
        editor.putBoolean("isLoggedIn", true);
        editor.putString("authToken", loginResponse.getLoginResponseDetails().getAuthToken());
        editor.putString("schoolId", String.valueOf(user.getSchoolId()));
        editor.putString("schoolName", user.getSchoolName());
        // Ids are stored as strings here; classSectionId and lastViewedFeedId are the only values
        // put as ints.
        editor.putString("academicYearId", String.valueOf(user.getCurrentAcademicYearId()));
        editor.putString("userId", String.valueOf(user.getUserId()));
        editor.putString("profileName", user.getProfileName());
        editor.putString("userTypeId", String.valueOf(user.getUserTypeId()));
        editor.putString("userProfilePhoto", user.getUserProfilePicture());
        // The username, password and name written here are the values a later account switch reads
        // back for the previous account.
        editor.putString("username", user.getUserName());
        editor.putString("password", user.getPassword());
        editor.putString("name", user.getProfileName());
        editor.putString("mobileNumber", user.getMobileNumber());
        editor.putString("designation", user.getUserDesignation());
        editor.putString("userClassName", String.valueOf(user.getChildClassSectionDetails().getClass_name()));
        editor.putString("referralCodes", new Gson().toJson(user.getReferralCodes()));
        editor.putString("userPrivileges", userPrivileges);
        // Reset to 0 on every login, account switches included.
        editor.putInt("lastViewedFeedId", 0);

        // Module and SMS flags are copied one-to-one into boolean preferences; a null modules or
        // smsPrivileges object throws here.
        Modules modules = loginResponse.getLoginResponseDetails().getModules();
        editor.putBoolean("hasAdvancedAttendance", modules.isHasAdvanceAttendanceModule());
        editor.putBoolean("hasAssignmentModule", modules.isHasAssignmentModule());
        editor.putBoolean("hasBusTracking", modules.isHasBusTrackModule());
        editor.putBoolean("hasCelebrationsModule", modules.hasCelebrationsModule());
        editor.putBoolean("hasScholarFiles", modules.hasScholarFiles());
        editor.putBoolean("hasBirthdayModule", modules.hasBirthdayModule());
        editor.putBoolean("hasMarksModule", modules.isHasMarksModule());
        editor.putBoolean("hasFeesModule", modules.isHasPayFeeModule());
        editor.putBoolean("hasSyllabusModule", modules.hasSyllabusModule());
        editor.putBoolean("hasPlacementModule", modules.isHasPlacementModule());
        editor.putBoolean("hasLibraryModule", modules.isHasLibrary());
        editor.putBoolean("hasTeachingAssistant", modules.isHas_teachingAssistant());
        editor.putBoolean("hasTeachingAssistantTab", modules.has_teachingAssistant_tab());
        editor.putBoolean("hasVawmeTab", modules.has_vawme_tab());
        editor.putBoolean("hasCompetitionsTab", modules.has_competitions_tab());
        editor.putBoolean("hasNormalAttendance", modules.isHasNormalAttendanceModule());
        editor.putBoolean("hasUploadBasicGrade", modules.isHasUploadBasicGrade());
        editor.putBoolean("hasUploadCombinedGrade", modules.isHasUploadCombinedGrade());
        editor.putBoolean("hasFeedApproval", modules.isHasFeedApproval());
        editor.putBoolean("hasMessageApproval", modules.isHasMessageApproval());
        editor.putBoolean("hasTimeTable", modules.hasTimeTable());
        editor.putBoolean("hasElm", modules.isHas_elm());
        editor.putBoolean("hasExamination", modules.isHas_examination());
        editor.putBoolean("hasGroupAttendance", modules.isHas_group_attendance());
        editor.putBoolean("hasExpense", modules.isHas_expense());
        editor.putBoolean("hasAdmissions", modules.isHas_admissions());
        editor.putBoolean("hasLeave", modules.hasLeave());
        editor.putBoolean("hasTeacherManagement", modules.isHas_teacherManagement());
        editor.putBoolean("hasOnlinePayment", modules.has_online_payment());
        editor.putBoolean("hasRFID", modules.isHasRFID());
        editor.putBoolean("showEscortCard", modules.isShowEscortCard());

        SmsPrivileges sms = loginResponse.getLoginResponseDetails().getSmsPrivileges();
        editor.putBoolean("hasSmsAnnouncement", sms.isAnnouncement());
        editor.putBoolean("hasSmsPoll", sms.isPoll());
        editor.putBoolean("hasSmsEvent", sms.isEvent());
        editor.putBoolean("hasSmsLink", sms.isLink());
        editor.putBoolean("hasSmsJob", sms.isJob());
        editor.putBoolean("hasSmsHomework", sms.isAssignment());
        editor.putBoolean("hasSmsQuiz", sms.isQuiz());
        editor.putBoolean("hasSmsSimplePost", sms.isSimple_post());
        editor.putBoolean("hasSmsPhoto", sms.isPicture());
        editor.putBoolean("hasSmsVideo", sms.isVideo());
        editor.putBoolean("hasSmsFile", sms.isFile());
        // Shortcut is cleared on every login.
        editor.putString("Shortcut", "");

        // Type 6 takes childId from the parent-child detail's student id, and type 5 uses its own
        // user id, so user 88 of type 5 gets "88". Any other type leaves an earlier childId in
        // place.
        if (user.getUserTypeId() == 6) {
            editor.putString("childId", String.valueOf(loginResponse.getLoginResponseDetails().getUserDetails().getParentChildDetail().getStudentId()));
        } else if (user.getUserTypeId() == 5) {
            editor.putString("childId", String.valueOf(user.getUserId()));
        }
        // Class section, class and section ids are written only for types 5 and 6, whose replies
        // must carry class-section details.
        if (user.getUserTypeId() == 5 || user.getUserTypeId() == 6) {
            editor.putInt("classSectionId", loginResponse.getLoginResponseDetails().getUserDetails().getUserClassSectionDetails().getClassSectionId());
            editor.putString("classId", loginResponse.getLoginResponseDetails().getUserDetails().getUserClassSectionDetails().getClassSection().getClassId());
            editor.putString("sectionId", loginResponse.getLoginResponseDetails().getUserDetails().getUserClassSectionDetails().getClassSection().getSectionId());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // reads after this already see the new values.
        editor.apply();

        if (openMainScreen) {
            // Posting to the main looper lets this method be called from a worker thread, since
            // the loader, toast and activity calls below need the main thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Closes any loader and toasts the message as a success before leaving.
                    showLoadingIndicatorDialog(false, message, activity, true);
                    // NEW_TASK with CLEAR_TASK clears the task before the main screen starts, so
                    // back cannot return to the calling screen.
                    activity.startActivity(new Intent(activity, MainActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                }
            });
        }
    }

    // home feed (feedHome.FeedHomeScreenFragment)
    public static int feedPositionOnwindow;
    /** "feedId:kind[:comment]" of the notification that opened the app, "" when none. */
    public static String lastClickedFeedId = "";

    public static String capitalize(String text) {
        if (!stringNotEmpty(text)) {
            return text;
        }
        // Only the first character is upper-cased and the rest is left as it is, so "mARY" becomes
        // "MARY"; null, blank or "null" come back unchanged.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    public static boolean isValidMobile(String number) {
        // The platform's phone pattern is loose and allows spaces, dashes, brackets and a plus; a
        // null number throws.
        return android.util.Patterns.PHONE.matcher(number).matches();
    }

    /** Ten digits, optionally after a + and a country code. */
    public static boolean isValidPhoneNumber(String number) {
        // The whole string must match. "+919876543210" passes as +91 and then ten digits, and so
        // does "9876543210". "98765 43210" and eleven bare digits fail.
        return number.matches("(\\+\\d{1,3})?\\d{10}");
    }

    /** The file at the path as a multipart part of that name. */
    public static okhttp3.MultipartBody.Part prepareFilePart(String partName, String path) {
        // The part always carries a generic octet-stream type and the file's own name. The file is
        // not checked here: the body reads it only when the request is written.
        java.io.File file = new java.io.File(path);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), file);
        return okhttp3.MultipartBody.Part.createFormData(partName, file.getName(), body);
    }

    /** A notification (id) telling the upload's state; indeterminate shows a running bar. */
    public static void showUploadProgressInNotificationBar(Activity activity, int id, String text, int progress, boolean indeterminate, boolean ongoing) {
        android.app.NotificationManager manager = (android.app.NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android O; repeating the call with the same id does not add a
        // second channel.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new android.app.NotificationChannel("uploads", "Uploads", android.app.NotificationManager.IMPORTANCE_LOW));
        }
        // When ongoing and not indeterminate, the bar shows progress out of 100, and when ongoing
        // and indeterminate it shows a running bar. When not ongoing, max is 0 and indeterminate
        // is false, so no bar is shown, as for a finished upload with text only.
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(App.getContext(), "uploads")
                .setSmallIcon(R.drawable.ic_app_launcher)
                .setContentTitle(App.getContext().getResources().getString(R.string.app_name))
                .setContentText(text)
                .setOngoing(ongoing)
                .setProgress(indeterminate || !ongoing ? 0 : 100, progress, indeterminate && ongoing);
        // Reusing the same id updates that one notification in place instead of adding another.
        manager.notify(id, builder.build());
    }

    // feed filter (feedHome.filter.FeedFilterActivity): the open category's position
    public static int feedFilterCategorySelected;

    /** Each word with a capital first letter and the rest small: "st. mary school" -> "St. Mary School". */
    public static String toTitleCase(String text) {
        if (!stringNotEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        // Lower-cases first, then splits on single spaces. Inner runs of spaces survive, while
        // leading and trailing spaces are dropped, so " a  b " gives "A  B". A word that is
        // exactly null stays lower-case, because capitalize treats it as empty.
        for (String word : text.toLowerCase().split(" ")) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(capitalize(word));
        }
        return builder.toString();
    }

    // posting (feedPost.ActivityFeedPosting and its tabs): the diaries a post goes to (ids, names)
    public static List<String> selectedDiariesList = new ArrayList<>();
    /**
     * These lists are static and this class never clears them, so picks stay from one screen to
     * the next until a caller clears them.
     */
    public static List<String> selectedDiariesListNames = new ArrayList<>();
    public static List<String> optionsEntered = new ArrayList<>();

    /** A web address, with or without scheme ("www.example.com" passes). */
    public static boolean isValidURL(String url) {
        // The emptiness check runs first, so null, blank or "null" give false without reaching
        // WEB_URL, which must match the whole string.
        return stringNotEmpty(url) && android.util.Patterns.WEB_URL.matcher(url).matches();
    }

    /** The label of a user type (3 admin .. 7 other), or the designation when the type is unknown. */
    public static String getUserDesignation(int userTypeId, String designation) {
        // Type 4 gives "Teacher", whatever the designation says. Type 2 with designation
        // "Principal" gives "Principal", and with a blank designation it gives the localized
        // not-available text.
        switch (userTypeId) {
            case 3:
                return "Admin";
            case 4:
                return "Teacher";
            case 5:
                return "Student";
            case 6:
                return "Parent";
            case 7:
                return "Other";
            default:
                return stringNotEmpty(designation) ? designation : App.getContext().getString(R.string.not_available);
        }
    }

    public static int getDeviceWidth(Activity activity) {
        // Read from the current display metrics, so the value follows the screen's current
        // orientation.
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** The video id of a YouTube watch, short (youtu.be) or embed URL, or "" when none is found. */
    public static String getYoutubeVideoIdFromUrl(String url) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern
                .compile("(?:v=|youtu\\.be/|embed/|shorts/)([A-Za-z0-9_-]{6,})").matcher(url == null ? "" : url);
        return matcher.find() ? matcher.group(1) : "";
    }
}
