package com.peltavio.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltavio.databaseHelper.models.Account;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.User;
import com.peltavio.databaseHelper.models.TeacherName;
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.databaseHelper.models.StudentParentName;
import com.peltavio.databaseHelper.models.ClassSectionName;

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

    // create diary (createDiary.*): the class sections with their students and parents, and the
    // teachers by subject, read from the school's users, classes and mappings that the feed's
    // background sync stores

    private boolean createDiaryTablesReady;

    private SQLiteDatabase createDiaryDb() {
        SQLiteDatabase db = getWritableDatabase();
        if (!createDiaryTablesReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS search_users (owner_user_id TEXT, id TEXT, name TEXT, user_type_id TEXT, mobile TEXT,"
                    + " profile_photo TEXT, PRIMARY KEY (owner_user_id, id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS parent_child_details (owner_user_id TEXT, student_id TEXT, parent_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS user_class_section_subject (user_id TEXT, class_section_id TEXT, subject_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS user_class_section (owner_user_id TEXT, user_id TEXT, class_section_id TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS classes (class_id INTEGER, class_name TEXT, user_id TEXT, PRIMARY KEY (class_id, user_id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS sections (section_id INTEGER, section_name TEXT, academic_year_id TEXT, user_id TEXT,"
                    + " PRIMARY KEY (section_id, user_id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS class_sections (class_section_id INTEGER, class_id INTEGER, section_id INTEGER, user_id TEXT,"
                    + " PRIMARY KEY (class_section_id, user_id))");
            db.execSQL("CREATE TABLE IF NOT EXISTS subjects (subject_id INTEGER, subject_name TEXT, academic_year_id TEXT, user_id TEXT,"
                    + " PRIMARY KEY (subject_id, user_id))");
            createDiaryTablesReady = true;
        }
        return db;
    }

    /** The user's class sections, by class and section name, without their students. */
    public List<ClassSectionName> getClassSectionNameList(String userId) {
        List<ClassSectionName> list = new ArrayList<>();
        try (Cursor cursor = createDiaryDb().rawQuery("SELECT DISTINCT cs.class_section_id, cs.class_id, c.class_name, cs.section_id, s.section_name"
                + " FROM class_sections cs JOIN classes c ON c.class_id = cs.class_id AND c.user_id = cs.user_id"
                + " JOIN sections s ON s.section_id = cs.section_id AND s.user_id = cs.user_id"
                + " WHERE cs.user_id = ? ORDER BY c.class_name, s.section_name", new String[]{userId})) {
            while (cursor.moveToNext()) {
                ClassSectionName classSectionName = new ClassSectionName();
                classSectionName.setClass_section_id(cursor.getInt(0));
                classSectionName.setClass_id(cursor.getInt(1));
                classSectionName.setClass_name(cursor.getString(2));
                classSectionName.setSection_id(cursor.getInt(3));
                classSectionName.setSection_name(cursor.getString(4));
                list.add(classSectionName);
            }
        }
        return list;
    }

    /** The students of a class section, by name, each with a parent (id 0 and no name when none is known). */
    public List<StudentParentName> getStudentParentNameList(int classSectionId) {
        List<StudentParentName> list = new ArrayList<>();
        try (Cursor cursor = createDiaryDb().rawQuery("SELECT u.id, MAX(p.parent_id), u.name, MAX(pu.name), u.profile_photo FROM user_class_section ucs"
                + " JOIN search_users u ON u.id = ucs.user_id AND u.user_type_id = '5'"
                + " LEFT JOIN parent_child_details p ON p.student_id = u.id"
                + " LEFT JOIN search_users pu ON pu.id = p.parent_id"
                + " WHERE ucs.class_section_id = ? GROUP BY u.id ORDER BY u.name", new String[]{String.valueOf(classSectionId)})) {
            while (cursor.moveToNext()) {
                list.add(new StudentParentName(cursor.getLong(0), cursor.isNull(1) ? 0 : cursor.getLong(1), cursor.getString(2),
                        cursor.getString(3), "", cursor.getString(4)));
            }
        }
        return list;
    }

    /** The user's subjects, by name. */
    public List<Subject> getAllSubject(String userId) {
        List<Subject> subjects = new ArrayList<>();
        try (Cursor cursor = createDiaryDb().rawQuery("SELECT subject_id, subject_name, academic_year_id FROM subjects WHERE user_id = ? ORDER BY subject_name",
                new String[]{userId})) {
            while (cursor.moveToNext()) {
                Subject subject = new Subject(cursor.getInt(0), cursor.getString(1), 0);
                subject.setAcademic_year_id(cursor.getString(2));
                subjects.add(subject);
            }
        }
        return subjects;
    }

    /** The users of a type (4, teachers) who teach the subject, by name. */
    public List<TeacherName> getTeacherNameList(int subjectId, int userTypeId) {
        return teachers("SELECT DISTINCT u.id, u.name, u.profile_photo FROM user_class_section_subject ucss JOIN search_users u ON u.id = ucss.user_id"
                + " WHERE ucss.subject_id = ? AND u.user_type_id = ? GROUP BY u.id ORDER BY u.name", String.valueOf(subjectId), String.valueOf(userTypeId));
    }

    /** The teachers who teach no subject in any class section. */
    public List<TeacherName> getUnmappedTeacherList() {
        return teachers("SELECT u.id, u.name, u.profile_photo FROM search_users u WHERE u.user_type_id = '4'"
                + " AND u.id NOT IN (SELECT user_id FROM user_class_section_subject) GROUP BY u.id ORDER BY u.name");
    }

    private List<TeacherName> teachers(String query, String... args) {
        List<TeacherName> teachers = new ArrayList<>();
        try (Cursor cursor = createDiaryDb().rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                TeacherName teacher = new TeacherName();
                teacher.setTeacherId(cursor.getInt(0));
                teacher.setTeacherName(cursor.getString(1));
                teacher.setProfilePicture(cursor.getString(2));
                teachers.add(teacher);
            }
        }
        return teachers;
    }
}
