/*
 * SQLiteOpenHelper over one database file. onCreate builds the account, user and diary tables,
 * then createFeedTables builds the feed, sync and attendance tables. Single-row writes use
 * insert-or-replace on each table's key. Sync lists go through replaceRows, which swaps a user's
 * or school's rows in one transaction. Reads bind every argument, close their cursor through
 * try-with-resources and map columns by position into models, with JSON columns read back through
 * Gson. The attendance, diary-picker and create-diary readers join the classes, sections,
 * class_sections, subjects and mapping tables, so they return rows only after the matching add
 * methods have stored the sync data.
 */
package com.peltavio.databaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltavio.databaseHelper.models.Account;
import com.peltavio.databaseHelper.models.Group;
import com.peltavio.databaseHelper.models.User;
import com.peltavio.databaseHelper.models.ClassSectionName;
import com.peltavio.databaseHelper.models.StudentParentName;
import com.peltavio.databaseHelper.models.Subject;
import com.peltavio.databaseHelper.models.TeacherName;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload.UserAttendance;
import com.peltavio.attendanceModule.advanceAttendance.models.AttendanceStatus.AttendanceInfo;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;
import com.peltavio.databaseHelper.models.ClassSectionSubject;
import com.peltavio.databaseHelper.models.NormalAttendance;
import com.peltavio.databaseHelper.models.Period;
import com.peltavio.databaseHelper.models.Section;

/**
 * The app's local database: accounts signed in on this device, the signed-in users and their diaries,
 * and the caches and queues of the screens (each with its own tables below).
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper calls onCreate only when the file doesn't exist yet. A higher version would
     * call onUpgrade instead, which as shown leaves the schema as it is.
     */
    private static final String DATABASE_NAME = "peltavio.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Public table names, so callers can pass them to truncateTables.
     */
    public static final String TABLE_ACCOUNT = "account";
    public static final String TABLE_USERS = "users";
    public static final String TABLE_GROUPS = "groups";

    /**
     * No cursor factory is used. The file is opened on the first getWritableDatabase or
     * getReadableDatabase call, not here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // user_id is an INTEGER PRIMARY KEY, so it is also the rowid, and storing the same user
        // again replaces that user's row.
        db.execSQL("CREATE TABLE " + TABLE_ACCOUNT + " (user_id INTEGER PRIMARY KEY, login_user_id INTEGER, user_name TEXT,"
                + " password TEXT, profile_name TEXT, profile_photo TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_USERS + " (user_id INTEGER PRIMARY KEY, school_id INTEGER, user_type_id INTEGER,"
                + " user_name TEXT, academic_year_id INTEGER, profile_name TEXT, email_id TEXT, mobile_number TEXT,"
                + " profile_picture TEXT, user_privileges TEXT, child_name TEXT, class_name TEXT)");
        // The key (user_id, diary_id) lets one diary be stored for several signed-in users.
        // Storing the same pair again replaces it.
        db.execSQL("CREATE TABLE " + TABLE_GROUPS + " (user_id INTEGER, school_id INTEGER, diary_id INTEGER, class_id INTEGER,"
                + " section_id INTEGER, class_section_subject_id INTEGER, diary_name TEXT, description TEXT,"
                + " PRIMARY KEY (user_id, diary_id))");
        // The feed, sync and attendance tables are created in this same call, so every table
        // exists from the first open.
        createFeedTables(db);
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
        // CONFLICT_REPLACE deletes the row with the same user_id and inserts the new one. Adding
        // user 7 twice leaves one row holding the second call's values.
        getWritableDatabase().insertWithOnConflict(TABLE_ACCOUNT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<Account> getAllAccountList() {
        List<Account> accounts = new ArrayList<>();
        // rowid aliases user_id here, so accounts come back by ascending user_id, not by when they
        // were added. The cursor indices follow the SELECT order: login_user_id is index 0 and
        // user_id is index 1, and they go to Account in that order.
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
        // Replaces any row with the same user_id, so the latest profile wins.
        getWritableDatabase().insertWithOnConflict(TABLE_USERS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Stores the user's diaries; clearOld first drops the diaries stored for that user. */
    public void addGroup(List<Group> groups, boolean clearOld) {
        // The diaries are written in one transaction, so an exception leaves the table as it was.
        // clearOld takes the user id from the first diary, so it expects all diaries to belong to
        // one user. An empty list deletes nothing, so the stored diaries stay.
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
            // Without this mark, endTransaction would roll back the delete and every insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Empties the named tables (a table this version doesn't have is passed over). */
    public void truncateTables(String... tables) {
        SQLiteDatabase db = getWritableDatabase();
        for (String table : tables) {
            // Each name is looked up in sqlite_master first, because deleting from a table that
            // doesn't exist throws. Only tables match, and an empty result skips that name. The
            // delete removes all rows but keeps the table.
            try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
                if (cursor.moveToFirst()) {
                    db.delete(table, null, null);
                }
            }
        }
    }

    // ---- attendance ----------------------------------------------------------------------------
    // The school's classes, sections, subjects and periods (stored by the background sync of the
    // feed: classes, sections, class_sections, subjects, class_section_subject, periods), the
    // normal attendance saved on the device (normal_attendance) and the advance attendance waiting
    // for upload (advance_attendance). Created with the database.

    private SQLiteDatabase attendanceDb() {
        // Returns the same writable handle as getWritableDatabase, so the attendance reads also
        // open the database for writing.
        return getWritableDatabase();
    }

    public List<com.peltavio.databaseHelper.models.Class> getAllClass(String userId) {
        List<com.peltavio.databaseHelper.models.Class> classes = new ArrayList<>();
        // The user id is bound as text, which matches the TEXT user_id column. Classes come back
        // by id, not by name.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT class_id, class_name FROM classes WHERE user_id = ? ORDER BY class_id", new String[]{userId})) {
            while (cursor.moveToNext()) {
                classes.add(new com.peltavio.databaseHelper.models.Class(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return classes;
    }

    /** The sections of a class, each with its class-section id. */
    public List<Section> getAllSection(int classId) {
        List<Section> sections = new ArrayList<>();
        // class_sections holds one copy per synced user, keyed (class_section_id, user_id).
        // Without DISTINCT, a section stored for two users would be listed twice. The lookup isn't
        // limited to one user.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT DISTINCT s.section_id, s.section_name, cs.class_section_id FROM class_sections cs"
                + " JOIN sections s ON s.section_id = cs.section_id WHERE cs.class_id = ? ORDER BY s.section_name", new String[]{String.valueOf(classId)})) {
            while (cursor.moveToNext()) {
                sections.add(new Section(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return sections;
    }

    public List<Subject> getAllSubject(String userId) {
        List<Subject> subjects = new ArrayList<>();
        try (Cursor cursor = attendanceDb().rawQuery("SELECT subject_id, subject_name FROM subjects WHERE user_id = ? ORDER BY subject_name", new String[]{userId})) {
            while (cursor.moveToNext()) {
                // This list has no class-section-subject id to give, so 0 is passed for it.
                subjects.add(new Subject(cursor.getInt(0), cursor.getString(1), 0));
            }
        }
        return subjects;
    }

    /** The subjects taught in a class section, each with its class-section-subject id. */
    public List<Subject> getAllSubjectByClassSectionId(int classSectionId) {
        List<Subject> subjects = new ArrayList<>();
        // DISTINCT removes the per-user copies of class_section_subject rows, in the same way as
        // getAllSection.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT DISTINCT s.subject_id, s.subject_name, css.class_section_subject_id FROM class_section_subject css"
                + " JOIN subjects s ON s.subject_id = css.subject_id WHERE css.class_section_id = ? ORDER BY s.subject_name", new String[]{String.valueOf(classSectionId)})) {
            while (cursor.moveToNext()) {
                subjects.add(new Subject(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return subjects;
    }

    /**
     * Shared select for ClassSectionSubject, whose columns 0 to 3 match its constructor. Callers
     * append their own WHERE clause. The joins don't compare user_id, so DISTINCT collapses the
     * per-user copies.
     */
    private static final String CLASS_SECTION_SUBJECT_QUERY = "SELECT DISTINCT css.class_section_subject_id, css.class_section_id, c.class_name, s.section_name"
            + " FROM class_section_subject css JOIN class_sections cs ON cs.class_section_id = css.class_section_id"
            + " JOIN classes c ON c.class_id = cs.class_id JOIN sections s ON s.section_id = cs.section_id";

    /** The class sections in which a subject is taught. */
    public List<ClassSectionSubject> getAllClassSection(int subjectId) {
        List<ClassSectionSubject> classSections = new ArrayList<>();
        try (Cursor cursor = attendanceDb().rawQuery(CLASS_SECTION_SUBJECT_QUERY + " WHERE css.subject_id = ? ORDER BY c.class_name, s.section_name", new String[]{String.valueOf(subjectId)})) {
            while (cursor.moveToNext()) {
                classSections.add(new ClassSectionSubject(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)));
            }
        }
        return classSections;
    }

    /** The class section of a class-section-subject id, or null. */
    public ClassSectionSubject getClassSectionSubject(int classSectionSubjectId) {
        try (Cursor cursor = attendanceDb().rawQuery(CLASS_SECTION_SUBJECT_QUERY + " WHERE css.class_section_subject_id = ?", new String[]{String.valueOf(classSectionSubjectId)})) {
            // Returns null when no row matches. Only the first row is read.
            return cursor.moveToFirst() ? new ClassSectionSubject(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)) : null;
        }
    }

    public List<Period> getPeriodList(int schoolId) {
        List<Period> periods = new ArrayList<>();
        // The school id is bound as text to match the TEXT school_id column. Periods come back in
        // id order.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT period_id, period_name FROM periods WHERE school_id = ? ORDER BY period_id", new String[]{String.valueOf(schoolId)})) {
            while (cursor.moveToNext()) {
                periods.add(new Period(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return periods;
    }

    /** Adds the class section's marks of a date, or replaces them. */
    public void addAttendance(NormalAttendance attendance) {
        ContentValues values = new ContentValues();
        values.put("id", attendance.getId());
        values.put("class_section_id", attendance.getClassSectionId());
        values.put("attendance_date", attendance.getAttendanceDate());
        values.put("student_list", attendance.getStudentList());
        values.put("flag", attendance.getFlag());
        // The id column is the key, so saving the same id again replaces its student_list and
        // flag.
        attendanceDb().insertWithOnConflict("normal_attendance", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The JSON list of marked students saved under the id (classSectionId + date), or "". */
    public String getNormalAttendanceList(String id) {
        try (Cursor cursor = attendanceDb().rawQuery("SELECT student_list FROM normal_attendance WHERE id = ?", new String[]{id})) {
            // Returns an empty string when no row matches. A row whose student_list is NULL gives
            // null, because Cursor.getString returns null for NULL.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /**
     * The class section's students as last saved on this device (the latest attendance taken),
     * with no marks; empty when none was taken here. The server's list replaces it when online.
     */
    public List<StudentModel> getStudentList(int classSectionId) {
        List<StudentModel> students = new ArrayList<>();
        // attendance_date is compared as text, so "latest" means the greatest string. That matches
        // the calendar only for formats that sort year first, such as 2024-03-09.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT student_list FROM normal_attendance WHERE class_section_id = ? ORDER BY attendance_date DESC LIMIT 1",
                new String[]{String.valueOf(classSectionId)})) {
            if (cursor.moveToFirst()) {
                // The anonymous TypeToken subclass keeps the generic List<StudentModel> type, so
                // Gson builds StudentModel objects rather than maps.
                List<StudentModel> saved = new Gson().fromJson(cursor.getString(0), new TypeToken<List<StudentModel>>() {
                }.getType());
                for (StudentModel student : saved) {
                    // Status, entry time and absent reason are cleared so the roster carries no
                    // marks from the earlier day.
                    student.setAttendanceStatus("");
                    student.setEntryTime("");
                    student.setAbsentReason("");
                    students.add(student);
                }
            }
        }
        return students;
    }

    /** Keeps one student's advance mark for a period (replacing an earlier one) as not uploaded. */
    public void addAdvanceAttendance(UserAttendance attendance, String subjectName, String classSectionName, String periodName) {
        // The key (user_id, class_section_subject_id, period_id, attendance_date) makes a second
        // mark for the same student, subject, period and day replace the first. The names are
        // stored with the mark so getAdvanceAttendanceInfoList can show them without joins.
        ContentValues values = new ContentValues();
        values.put("user_id", attendance.getUser_id());
        values.put("class_section_subject_id", attendance.getClass_section_subject_id());
        values.put("subject_name", subjectName);
        values.put("class_section_name", classSectionName);
        values.put("period_id", attendance.getPeriod_id());
        values.put("period_name", periodName);
        values.put("attendance_date", attendance.getAttendance_date());
        values.put("present_status", attendance.getPresent_status());
        // 0 means waiting for upload; updateAttendanceUploadStatus sets it to 1.
        values.put("upload_status", 0);
        attendanceDb().insertWithOnConflict("advance_attendance", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<UserAttendance> getOfflineAdvanceAttendance() {
        List<UserAttendance> marks = new ArrayList<>();
        // Only marks still at upload_status 0 are read, which is the set to upload.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT user_id, class_section_subject_id, period_id, attendance_date, present_status"
                + " FROM advance_attendance WHERE upload_status = 0", null)) {
            while (cursor.moveToNext()) {
                marks.add(new UserAttendance(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4)));
            }
        }
        return marks;
    }

    public void updateAttendanceUploadStatus() {
        ContentValues values = new ContentValues();
        values.put("upload_status", 1);
        // This flips every pending row at once, not a given set. Call it right after uploading the
        // list that getOfflineAdvanceAttendance returned, because any mark added between the read
        // and this update is flagged as uploaded too.
        attendanceDb().update("advance_attendance", values, "upload_status = 0", null);
    }

    /** One row per subject, class section, date and period taken; uploaded only when all its marks are. */
    public List<AttendanceInfo> getAdvanceAttendanceInfoList() {
        List<AttendanceInfo> infos = new ArrayList<>();
        // MIN(upload_status) is 1 only when every mark in the group is uploaded. For 30 marks with
        // 29 uploaded and 1 pending, it gives 0. With MIN, SQLite takes the bare name columns from
        // the row that holds the minimum.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT subject_name, class_section_name, attendance_date, period_name, MIN(upload_status)"
                + " FROM advance_attendance GROUP BY class_section_subject_id, attendance_date, period_id ORDER BY attendance_date DESC, period_id", null)) {
            while (cursor.moveToNext()) {
                infos.add(new AttendanceInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
            }
        }
        return infos;
    }

    // home feed (feedHome.FeedHomeScreenFragment): the cached feeds, the queue of posts to upload,
    // the exams to auto-submit, and the background sync of users, classes, sections, subjects,
    // periods, their mappings and the diaries' members

    private void createFeedTables(SQLiteDatabase db) {
        // Cached feeds are kept per user and academic year, and one feed id is stored once in each
        // pair.
        db.execSQL("CREATE TABLE IF NOT EXISTS feeds (user_id INTEGER, academic_year_id INTEGER, feed_id INTEGER, feed_json TEXT,"
                + " PRIMARY KEY (user_id, academic_year_id, feed_id))");
        // Upload queue keyed by unique_id. status is free text, and getPendingFeedsFromDB reads
        // only rows whose status is "pending".
        db.execSQL("CREATE TABLE IF NOT EXISTS pending_feeds (unique_id INTEGER PRIMARY KEY, user_id TEXT, status TEXT, feed_json TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS exams (exam_id TEXT PRIMARY KEY, exam_end_date_time TEXT, user_string TEXT, answers TEXT)");
        // The key includes owner_user_id, so each signed-in user keeps its own copy of the
        // school's users.
        db.execSQL("CREATE TABLE IF NOT EXISTS search_users (owner_user_id TEXT, id TEXT, name TEXT, user_type_id TEXT, mobile TEXT,"
                + " profile_photo TEXT, user_name TEXT, parent_name TEXT, parent_id INTEGER, child_name TEXT, student_id INTEGER,"
                + " email_address TEXT, class_name TEXT, section_name TEXT, designation TEXT, date_of_birth TEXT, roll_number TEXT,"
                + " PRIMARY KEY (owner_user_id, id))");
        // These four tables have no key, so inserts can repeat rows. The writers below first clear
        // the owner's rows, the whole table, or, for members with clearOld, the diaries' rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS parent_child_details (owner_user_id TEXT, student_id TEXT, parent_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_class_section_subject (user_id TEXT, class_section_id TEXT, subject_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_class_section (owner_user_id TEXT, user_id TEXT, class_section_id TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS group_members (group_id TEXT, user_id TEXT)");
        // read by the attendance screens
        db.execSQL("CREATE TABLE IF NOT EXISTS classes (class_id INTEGER, class_name TEXT, user_id TEXT, PRIMARY KEY (class_id, user_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS sections (section_id INTEGER, section_name TEXT, academic_year_id TEXT, user_id TEXT,"
                + " PRIMARY KEY (section_id, user_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS class_sections (class_section_id INTEGER, class_id INTEGER, section_id INTEGER, user_id TEXT,"
                + " PRIMARY KEY (class_section_id, user_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS subjects (subject_id INTEGER, subject_name TEXT, academic_year_id TEXT, user_id TEXT,"
                + " PRIMARY KEY (subject_id, user_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS class_section_subject (class_section_subject_id INTEGER, class_section_id INTEGER,"
                + " subject_id INTEGER, academic_year_id TEXT, user_id TEXT, PRIMARY KEY (class_section_subject_id, user_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS periods (period_id INTEGER, period_name TEXT, school_id TEXT, PRIMARY KEY (period_id, school_id))");
        // id is the only key, so one row per id holds the whole JSON student list.
        db.execSQL("CREATE TABLE IF NOT EXISTS normal_attendance (id TEXT PRIMARY KEY, class_section_id INTEGER, attendance_date TEXT,"
                + " student_list TEXT, flag INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS advance_attendance (user_id INTEGER, class_section_subject_id INTEGER, subject_name TEXT,"
                + " class_section_name TEXT, period_id INTEGER, period_name TEXT, attendance_date TEXT, present_status TEXT,"
                + " upload_status INTEGER, PRIMARY KEY (user_id, class_section_subject_id, period_id, attendance_date))");
    }

    /** The cached feeds, newest first, after a null header; empty when none are cached. */
    public List<com.peltavio.feedHome.FeedListResponse.FeedArrayList> fetchFeedListFromDb(long userId, long academicYearId, int offset) {
        // In SQLite, LIMIT -1 means no limit, and OFFSET skips the newest offset rows. With 25
        // cached feeds and offset 10, the 15 older feeds are read and the null header makes 16
        // entries.
        List<com.peltavio.feedHome.FeedListResponse.FeedArrayList> feeds = new ArrayList<>();
        Gson gson = new Gson();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT feed_json FROM feeds WHERE user_id = ? AND academic_year_id = ?"
                + " ORDER BY feed_id DESC LIMIT -1 OFFSET ?", new String[]{String.valueOf(userId), String.valueOf(academicYearId), String.valueOf(offset)})) {
            while (cursor.moveToNext()) {
                feeds.add(gson.fromJson(cursor.getString(0), com.peltavio.feedHome.FeedListResponse.FeedArrayList.class));
            }
        }
        if (!feeds.isEmpty()) {
            feeds.add(0, null);
        }
        return feeds;
    }

    /** Replaces the user's cached feeds of that year by the list (its null header is passed over). */
    public void addFeed(long userId, long academicYearId, List<com.peltavio.feedHome.FeedListResponse.FeedArrayList> feeds) {
        // Delete and inserts share one transaction. If Long.parseLong fails on a non-numeric feed
        // id, the exception skips setTransactionSuccessful, and the old cache is restored along
        // with the delete.
        Gson gson = new Gson();
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("feeds", "user_id = ? AND academic_year_id = ?", new String[]{String.valueOf(userId), String.valueOf(academicYearId)});
            for (com.peltavio.feedHome.FeedListResponse.FeedArrayList feed : feeds) {
                if (feed != null) {
                    ContentValues values = new ContentValues();
                    values.put("user_id", userId);
                    values.put("academic_year_id", academicYearId);
                    values.put("feed_id", Long.parseLong(feed.getFeedDetails().getId()));
                    values.put("feed_json", gson.toJson(feed));
                    // When the list repeats a feed id, the later copy replaces the earlier one.
                    db.insertWithOnConflict("feeds", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateFeed(long userId, long academicYearId, com.peltavio.feedHome.FeedListResponse.FeedArrayList feed, String feedId) {
        ContentValues values = new ContentValues();
        values.put("feed_json", new Gson().toJson(feed));
        // Only feed_json changes. feedId is bound as text, and SQLite applies the column's integer
        // affinity before comparing, so "42" matches 42. A feed that isn't cached updates no row.
        getWritableDatabase().update("feeds", values, "user_id = ? AND academic_year_id = ? AND feed_id = ?",
                new String[]{String.valueOf(userId), String.valueOf(academicYearId), feedId});
    }

    public void deleteFeed(long feedId) {
        // Removes the feed from every user's and year's cache.
        getWritableDatabase().delete("feeds", "feed_id = ?", new String[]{String.valueOf(feedId)});
    }

    /** Queues a post (the JSON of a FeedPost) for upload by the feed screen. */
    public void insertOfflineFeedToDB(String feedJson, long uniqueId, String status, String userId) {
        ContentValues values = new ContentValues();
        values.put("unique_id", uniqueId);
        values.put("user_id", userId);
        values.put("status", status);
        values.put("feed_json", feedJson);
        // Replaces any queued post with the same unique_id, including its status.
        getWritableDatabase().insertWithOnConflict("pending_feeds", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<com.peltavio.feedPost.model.OfflineFeed> getPendingFeedsFromDB(String userId) {
        List<com.peltavio.feedPost.model.OfflineFeed> feeds = new ArrayList<>();
        Gson gson = new Gson();
        // Queued posts come back in unique_id order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT unique_id, feed_json FROM pending_feeds WHERE user_id = ? AND status = ?"
                + " ORDER BY unique_id", new String[]{userId, "pending"})) {
            while (cursor.moveToNext()) {
                com.peltavio.feedPost.model.OfflineFeed offlineFeed = new com.peltavio.feedPost.model.OfflineFeed();
                offlineFeed.setUniqueId(cursor.getLong(0));
                offlineFeed.setFeed(gson.fromJson(cursor.getString(1), com.peltavio.feedPost.models.core.FeedPost.class));
                feeds.add(offlineFeed);
            }
        }
        return feeds;
    }

    public void updatePendingFeedStatus(String fromStatus, String toStatus, long uniqueId) {
        ContentValues values = new ContentValues();
        values.put("status", toStatus);
        // Changes the status only while it still equals fromStatus, so a second call with the same
        // fromStatus finds nothing. Moving a post away from "pending" hides it from
        // getPendingFeedsFromDB.
        getWritableDatabase().update("pending_feeds", values, "unique_id = ? AND status = ?", new String[]{String.valueOf(uniqueId), fromStatus});
    }

    public void deletePendingFromDB(String status, long uniqueId) {
        // Deletes only when the stored status matches, so a post whose status has since changed is
        // kept.
        getWritableDatabase().delete("pending_feeds", "unique_id = ? AND status = ?", new String[]{String.valueOf(uniqueId), status});
    }

    public List<com.peltavio.newexaminationmodule.models.response.core.ExaminationListingItem> getActiveExaminations() {
        List<com.peltavio.newexaminationmodule.models.response.core.ExaminationListingItem> exams = new ArrayList<>();
        // Every stored exam is returned. Answers aren't loaded here; getExamAnswers reads them per
        // exam.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT exam_id, exam_end_date_time, user_string FROM exams", null)) {
            while (cursor.moveToNext()) {
                com.peltavio.newexaminationmodule.models.response.core.ExaminationListingItem exam = new com.peltavio.newexaminationmodule.models.response.core.ExaminationListingItem();
                exam.setExamId(cursor.getString(0));
                exam.setExamEndDateTime(cursor.getString(1));
                exam.setUserString(cursor.getString(2));
                exams.add(exam);
            }
        }
        return exams;
    }

    /** The answers given so far (JSON), "" when none. */
    public String getExamAnswers(String examId) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT answers FROM exams WHERE exam_id = ?", new String[]{examId})) {
            // Both a missing row and a NULL answers column give an empty string.
            return cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    public void deleteExam(String examId) {
        getWritableDatabase().delete("exams", "exam_id = ?", new String[]{examId});
    }

    /** Replaces the rows of a table that belong to the key (column = value) by the given rows. */
    private void replaceRows(String table, String keyColumn, String keyValue, List<ContentValues> rows) {
        // A null keyColumn empties the whole table before inserting. SQLiteDatabase.insert returns
        // -1 instead of throwing on a key conflict, so when rows repeat a key, the first row is
        // kept and the rest are skipped. The transaction makes the swap all or nothing.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (keyColumn == null) {
                db.delete(table, null, null);
            } else {
                db.delete(table, keyColumn + " = ?", new String[]{keyValue});
            }
            for (ContentValues row : rows) {
                db.insert(table, null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void addUserListToDatabase(List<com.peltavio.searchUsers.model.response.core.SearchUser> users, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.searchUsers.model.response.core.SearchUser user : users) {
            ContentValues values = new ContentValues();
            values.put("owner_user_id", userId);
            values.put("id", user.getId());
            values.put("name", user.getName());
            values.put("user_type_id", user.getUserTypeId());
            values.put("mobile", user.getMobileNumber());
            values.put("profile_photo", user.getProfilePhoto());
            values.put("user_name", user.getUserName());
            values.put("parent_name", user.getParentName());
            values.put("parent_id", user.getParentId());
            values.put("child_name", user.getChildName());
            values.put("student_id", user.getStudentId());
            values.put("email_address", user.getEmailAddress());
            values.put("class_name", user.getClassName());
            values.put("section_name", user.getSectionName());
            values.put("designation", user.getDesignation());
            values.put("date_of_birth", user.getDateOfBirth());
            values.put("roll_number", user.getRollNumber());
            rows.add(values);
        }
        // Replaces only the users stored for this owner; other signed-in users' copies stay.
        replaceRows("search_users", "owner_user_id", userId, rows);
    }

    /** The user as the synced users list holds it; userId 0 when it isn't there. */
    public com.peltavio.profile.model.Profile getSingleSearchUser(String userId, String userTypeId) {
        com.peltavio.profile.model.Profile profile = new com.peltavio.profile.model.Profile();
        // There is no owner filter, so the first copy of that id and type is used, whichever owner
        // stored it.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + SEARCH_USER_COLUMNS + " FROM search_users WHERE id = ? AND user_type_id = ?",
                new String[]{userId, userTypeId})) {
            if (cursor.moveToFirst()) {
                // Builds "class section" from columns 11 and 12. Class "5" and section "A" give "5
                // A"; class null and section "A" give " A", which is trimmed to "A"; both null
                // give "".
                String classSection = (cursor.getString(11) == null ? "" : cursor.getString(11)) + (cursor.getString(12) == null ? "" : " " + cursor.getString(12));
                profile = new com.peltavio.profile.model.Profile(cursor.getLong(0), cursor.getString(1), cursor.getString(5), "", cursor.getInt(2),
                        cursor.getString(6), cursor.getLong(7), cursor.getString(8), cursor.getLong(9), cursor.getString(10), cursor.getString(3),
                        cursor.getString(4), classSection.trim(), null, cursor.getString(13), cursor.getString(11),
                        cursor.getString(14), cursor.getString(15));
            }
        }
        return profile;
    }

    public void updateSingleSearchUser(String userId, String mobile) {
        ContentValues values = new ContentValues();
        values.put("mobile", mobile);
        // Updates every owner's copy of that user id, whatever its user type.
        getWritableDatabase().update("search_users", values, "id = ?", new String[]{userId});
    }

    public void addParentChildDetail(List<com.peltavio.studentParentDetails.model.response.core.StudentParentIds> ids, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.studentParentDetails.model.response.core.StudentParentIds id : ids) {
            ContentValues values = new ContentValues();
            values.put("owner_user_id", userId);
            values.put("student_id", id.getStudent_id());
            values.put("parent_id", id.getParent_id());
            rows.add(values);
        }
        // Replaces this owner's student-parent pairs.
        replaceRows("parent_child_details", "owner_user_id", userId, rows);
    }

    public void addSubject(List<com.peltavio.subjects.model.response.core.AllSubject> subjects, String academicYearId, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.subjects.model.response.core.AllSubject subject : subjects) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("academic_year_id", academicYearId);
            values.put("subject_id", subject.getId());
            values.put("subject_name", subject.getName());
            rows.add(values);
        }
        // Deletes the user's subjects of every academic year, not only academicYearId, before
        // inserting the new list.
        replaceRows("subjects", "user_id", userId, rows);
    }

    public void addClassSectionSubject(List<com.peltavio.classSectionSubject.model.response.core.AllClassSectionSubject> list, String academicYearId, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.classSectionSubject.model.response.core.AllClassSectionSubject item : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("academic_year_id", academicYearId);
            values.put("class_section_subject_id", item.getClass_section_subject_id());
            values.put("class_section_id", item.getClass_section_id());
            values.put("subject_id", item.getSubject_id());
            rows.add(values);
        }
        // As in addSubject, the delete covers all years for the user.
        replaceRows("class_section_subject", "user_id", userId, rows);
    }

    public void addUserClassSectionSubject(List<com.peltavio.userClassSectionSubject.model.response.core.AllUserClassSectionSubject> list) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.userClassSectionSubject.model.response.core.AllUserClassSectionSubject item : list) {
            ContentValues values = new ContentValues();
            values.put("user_id", item.getUser_id());
            values.put("class_section_id", item.getClass_section_id());
            values.put("subject_id", item.getSubject_id());
            rows.add(values);
        }
        // The null key empties the whole table, so the list replaces the mappings of every user.
        replaceRows("user_class_section_subject", null, null, rows);
    }

    public void addUserClassSection(List<com.peltavio.userClassSection.model.response.core.AllUserClassSection> list, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.userClassSection.model.response.core.AllUserClassSection item : list) {
            ContentValues values = new ContentValues();
            values.put("owner_user_id", userId);
            values.put("user_id", item.getUser_id());
            values.put("class_section_id", item.getClass_section_id());
            rows.add(values);
        }
        replaceRows("user_class_section", "owner_user_id", userId, rows);
    }

    public void addPeriods(List<com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodItem> periods, String schoolId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.attendanceModule.advanceAttendance.models.Period.PeriodItem period : periods) {
            ContentValues values = new ContentValues();
            values.put("school_id", schoolId);
            values.put("period_id", period.getPeriod_id());
            values.put("period_name", period.getPeriod_name());
            rows.add(values);
        }
        // Periods are replaced per school, not per user.
        replaceRows("periods", "school_id", schoolId, rows);
    }

    public void addClasses(List<com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail> details, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail detail : details) {
            // HashSet.add returns false for an id already seen. When class sections 5A and 5B both
            // name class 5, only one class row is stored, with the first name met.
            if (seen.add(detail.getClass_id())) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("class_id", detail.getClass_id());
                values.put("class_name", detail.getClass_name());
                rows.add(values);
            }
        }
        replaceRows("classes", "user_id", userId, rows);
    }

    public void addSections(List<com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail> details, String academicYearId, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail detail : details) {
            // Sections are removed by section id in the same way, with the first name met kept.
            if (seen.add(detail.getSection_id())) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("academic_year_id", academicYearId);
                values.put("section_id", detail.getSection_id());
                values.put("section_name", detail.getSection_name());
                rows.add(values);
            }
        }
        replaceRows("sections", "user_id", userId, rows);
    }

    public void addClassSections(List<com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail> details, String userId) {
        List<ContentValues> rows = new ArrayList<>();
        for (com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.ClassSectionDetail detail : details) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("class_section_id", detail.getClass_section_id());
            values.put("class_id", detail.getClass_id());
            values.put("section_id", detail.getSection_id());
            rows.add(values);
        }
        // There is no filtering here. A repeated class_section_id conflicts on the key, so insert
        // skips it.
        replaceRows("class_sections", "user_id", userId, rows);
    }

    /** Stores the diaries' members; clearOld first drops the members stored for those diaries. */
    public void addGroupsMember(List<com.peltavio.groupMembers.model.response.core.GroupMember> members, boolean clearOld) {
        // Deletes and inserts share one transaction. Deleting once per member repeats the delete
        // for a diary with several members, which removes nothing more. Without clearOld, rows are
        // added to the old ones, and the table has no key to drop repeats.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (clearOld) {
                for (com.peltavio.groupMembers.model.response.core.GroupMember member : members) {
                    db.delete("group_members", "group_id = ?", new String[]{member.getGroup_id()});
                }
            }
            for (com.peltavio.groupMembers.model.response.core.GroupMember member : members) {
                ContentValues values = new ContentValues();
                values.put("group_id", member.getGroup_id());
                values.put("user_id", member.getUser_id());
                db.insert("group_members", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The signed-in user's diaries, none selected. */
    public List<com.peltavio.selectDiaries.models.Diary> getAllGroupsByUserId(long userId) {
        // Only id and name are set; each Diary keeps its default selection.
        List<com.peltavio.selectDiaries.models.Diary> diaries = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT diary_id, diary_name FROM " + TABLE_GROUPS + " WHERE user_id = ? ORDER BY diary_name",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                com.peltavio.selectDiaries.models.Diary diary = new com.peltavio.selectDiaries.models.Diary();
                diary.setId(cursor.getInt(0));
                diary.setName(cursor.getString(1));
                diaries.add(diary);
            }
        }
        return diaries;
    }

    /** The ids of the diaries the user is a member of. */
    public List<Integer> getDiaryListFromUserId(int userId) {
        List<Integer> ids = new ArrayList<>();
        // The int user id is bound as text to match the TEXT user_id column. DISTINCT collapses
        // repeated member rows.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT group_id FROM group_members WHERE user_id = ?",
                new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                ids.add(Integer.parseInt(cursor.getString(0)));
            }
        }
        return ids;
    }

    // feed filter (feedHome.filter.FeedFilterActivity)

    /** The user's diaries, by name. */
    public List<Group> getDiaryLists(int userId) {
        List<Group> groups = new ArrayList<>();
        // Every numeric column is read as a long, in the order the Group constructor takes them.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT user_id, school_id, diary_id, class_id, section_id, class_section_subject_id,"
                + " diary_name, description FROM " + TABLE_GROUPS + " WHERE user_id = ? ORDER BY diary_name", new String[]{String.valueOf(userId)})) {
            while (cursor.moveToNext()) {
                groups.add(new Group(cursor.getLong(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3), cursor.getLong(4),
                        cursor.getLong(5), cursor.getString(6), cursor.getString(7)));
            }
        }
        return groups;
    }

    /** The school's teachers (user type 4) as the synced users list holds them, by name. */
    public List<TeacherName> getAllTeachers() {
        List<TeacherName> teachers = new ArrayList<>();
        // "4" is bound as text to match the TEXT user_type_id. DISTINCT on id and name collapses
        // the copies stored for each owner.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT id, name FROM search_users WHERE user_type_id = ? ORDER BY name",
                new String[]{"4"})) {
            while (cursor.moveToNext()) {
                TeacherName teacher = new TeacherName();
                teacher.setTeacherId(Integer.parseInt(cursor.getString(0)));
                teacher.setTeacherName(cursor.getString(1));
                teachers.add(teacher);
            }
        }
        return teachers;
    }

    // diary picker (selectDiaries.SelectDiariesNewActivity)

    /** The class sections of the user's diaries, by class and section name. */
    public List<com.peltavio.selectDiaries.models.ClassViewData> getClassSectionNameListDiaryWise(String userId) {
        List<com.peltavio.selectDiaries.models.ClassViewData> list = new ArrayList<>();
        // The inner join keeps only diaries whose class and section pair is a synced class
        // section. The LEFT JOINs leave the names null when the class or section isn't stored.
        // GROUP BY class_section_id gives one row per class section, however many diaries or
        // per-user copies match.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT cs.class_section_id, g.class_id, g.section_id, c.class_name, s.section_name"
                + " FROM " + TABLE_GROUPS + " g JOIN class_sections cs ON cs.class_id = g.class_id AND cs.section_id = g.section_id"
                + " LEFT JOIN classes c ON c.class_id = g.class_id LEFT JOIN sections s ON s.section_id = g.section_id"
                + " WHERE g.user_id = ? GROUP BY cs.class_section_id ORDER BY c.class_name, s.section_name", new String[]{userId})) {
            while (cursor.moveToNext()) {
                com.peltavio.selectDiaries.models.ClassViewData data = new com.peltavio.selectDiaries.models.ClassViewData();
                data.setClass_section_id(cursor.getInt(0));
                data.setClass_id(cursor.getInt(1));
                data.setSection_id(cursor.getInt(2));
                data.setClass_name(cursor.getString(3));
                data.setSection_name(cursor.getString(4));
                list.add(data);
            }
        }
        return list;
    }

    /** The diaries of a class section. */
    public List<com.peltavio.selectDiaries.models.DiaryViewData> getDiaryViewData(int classSectionId) {
        // The class section is matched through the diary's class and section ids. There is no user
        // filter.
        return diaryViewData("SELECT DISTINCT g.diary_id, g.diary_name FROM " + TABLE_GROUPS + " g JOIN class_sections cs"
                + " ON cs.class_id = g.class_id AND cs.section_id = g.section_id WHERE cs.class_section_id = ? ORDER BY g.diary_name", String.valueOf(classSectionId));
    }

    /** The user's diaries that belong to no class section. */
    public List<com.peltavio.selectDiaries.models.DiaryViewData> getDiaryOthersData(int userId) {
        // NOT EXISTS is the opposite of the join condition above, so a diary appears under a class
        // section or here, never both. A diary with a null class_id matches no class section and
        // lands here.
        return diaryViewData("SELECT DISTINCT g.diary_id, g.diary_name FROM " + TABLE_GROUPS + " g WHERE g.user_id = ? AND NOT EXISTS"
                + " (SELECT 1 FROM class_sections cs WHERE cs.class_id = g.class_id AND cs.section_id = g.section_id) ORDER BY g.diary_name", String.valueOf(userId));
    }

    private List<com.peltavio.selectDiaries.models.DiaryViewData> diaryViewData(String sql, String arg) {
        List<com.peltavio.selectDiaries.models.DiaryViewData> list = new ArrayList<>();
        // The diary id is read as a string.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{arg})) {
            while (cursor.moveToNext()) {
                com.peltavio.selectDiaries.models.DiaryViewData data = new com.peltavio.selectDiaries.models.DiaryViewData();
                data.setDiaryId(cursor.getString(0));
                data.setDiaryName(cursor.getString(1));
                list.add(data);
            }
        }
        return list;
    }

    /** The class sections synced for the user, with their class and section names (timetable). */
    public List<com.peltavio.timetable.ClassSection> getAllClassSection(String userId) {
        List<com.peltavio.timetable.ClassSection> classSections = new ArrayList<>();
        // Overload of getAllClassSection by parameter type. The joins match user_id, so names come
        // from this user's synced rows. The LEFT JOINs give null names when the class or section
        // is missing.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT cs.class_section_id, c.class_name, s.section_name FROM class_sections cs"
                + " LEFT JOIN classes c ON c.class_id = cs.class_id AND c.user_id = cs.user_id"
                + " LEFT JOIN sections s ON s.section_id = cs.section_id AND s.user_id = cs.user_id"
                + " WHERE cs.user_id = ? ORDER BY c.class_name, s.section_name", new String[]{userId})) {
            while (cursor.moveToNext()) {
                classSections.add(new com.peltavio.timetable.ClassSection(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return classSections;
    }

    /**
     * Column order for getSingleSearchUser and getSearchUserList, which read by index: id is 0,
     * class_name is 11, section_name is 12 and roll_number is 15.
     */
    private static final String SEARCH_USER_COLUMNS = "id, name, user_type_id, mobile, profile_photo, user_name, parent_name,"
            + " parent_id, child_name, student_id, email_address, class_name, section_name, designation, date_of_birth, roll_number";

    /** The school's users as the users sync stored them for the signed-in user, by name (user search). */
    public List<com.peltavio.searchUsers.model.response.core.SearchUser> getSearchUserList(String userId) {
        List<com.peltavio.searchUsers.model.response.core.SearchUser> users = new ArrayList<>();
        // null is passed at position 7, a value this table doesn't store.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT " + SEARCH_USER_COLUMNS + " FROM search_users WHERE owner_user_id = ? ORDER BY name", new String[]{userId})) {
            while (cursor.moveToNext()) {
                users.add(new com.peltavio.searchUsers.model.response.core.SearchUser(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), null, cursor.getString(6), cursor.getLong(7),
                        cursor.getString(8), cursor.getLong(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
                        cursor.getString(13), cursor.getString(14), cursor.getString(15)));
            }
        }
        return users;
    }

    /** The classes synced for the user, by name (the user search's class filter). */
    public List<com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.Class> getClasses(String userId) {
        List<com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.Class> classes = new ArrayList<>();
        // Both id and name are read as strings for this model.
        try (Cursor cursor = attendanceDb().rawQuery("SELECT class_id, class_name FROM classes WHERE user_id = ? ORDER BY class_name",
                new String[]{userId})) {
            while (cursor.moveToNext()) {
                classes.add(new com.peltavio.attendanceModule.normalAttendance.fetchAllClassSection.models.response.core.Class(cursor.getString(0), cursor.getString(1)));
            }
        }
        return classes;
    }

    // create diary (createDiary.*): the class sections with their students and parents, and the
    // teachers by subject, read from the school's users, classes and mappings that the feed's
    // background sync stores (the subjects come from getAllSubject)

    /** The user's class sections, by class and section name, without their students. */
    public List<ClassSectionName> getClassSectionNameList(String userId) {
        List<ClassSectionName> list = new ArrayList<>();
        // Inner joins on class, section and user drop any class section whose class or section
        // wasn't synced for this user.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT cs.class_section_id, cs.class_id, c.class_name, cs.section_id, s.section_name"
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
        // Only users of type '5' are taken. GROUP BY u.id collapses the owner copies and parent
        // rows into one student. MAX picks one value when several parents are stored, and a
        // student with none gets a NULL parent id.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT u.id, MAX(p.parent_id), u.name, MAX(pu.name), u.profile_photo FROM user_class_section ucs"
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

    /** The users of a type (4, teachers) who teach the subject, by name. */
    public List<TeacherName> getTeacherNameList(int subjectId, int userTypeId) {
        // Both ids are bound as text to match the TEXT columns. GROUP BY u.id collapses the rows
        // for a teacher who teaches the subject in several class sections.
        return teachers("SELECT DISTINCT u.id, u.name, u.profile_photo FROM user_class_section_subject ucss JOIN search_users u ON u.id = ucss.user_id"
                + " WHERE ucss.subject_id = ? AND u.user_type_id = ? GROUP BY u.id ORDER BY u.name", String.valueOf(subjectId), String.valueOf(userTypeId));
    }

    /** The teachers who teach no subject in any class section. */
    public List<TeacherName> getUnmappedTeacherList() {
        // The type '4' is fixed, so no argument is bound.
        return teachers("SELECT u.id, u.name, u.profile_photo FROM search_users u WHERE u.user_type_id = '4'"
                + " AND u.id NOT IN (SELECT user_id FROM user_class_section_subject) GROUP BY u.id ORDER BY u.name");
    }

    /**
     * args may be empty, as with getUnmappedTeacherList. Column 2 fills the profile picture, which
     * getAllTeachers doesn't set.
     */
    private List<TeacherName> teachers(String query, String... args) {
        List<TeacherName> teachers = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(query, args)) {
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

    // the Others tab: the escort card's child and a student's or parent's other half, from the feed's sync

    /** A student as the synced users list holds it. */
    public com.peltavio.profile.model.Profile fetchChildDetails(String childId, String userTypeId) {
        // Returns a profile whose userId is 0 when the student isn't stored.
        return getSingleSearchUser(childId, userTypeId);
    }

    /** The parent of a student, "" when none is stored. */
    public String getParentId(String studentId) {
        return firstParentChildValue("SELECT parent_id FROM parent_child_details WHERE student_id = ?", studentId);
    }

    /** The child of a parent, "" when none is stored. */
    public String getStudentId(String parentId) {
        return firstParentChildValue("SELECT student_id FROM parent_child_details WHERE parent_id = ?", parentId);
    }

    /**
     * Reads the first row only. The query has no ORDER BY, so when several pairs match, which one
     * is returned isn't fixed.
     */
    private String firstParentChildValue(String sql, String argument) {
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, new String[]{argument})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
