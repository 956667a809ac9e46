/*
 * Part of the stand-in REST server: attendance. Keeps the normal (daily) marks and the advance
 * (per period) marks under "attendance" in the state, and answers the student lists, absentees
 * and reports from them. Students are the seeded users of type 5 plus the pupils seeded under
 * "attendance"."students", each in a class section.
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class AttendanceEndpoints {

    static void register(final StubServer s) {
        // the normal attendance upload: a plain JSON POST, answered with status "1" when stored
        s.route("POST", "/api/take_attendance", request -> {
            JsonObject body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (!isStaff(s, body.get("teacher_id").getAsString()) || !body.has("UserAttendance")) {
                answer.addProperty("status", "0");
                answer.addProperty("message", "Not allowed to take attendance");
                return answer;
            }
            for (JsonElement e : body.getAsJsonArray("UserAttendance")) {
                JsonObject mark = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("userId", mark.get("user_id").getAsLong());
                row.addProperty("classSectionId", mark.get("class_section_id").getAsLong());
                row.addProperty("date", mark.get("attendance_date").getAsString());
                row.addProperty("status", mark.get("present_status").getAsString());
                row.addProperty("checkin", mark.has("checkin") ? mark.get("checkin").getAsString() : "");
                row.addProperty("reason", mark.has("reason") ? mark.get("reason").getAsString() : "");
                upsert(normal(s), row, "userId", "classSectionId", "date");
            }
            answer.addProperty("status", "1");
            answer.addProperty("message", "Attendance saved");
            return answer;
        });
        // the class section's students with the marks taken on the date ("" when none)
        s.route("GET", "/api/attendance/students", request -> {
            long classSectionId = request.number("classSectionId");
            String date = request.form("attendanceDate");
            JsonArray students = new JsonArray();
            for (JsonObject pupil : pupils(s, classSectionId)) {
                JsonObject student = student(pupil);
                JsonObject mark = normalMark(s, pupil.get("userId").getAsLong(), classSectionId, date);
                student.addProperty("attendanceStatus", mark == null ? "" : mark.get("status").getAsString());
                student.addProperty("entryTime", mark == null ? "" : mark.get("checkin").getAsString());
                student.addProperty("absentReason", mark == null ? "" : mark.get("reason").getAsString());
                students.add(student);
            }
            return envelope(true, students.size() == 0 ? "No students found" : "Students", students);
        });
        // the students marked absent in a class section on a date
        s.route("GET", "/api/attendance/absentees", request -> {
            long classSectionId = request.number("classSectionId");
            String date = request.form("date");
            JsonArray absentees = new JsonArray();
            for (JsonObject pupil : pupils(s, classSectionId)) {
                JsonObject mark = normalMark(s, pupil.get("userId").getAsLong(), classSectionId, date);
                if (mark != null && mark.get("status").getAsString().equals("absent")) {
                    JsonObject absentee = student(pupil);
                    absentee.addProperty("absentReason", mark.get("reason").getAsString());
                    absentees.add(absentee);
                }
            }
            return envelope(true, absentees.size() == 0 ? "No absentees on this date" : "Absentees", absentees);
        });
        // per student: days present, late and absent between startDate and endDate ("yyyy/M/d")
        s.route("GET", "/api/attendance/report", request -> {
            long classSectionId = request.number("classSectionId");
            Date from = day(request.form("startDate"), "yyyy/M/d");
            Date to = day(request.form("endDate"), "yyyy/M/d");
            JsonArray report = new JsonArray();
            for (JsonObject pupil : pupils(s, classSectionId)) {
                int[] counts = new int[3];
                for (JsonElement e : normal(s)) {
                    JsonObject mark = e.getAsJsonObject();
                    if (mark.get("userId").getAsLong() == pupil.get("userId").getAsLong()
                            && mark.get("classSectionId").getAsLong() == classSectionId
                            && within(day(mark.get("date").getAsString(), "yyyy-MM-dd"), from, to)) {
                        count(counts, mark.get("status").getAsString());
                    }
                }
                report.add(reportRow(pupil, counts));
            }
            return envelope(true, "Report", report);
        });
        // the advance attendance upload: form field "attendanceData" holding
        // {teacher_id, user_type_id, UserAttendance: [{user_id, class_section_subject_id, period_id, attendance_date, present_status}]}
        s.route("POST", "/api/advance_attendance", request -> {
            JsonObject body = JsonParser.parseString(request.form("attendanceData")).getAsJsonObject();
            JsonObject answer = new JsonObject();
            // an admin marks any subject, a teacher only the subjects they teach
            JsonObject teacher = s.find("users", "userId", body.get("teacher_id").getAsString());
            for (JsonElement e : body.getAsJsonArray("UserAttendance")) {
                JsonObject classSectionSubject = s.find("classSectionSubjects", "classSectionSubjectId", e.getAsJsonObject().get("class_section_subject_id").getAsString());
                if (teacher == null || classSectionSubject == null || (teacher.get("userTypeId").getAsInt() != 3
                        && !classSectionSubject.get("teacherId").getAsString().equals(teacher.get("userId").getAsString()))) {
                    answer.addProperty("message", "Not allowed to take attendance for this subject");
                    return answer;
                }
            }
            for (JsonElement e : body.getAsJsonArray("UserAttendance")) {
                JsonObject mark = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("userId", mark.get("user_id").getAsLong());
                row.addProperty("classSectionSubjectId", mark.get("class_section_subject_id").getAsLong());
                row.addProperty("periodId", mark.get("period_id").getAsLong());
                row.addProperty("date", mark.get("attendance_date").getAsString());
                row.addProperty("status", mark.get("present_status").getAsString());
                upsert(advance(s), row, "userId", "classSectionSubjectId", "periodId", "date");
            }
            answer.addProperty("message", "1");
            return answer;
        });
        // per student of the subject's class section: periods present, late and absent in the range
        s.route("GET", "/api/advance_attendance/report", request -> {
            long classSectionSubjectId = request.number("classSectionSubjectId");
            JsonObject classSectionSubject = s.find("classSectionSubjects", "classSectionSubjectId", "" + classSectionSubjectId);
            if (classSectionSubject == null) {
                return envelope(false, "No such subject of a class section", new JsonArray());
            }
            Date from = day(request.form("startDate"), "yyyy/M/d");
            Date to = day(request.form("endDate"), "yyyy/M/d");
            JsonArray report = new JsonArray();
            for (JsonObject pupil : pupils(s, classSectionSubject.get("classSectionId").getAsLong())) {
                int[] counts = new int[3];
                for (JsonElement e : advance(s)) {
                    JsonObject mark = e.getAsJsonObject();
                    if (mark.get("userId").getAsLong() == pupil.get("userId").getAsLong()
                            && mark.get("classSectionSubjectId").getAsLong() == classSectionSubjectId
                            && within(day(mark.get("date").getAsString(), "yyyy-MM-dd"), from, to)) {
                        count(counts, mark.get("status").getAsString());
                    }
                }
                report.add(reportRow(pupil, counts));
            }
            return envelope(true, "Report", report);
        });
    }

    private static JsonObject attendance(StubServer s) {
        if (!s.db.has("attendance")) {
            s.db.add("attendance", new JsonObject());
        }
        return s.db.getAsJsonObject("attendance");
    }

    private static JsonArray list(StubServer s, String name) {
        JsonObject attendance = attendance(s);
        if (!attendance.has(name)) {
            attendance.add(name, new JsonArray());
        }
        return attendance.getAsJsonArray(name);
    }

    private static JsonArray normal(StubServer s) {
        return list(s, "normal");
    }

    private static JsonArray advance(StubServer s) {
        return list(s, "advance");
    }

    private static boolean isStaff(StubServer s, String userId) {
        JsonObject user = s.find("users", "userId", userId);
        return user != null && (user.get("userTypeId").getAsInt() == 3 || user.get("userTypeId").getAsInt() == 4 || user.get("userTypeId").getAsInt() == 7);
    }

    /** The students of a class section, in seed order. */
    private static List<JsonObject> pupils(StubServer s, long classSectionId) {
        List<JsonObject> pupils = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>();
        s.table("users").forEach(all::add);
        list(s, "students").forEach(all::add);
        for (JsonElement e : all) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userTypeId").getAsInt() == 5 && user.has("classSectionId") && user.get("classSectionId").getAsLong() == classSectionId) {
                pupils.add(user);
            }
        }
        return pupils;
    }

    private static JsonObject student(JsonObject pupil) {
        JsonObject student = new JsonObject();
        student.add("userId", pupil.get("userId"));
        student.add("studentName", pupil.get("profileName"));
        student.add("rollNo", pupil.get("rollNumber"));
        return student;
    }

    private static JsonObject normalMark(StubServer s, long userId, long classSectionId, String date) {
        for (JsonElement e : normal(s)) {
            JsonObject mark = e.getAsJsonObject();
            if (mark.get("userId").getAsLong() == userId && mark.get("classSectionId").getAsLong() == classSectionId && mark.get("date").getAsString().equals(date)) {
                return mark;
            }
        }
        return null;
    }

    /** Replaces the row with the same key fields, or adds it. */
    private static void upsert(JsonArray rows, JsonObject row, String... keys) {
        for (int i = 0; i < rows.size(); i++) {
            boolean same = true;
            for (String key : keys) {
                same &= rows.get(i).getAsJsonObject().get(key).equals(row.get(key));
            }
            if (same) {
                rows.set(i, row);
                return;
            }
        }
        rows.add(row);
    }

    private static void count(int[] counts, String status) {
        if (status.equals("present")) {
            counts[0]++;
        } else if (status.equals("late")) {
            counts[1]++;
        } else if (status.equals("absent")) {
            counts[2]++;
        }
    }

    private static JsonObject reportRow(JsonObject pupil, int[] counts) {
        JsonObject row = student(pupil);
        row.addProperty("presentDays", "" + counts[0]);
        row.addProperty("lateDays", "" + counts[1]);
        row.addProperty("absentDays", "" + counts[2]);
        return row;
    }

    private static Date day(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new StubServer.HttpError(400, "a date is missing");
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        return format.parse(text);
    }

    private static boolean within(Date date, Date from, Date to) {
        return !date.before(from) && !date.after(to);
    }

    private static JsonObject envelope(boolean ok, String message, JsonArray rows) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isOk", ok);
        answer.addProperty("message", message);
        answer.add("responseObject", rows);
        return answer;
    }
}
