package com.peltavio.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltavio.databaseHelper.models.Account;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.User;
import com.peltavio.profile.model.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: accounts signed in on this device, the signed-in users and their diaries,
 * and the caches and queues of the screens (each with its own tables below).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "peltavio.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_ACCOUNT = "account";
    public static final String TABLE_USERS = "users";
    public static final String TABLE_GROUPS = "groups";
    public static final String TABLE_SEARCH_USERS = "search_users";
    public static final String TABLE_PARENT_CHILD_DETAILS = "parent_child_details";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (user_id INTEGER PRIMARY KEY, login_user_id INTEGER, user_name TEXT,"
                + " password TEXT, profile_name TEXT, profile_photo TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (user_id INTEGER PRIMARY KEY, school_id INTEGER, user_type_id INTEGER,"
                + " user_name TEXT, academic_year_id INTEGER, profile_name TEXT, email_id TEXT, mobile_number TEXT,"
                + " profile_picture TEXT, user_privileges TEXT, child_name TEXT, class_name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_GROUPS + " (user_id INTEGER, school_id INTEGER, diary_id INTEGER, class_id INTEGER,"
                + " section_id INTEGER, class_section_subject_id INTEGER, diary_name TEXT, description TEXT,"
                + " PRIMARY KEY (user_id, diary_id))");
        db.execSQL("CREATE TABLE " + TABLE_SEARCH_USERS + " (login_user_id INTEGER, user_id INTEGER, user_type_id INTEGER, name TEXT,"
                + " user_name TEXT, password TEXT, email_id TEXT, mobile_number TEXT, profile_photo TEXT, class_name TEXT, section_name TEXT,"
                + " designation TEXT, date_of_birth TEXT, roll_number TEXT, PRIMARY KEY (login_user_id, user_id))");
        db.execSQL("CREATE TABLE " + TABLE_PARENT_CHILD_DETAILS + " (login_user_id INTEGER, parent_id INTEGER, student_id INTEGER,"
                + " PRIMARY KEY (login_user_id, parent_id, student_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Adds the account, or updates it when the same user is stored already. */
    public void addAccount(Account account) {
        ContentValues values = new ContentValues();
        values.put("user_id", account.getUserId());
        values.put("login_user_id", account.getLoginUserId());
        values.put("user_name", account.getUserName());
        values.put("password", account.getPassword());
        values.put("profile_name", account.getProfileName());
        values.put("profile_photo", account.getProfilePhoto());
        getWritableDatabase().insertWithOnConflict(TABLE_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Account> getAllAccountList() {
        List<Account> accounts = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT login_user_id, user_id, user_name, password, profile_name, profile_photo FROM "
                + TABLE_ACCOUNT + " ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                accounts.add(new Account(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5)));
            }
        }
        return accounts;
    }

    public void addUser(User user) {
        ContentValues values = new ContentValues();
        values.put("user_id", user.getUserId());
        values.put("school_id", user.getSchoolId());
        values.put("user_type_id", user.getUserTypeId());
        values.put("user_name", user.getUserName());
        values.put("academic_year_id", user.getCurrentAcademicYearId());
        values.put("profile_name", user.getProfileName());
        values.put("email_id", user.getEmailId());
        values.put("mobile_number", user.getMobileNumber());
        values.put("profile_picture", user.getProfilePicture());
        values.put("user_privileges", user.getUserPrivileges());
        values.put("child_name", user.getChildName());
        values.put("class_name", user.getClassName());
        getWritableDatabase().insertWithOnConflict(TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the user's diaries; clearOld first drops the diaries stored for that user. */
    public void addGroup(List<Group> groups, boolean clearOld) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (clearOld && !groups.isEmpty()) {
                db.delete(TABLE_GROUPS, "user_id = ?", new String[]{String.valueOf(groups.get(0).getUserId())});
            }
            for (Group group : groups) {
                ContentValues values = new ContentValues();
                values.put("user_id", group.getUserId());
                values.put("school_id", group.getSchoolId());
                values.put("diary_id", group.getGroupId());
                values.put("class_id", group.getClassId());
                values.put("section_id", group.getSectionId());
                values.put("class_section_subject_id", group.getClassSectionSubjectId());
                values.put("diary_name", group.getGroupName());
                values.put("description", group.getDescription());
                db.insertWithOnConflict(TABLE_GROUPS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Empties the named tables (a table this version doesn't have is passed over). */
    public void truncateTables(String... tables) {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : tables) {
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
                if (cursor.moveToFirst()) {
                    db.delete(table, null, null);
                }
            }
        }
    }

    /** The user as the school's user list (search_users) holds it; a Profile with userId 0 when it isn't there. */
    public Profile getSingleSearchUser(String userId, String userTypeId) {
        Profile profile = new Profile();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id, name, user_name, password, user_type_id, email_id, mobile_number,"
                + " profile_photo, class_name, section_name, designation, date_of_birth, roll_number,"
                + " trim(ifnull(class_name, '') || ' ' || ifnull(section_name, '')) FROM " + TABLE_SEARCH_USERS
                + " WHERE user_id = ? AND user_type_id = ?", new String[]{userId, userTypeId})) {
            if (cursor.moveToFirst()) {
                profile.setUserId(cursor.getLong(0));
                profile.setName(cursor.getString(1));
                profile.setUserName(cursor.getString(2));
                profile.setPassword(cursor.getString(3));
                profile.setUserTypeId(cursor.getString(4));
                profile.setEmailAddress(cursor.getString(5));
                profile.setMobileNumber(cursor.getString(6));
                profile.setProfilePicture(cursor.getString(7));
                profile.setClassName(cursor.getString(8));
                profile.setClassSectionName(cursor.getString(13));
                profile.setDesignation(cursor.getString(10));
                profile.setDateOfBirth(cursor.getString(11));
                profile.setRollNumber(cursor.getString(12));
            }
        }
        return profile;
    }

    /** A student as the school's user list holds it. */
    public Profile fetchChildDetails(String childId, String userTypeId) {
        return getSingleSearchUser(childId, userTypeId);
    }

    /** The parent id of a student, "" when none is known. */
    public String getParentId(String studentId) {
        return firstValue("SELECT parent_id FROM " + TABLE_PARENT_CHILD_DETAILS + " WHERE student_id = ?", studentId);
    }

    /** The child id of a parent, "" when none is known. */
    public String getStudentId(String parentId) {
        return firstValue("SELECT student_id FROM " + TABLE_PARENT_CHILD_DETAILS + " WHERE parent_id = ?", parentId);
    }

    private String firstValue(String sql, String argument) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{argument})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** The ids of the diaries stored for the user. */
    public List<Integer> getDiaryListFromUserId(int userId) {
        List<Integer> diaryIds = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT diary_id FROM " + TABLE_GROUPS + " WHERE user_id = ? ORDER BY diary_id",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                diaryIds.add(cursor.getInt(0));
            }
        }
        return diaryIds;
    }
}
