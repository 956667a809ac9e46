/*
 * Part of the stand-in REST server: app reviews, the school's third-party links, certificates and
 * the week timetables (seeded under "issue7" in seed.json; reviews are kept as they arrive).
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Issue7Endpoints {

    static void register(final StubServer s) {
        s.route("POST", "/api/reviews", request -> {
            JsonObject review = request.json();
            JsonObject answer = new JsonObject();
            if (s.find("users", "userId", review.get("userId").getAsString()) == null) {
                answer.addProperty("ok", false);
                answer.addProperty("message", "Unknown user");
                return answer;
            }
            area(s).getAsJsonArray("reviews").add(review);
            answer.addProperty("ok", true);
            answer.addProperty("message", "Thank you for your review");
            return answer;
        });

        s.route("POST", "/api/thirdPartyUrls", request -> {
            JsonObject entry = request.json();
            JsonArray links = new JsonArray();
            for (JsonElement row : area(s).getAsJsonArray("thirdPartyLinks")) {
                JsonObject link = row.getAsJsonObject();
                if (link.get("schoolId").getAsLong() == entry.get("schoolId").getAsLong()
                        && link.getAsJsonArray("userTypeIds").contains(entry.get("userTypeId"))) {
                    JsonObject shown = new JsonObject();
                    shown.add("webview_url", link.get("webview_url"));
                    shown.add("display_text", link.get("display_text"));
                    shown.add("icon_url", link.get("icon_url"));
                    links.add(shown);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("responseObject", links);
            return answer;
        });

        s.route("POST", "/api/certificates", request -> {
            JsonObject query = request.json();
            JsonObject answer = new JsonObject();
            String personId = query.get("personId").getAsString();
            if (s.find("users", "userId", personId) == null) {
                answer.addProperty("ok", false);
                answer.addProperty("message", "No such student");
                return answer;
            }
            JsonArray certificates = new JsonArray();
            for (JsonElement row : area(s).getAsJsonArray("certificates")) {
                JsonObject certificate = row.getAsJsonObject();
                if (certificate.get("personId").getAsString().equals(personId)
                        && certificate.get("schoolId").getAsString().equals(query.get("schoolId").getAsString())) {
                    JsonObject shown = new JsonObject();
                    shown.add("certificateName", certificate.get("certificateName"));
                    certificates.add(shown);
                }
            }
            answer.addProperty("ok", true);
            answer.addProperty("message", "");
            answer.add("certificateList", certificates);
            return answer;
        });

        s.route("POST", "/api/timetable/classSection", request -> {
            String classSectionId = request.json().get("classSectionId").getAsString();
            if (s.find("classSections", "classSectionId", classSectionId) == null) {
                throw new StubServer.HttpError(404, "no such class section: " + classSectionId);
            }
            for (JsonElement row : area(s).getAsJsonArray("timetables")) {
                if (row.getAsJsonObject().get("classSectionId").getAsString().equals(classSectionId)) {
                    return week(s, row.getAsJsonObject(), -1);
                }
            }
            return noTimetable();
        });

        s.route("POST", "/api/timetable/teacher", request -> {
            long teacherId = request.json().get("userId").getAsLong();
            JsonObject teacherWeek = new JsonObject();
            JsonArray days = new JsonArray();
            boolean teaches = false;
            // one slot per day and period: the class section the teacher has then, if any
            for (JsonElement row : area(s).getAsJsonArray("timetables")) {
                JsonArray classDays = row.getAsJsonObject().getAsJsonArray("days");
                for (int d = 0; d < classDays.size(); d++) {
                    JsonObject classDay = classDays.get(d).getAsJsonObject();
                    if (days.size() <= d) {
                        JsonObject day = new JsonObject();
                        day.add("dayName", classDay.get("dayName"));
                        JsonArray slots = new JsonArray();
                        for (int p = 0; p < classDay.getAsJsonArray("slots").size(); p++) {
                            slots.add(0);
                        }
                        day.add("slots", slots);
                        days.add(day);
                    }
                    JsonArray slots = days.get(d).getAsJsonObject().getAsJsonArray("slots");
                    JsonArray classSlots = classDay.getAsJsonArray("slots");
                    for (int p = 0; p < classSlots.size(); p++) {
                        JsonObject css = s.find("classSectionSubjects", "classSectionSubjectId", classSlots.get(p).getAsString());
                        if (css != null && css.get("teacherId").getAsLong() == teacherId) {
                            slots.set(p, classSlots.get(p));
                            teaches = true;
                        }
                    }
                }
            }
            if (!teaches) {
                return noTimetable();
            }
            teacherWeek.add("days", days);
            return week(s, teacherWeek, teacherId);
        });
    }

    /**
     * What the user search shows and hands to the profile: user name, e-mail, designation, birth
     * date, a pupil's class, section and roll number, a pupil's parent or a parent's child.
     */
    static void addSearchDetails(StubServer s, JsonObject user, JsonObject out) {
        out.add("user_name", user.get("userName"));
        out.add("email_address", user.get("emailId"));
        out.add("designation", user.get("designation"));
        out.add("date_of_birth", user.get("dateOfBirth"));
        out.addProperty("roll_number", user.has("rollNumber") ? user.get("rollNumber").getAsString() : "");
        JsonObject classSection = user.has("classSectionId") ? s.find("classSections", "classSectionId", user.get("classSectionId").getAsString()) : null;
        out.addProperty("class_name", classSection == null ? "" : s.find("classes", "classId", classSection.get("classId").getAsString()).get("className").getAsString());
        out.addProperty("section_name", classSection == null ? "" : s.find("sections", "sectionId", classSection.get("sectionId").getAsString()).get("sectionName").getAsString());
        JsonObject child = user.has("childId") ? s.find("users", "userId", user.get("childId").getAsString()) : null;
        out.addProperty("child_name", child == null ? "" : child.get("profileName").getAsString());
        out.addProperty("student_id", child == null ? 0 : child.get("userId").getAsLong());
        JsonObject parent = s.find("users", "childId", user.get("userId").getAsString());
        out.addProperty("parent_name", parent == null ? "" : parent.get("profileName").getAsString());
        out.addProperty("parent_id", parent == null ? 0 : parent.get("userId").getAsLong());
    }

    private static JsonObject area(StubServer s) {
        return s.db.getAsJsonObject("issue7");
    }

    private static JsonObject noTimetable() {
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", false);
        answer.addProperty("message", "No timetable has been set");
        return answer;
    }

    /**
     * The periods and, for each day, one row per period: the subject and its teacher, or for a
     * teacher's own week the subject and the class section taught.
     */
    private static JsonObject week(StubServer s, JsonObject timetable, long teacherId) {
        JsonArray periods = new JsonArray();
        for (JsonElement row : s.table("periods")) {
            JsonObject period = row.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.add("periodName", period.get("periodName"));
            shown.add("startTime", period.get("startTime"));
            shown.add("endTime", period.get("endTime"));
            periods.add(shown);
        }
        JsonArray days = new JsonArray();
        for (JsonElement row : timetable.getAsJsonArray("days")) {
            JsonArray subjects = new JsonArray();
            for (JsonElement slot : row.getAsJsonObject().getAsJsonArray("slots")) {
                JsonObject subject = new JsonObject();
                JsonObject css = s.find("classSectionSubjects", "classSectionSubjectId", slot.getAsString());
                if (css == null) {
                    subject.addProperty("subjectName", "-");
                    subject.addProperty("teacherName", "");
                } else {
                    subject.add("subjectName", s.find("subjects", "subjectId", css.get("subjectId").getAsString()).get("subjectName"));
                    if (teacherId < 0) {
                        subject.add("teacherName", s.find("users", "userId", css.get("teacherId").getAsString()).get("profileName"));
                    } else {
                        subject.add("teacherName", s.find("classSections", "classSectionId", css.get("classSectionId").getAsString()).get("classSectionName"));
                    }
                }
                subjects.add(subject);
            }
            JsonObject day = new JsonObject();
            day.add("dayName", row.getAsJsonObject().get("dayName"));
            day.add("subjectList", subjects);
            days.add(day);
        }
        JsonObject responseObject = new JsonObject();
        responseObject.add("periodDetailsList", periods);
        responseObject.add("listOfDays", days);
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", true);
        answer.addProperty("message", "");
        answer.add("responseObject", responseObject);
        return answer;
    }
}
