package com.peltavio.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltavio.databaseHelper.models.Account;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.User;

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

    /** The diaries stored for the user at sign-in, by name. */
    public List<Group> getUserDiaries(long userId) {
        List<Group> groups = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id, school_id, diary_id, class_id, section_id, class_section_subject_id,"
                + " diary_name, description FROM " + TABLE_GROUPS + " WHERE user_id = ? ORDER BY diary_name", new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                groups.add(new Group(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4),
                        cursor.getLong(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        return groups;
    }

    // the Others tab: own profile and escort card, read from the users list the feed's sync stores

    private boolean othersTablesReady;

    private SQLiteDatabase othersDb() {
        SQLiteDatabase db = getWritableDatabase();
        if (!othersTablesReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS search_users (owner_user_id TEXT, id TEXT, name TEXT, user_type_id TEXT, mobile TEXT,"
                    + " profile_photo TEXT, PRIMARY KEY (owner_user_id, id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS parent_child_details (owner_user_id TEXT, student_id TEXT, parent_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS group_members (group_id TEXT, user_id TEXT)");
            othersTablesReady = true;
        }
        return db;
    }

    /** The user as the synced users list holds it; userId 0 when it isn't there. */
    public com.peltavio.profile.model.Profile getSingleSearchUser(String userId, String userTypeId) {
        com.peltavio.profile.model.Profile profile = new com.peltavio.profile.model.Profile();
        try (Cursor cursor = othersDb().rawQuery("SELECT id, name, user_type_id, mobile, profile_photo FROM search_users WHERE id = ? AND user_type_id = ?",
                new String[]{userId, userTypeId})) {
            if (cursor.moveToFirst()) {
                profile.setUserId(Long.parseLong(cursor.getString(0)));
                profile.setName(cursor.getString(1));
                profile.setUserTypeId(cursor.getString(2));
                profile.setMobileNumber(cursor.getString(3));
                profile.setProfilePicture(cursor.getString(4));
            }
        }
        return profile;
    }

    /** A student as the synced users list holds it. */
    public com.peltavio.profile.model.Profile fetchChildDetails(String childId, String userTypeId) {
        return getSingleSearchUser(childId, userTypeId);
    }

    /** The parent of a student, "" when none is stored. */
    public String getParentId(String studentId) {
        return firstOthersValue("SELECT parent_id FROM parent_child_details WHERE student_id = ?", studentId);
    }

    /** The child of a parent, "" when none is stored. */
    public String getStudentId(String parentId) {
        return firstOthersValue("SELECT student_id FROM parent_child_details WHERE parent_id = ?", parentId);
    }

    private String firstOthersValue(String sql, String argument) {
        try (Cursor cursor = othersDb().rawQuery(sql, new String[]{argument})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /** The ids of the diaries the user is a member of. */
    public List<Integer> getDiaryListFromUserId(int userId) {
        List<Integer> ids = new ArrayList<>();
        try (Cursor cursor = othersDb().rawQuery("SELECT DISTINCT group_id FROM group_members WHERE user_id = ?",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                ids.add(Integer.parseInt(cursor.getString(0)));
            }
        }
        return ids;
    }
}
