/*
 * Writes the school data from the TestServer seed into the local SQLite tables that the attendance
 * screens read their spinners and dialogs from. storeSchoolData walks each seed array and maps its
 * camelCase fields onto the table's snake_case columns. It writes one row per element through
 * insert. Classes, sections, class sections, subjects and class-section-subject links are keyed to
 * the user id, and periods to the school id.
 */
package com.peltavio.attendanceModule;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peltavio.TestServer;
import com.peltavio.utils.AppUtils;

/**
 * What the feed's background sync keeps on the device for a signed-in teacher: the school's
 * classes, sections, class sections, subjects, the subjects of the class sections and periods,
 * copied from the stand-in server's seed into the local DB tables the attendance screens read.
 */
class AttendanceTestData {

    static void storeSchoolData() {
        String userId = AppUtils.sharedpreferences.getString("userId", "");
        String schoolId = AppUtils.sharedpreferences.getString("schoolId", "");
        // The tables have to exist before getWritableDatabase is used to insert into them below.
        AppUtils.databaseHandler.getAllClass(userId); // creates the tables
        SQLiteDatabase db = AppUtils.databaseHandler.getWritableDatabase();
        JsonObject seed = TestServer.server().db;
        // The loop order follows the seed arrays one table at a time; each row is written as it is
        // read, with no transaction around the set.
        for (JsonElement e : seed.getAsJsonArray("classes")) {
            JsonObject row = e.getAsJsonObject();
            insert(db, "classes", "class_id", row.get("classId").getAsInt(), "class_name", row.get("className").getAsString(), "user_id", userId);
        }
        for (JsonElement e : seed.getAsJsonArray("sections")) {
            JsonObject row = e.getAsJsonObject();
            insert(db, "sections", "section_id", row.get("sectionId").getAsInt(), "section_name", row.get("sectionName").getAsString(), "user_id", userId);
        }
        for (JsonElement e : seed.getAsJsonArray("classSections")) {
            JsonObject row = e.getAsJsonObject();
            insert(db, "class_sections", "class_section_id", row.get("classSectionId").getAsInt(), "class_id", row.get("classId").getAsInt(),
                    "section_id", row.get("sectionId").getAsInt(), "user_id", userId);
        }
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject row = e.getAsJsonObject();
            insert(db, "subjects", "subject_id", row.get("subjectId").getAsInt(), "subject_name", row.get("subjectName").getAsString(), "user_id", userId);
        }
        for (JsonElement e : seed.getAsJsonArray("classSectionSubjects")) {
            JsonObject row = e.getAsJsonObject();
            insert(db, "class_section_subject", "class_section_subject_id", row.get("classSectionSubjectId").getAsInt(),
                    "class_section_id", row.get("classSectionId").getAsInt(), "subject_id", row.get("subjectId").getAsInt(), "user_id", userId);
        }
        for (JsonElement e : seed.getAsJsonArray("periods")) {
            JsonObject row = e.getAsJsonObject();
            // Periods are stored per school rather than per user, unlike the other five tables.
            insert(db, "periods", "period_id", row.get("periodId").getAsInt(), "period_name", row.get("periodName").getAsString(), "school_id", schoolId);
        }
    }

    /**
     * The varargs alternate column name and value; an odd count would throw
     * ArrayIndexOutOfBoundsException when reading the value at i + 1.
     */
    private static void insert(SQLiteDatabase db, String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            // Every value, ints included, is stored as its String.valueOf text.
            values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        // CONFLICT_REPLACE overwrites a row that clashes on a unique key, so a second
        // storeSchoolData in the same test, as in the refused-upload test, does not fail on
        // duplicates.
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
