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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltavio.attendanceModule.advanceAttendance.models.AdvanceAttendanceUpload.UserAttendance;
import com.peltavio.attendanceModule.advanceAttendance.models.AttendanceStatus.AttendanceInfo;
import com.peltavio.attendanceModule.normalAttendance.model.response.core.StudentModel;
import com.peltavio.databaseHelper.models.ClassSectionSubject;
import com.peltavio.databaseHelper.models.NormalAttendance;
import com.peltavio.databaseHelper.models.Period;
import com.peltavio.databaseHelper.models.Section;
import com.peltavio.databaseHelper.models.Subject;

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

    // ---- attendance ----------------------------------------------------------------------------
    // The school's classes, sections, subjects and periods (stored by the background sync of the
    // feed: classes, sections, class_sections, subjects, class_section_subject, periods), the
    // normal attendance saved on the device (normal_attendance) and the advance attendance waiting
    // for upload (advance_attendance). Created on first use.

    private boolean attendanceTablesReady;

    private SQLiteDatabase attendanceDb() {
        SQLiteDatabase db = getWritableDatabase();
        if (!attendanceTablesReady) {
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
            db.execSQL("CREATE TABLE IF NOT EXISTS normal_attendance (id TEXT PRIMARY KEY, class_section_id INTEGER, attendance_date TEXT,"
                    + " student_list TEXT, flag INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS advance_attendance (user_id INTEGER, class_section_subject_id INTEGER, subject_name TEXT,"
                    + " class_section_name TEXT, period_id INTEGER, period_name TEXT, attendance_date TEXT, present_status TEXT,"
                    + " upload_status INTEGER, PRIMARY KEY (user_id, class_section_subject_id, period_id, attendance_date))");
            attendanceTablesReady = true;
        }
        return db;
    }

    public List<com.peltavio.databaseHelper.models.Class> getAllClass(String userId) {
        List<com.peltavio.databaseHelper.models.Class> classes = new ArrayList<>();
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
                subjects.add(new Subject(cursor.getInt(0), cursor.getString(1), 0));
            }
        }
        return subjects;
    }

    /** The subjects taught in a class section, each with its class-section-subject id. */
    public List<Subject> getAllSubjectByClassSectionId(int classSectionId) {
        List<Subject> subjects = new ArrayList<>();
        try (Cursor cursor = attendanceDb().rawQuery("SELECT DISTINCT s.subject_id, s.subject_name, css.class_section_subject_id FROM class_section_subject css"
                + " JOIN subjects s ON s.subject_id = css.subject_id WHERE css.class_section_id = ? ORDER BY s.subject_name", new String[]{String.valueOf(classSectionId)})) {
            while (cursor.moveToNext()) {
                subjects.add(new Subject(cursor.getInt(0), cursor.getString(1), cursor.getInt(2)));
            }
        }
        return subjects;
    }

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
            return cursor.moveToFirst() ? new ClassSectionSubject(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3)) : null;
        }
    }

    public List<Period> getPeriodList(int schoolId) {
        List<Period> periods = new ArrayList<>();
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
        attendanceDb().insertWithOnConflict("normal_attendance", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The JSON list of marked students saved under the id (classSectionId + date), or "". */
    public String getNormalAttendanceList(String id) {
        try (Cursor cursor = attendanceDb().rawQuery("SELECT student_list FROM normal_attendance WHERE id = ?", new String[]{id})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /**
     * The class section's students as last saved on this device (the latest attendance taken),
     * with no marks; empty when none was taken here. The server's list replaces it when online.
     */
    public List<StudentModel> getStudentList(int classSectionId) {
        List<StudentModel> students = new ArrayList<>();
        try (Cursor cursor = attendanceDb().rawQuery("SELECT student_list FROM normal_attendance WHERE class_section_id = ? ORDER BY attendance_date DESC LIMIT 1",
                new String[]{String.valueOf(classSectionId)})) {
            if (cursor.moveToFirst()) {
                List<StudentModel> saved = new Gson().fromJson(cursor.getString(0), new TypeToken<List<StudentModel>>() {
                }.getType());
                for (StudentModel student : saved) {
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
        ContentValues values = new ContentValues();
        values.put("user_id", attendance.getUser_id());
        values.put("class_section_subject_id", attendance.getClass_section_subject_id());
        values.put("subject_name", subjectName);
        values.put("class_section_name", classSectionName);
        values.put("period_id", attendance.getPeriod_id());
        values.put("period_name", periodName);
        values.put("attendance_date", attendance.getAttendance_date());
        values.put("present_status", attendance.getPresent_status());
        values.put("upload_status", 0);
        attendanceDb().insertWithOnConflict("advance_attendance", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<UserAttendance> getOfflineAdvanceAttendance() {
        List<UserAttendance> marks = new ArrayList<>();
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
        attendanceDb().update("advance_attendance", values, "upload_status = 0", null);
    }

    /** One row per subject, class section, date and period taken; uploaded only when all its marks are. */
    public List<AttendanceInfo> getAdvanceAttendanceInfoList() {
        List<AttendanceInfo> infos = new ArrayList<>();
        try (Cursor cursor = attendanceDb().rawQuery("SELECT subject_name, class_section_name, attendance_date, period_name, MIN(upload_status)"
                + " FROM advance_attendance GROUP BY class_section_subject_id, attendance_date, period_id ORDER BY attendance_date DESC, period_id", null)) {
            while (cursor.moveToNext()) {
                infos.add(new AttendanceInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
            }
        }
        return infos;
    }
}
