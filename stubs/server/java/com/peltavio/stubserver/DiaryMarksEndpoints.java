/*
 * Part of the stand-in REST server: creating diaries and listing/removing their members, a user's bus
 * routes and their members, marks entry (marks, activity grades, term attendance) and the curated videos.
 * Seed data of its own is under the top-level key "diaryMarks".
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class DiaryMarksEndpoints {

    static void register(final StubServer s) {
        s.route("POST", "/api/diary/create", request -> {
            JsonObject body = request.json();
            String name = body.has("diaryName") ? body.get("diaryName").getAsString().trim() : "";
            if (name.isEmpty()) {
                return answer(false, "Diary name is required");
            }
            long diaryId = 0;
            for (JsonElement row : s.table("diaries")) {
                diaryId = Math.max(diaryId, row.getAsJsonObject().get("diaryId").getAsLong());
            }
            diaryId++;
            JsonArray members = new JsonArray();
            members.add(new JsonPrimitive(request.number("userId")));
            for (String key : new String[]{"studentIds", "parentIds", "teacherIds"}) {
                String csv = body.has(key) ? body.get(key).getAsString() : "";
                for (String id : csv.split(",")) {
                    if (!id.trim().isEmpty() && s.find("users", "userId", id.trim()) != null) {
                        JsonPrimitive member = new JsonPrimitive(Long.parseLong(id.trim()));
                        if (!members.contains(member)) {
                            members.add(member);
                        }
                    }
                }
            }
            JsonObject diary = new JsonObject();
            diary.addProperty("diaryId", diaryId);
            diary.addProperty("diaryName", name);
            diary.addProperty("description", body.has("description") ? body.get("description").getAsString() : "");
            diary.addProperty("classId", 0);
            diary.addProperty("sectionId", 0);
            diary.addProperty("classSectionSubjectId", 0);
            diary.add("members", members);
            s.table("diaries").add(diary);
            JsonObject answer = answer(true, "Diary created");
            answer.addProperty("diaryId", diaryId);
            return answer;
        });

        s.route("GET", "/api/diary/members", request -> diaryMembers(s, request.number("diaryId")));

        s.route("POST", "/api/diary/members/remove", request -> {
            JsonObject diary = s.find("diaries", "diaryId", String.valueOf(request.number("diaryId")));
            if (diary == null) {
                return answer(false, "No such diary");
            }
            JsonArray members = diary.getAsJsonArray("members");
            for (JsonElement id : request.json().getAsJsonArray("memberIds")) {
                members.remove(new JsonPrimitive(id.getAsLong()));
            }
            JsonObject answer = diaryMembers(s, request.number("diaryId"));
            answer.addProperty("message", "Members removed");
            return answer;
        });

        s.route("GET", "/api/bus/routes", request -> {
            JsonObject user = s.find("users", "userId", String.valueOf(request.number("userId")));
            if (user == null) {
                return answer(false, "No such user");
            }
            JsonArray routes = new JsonArray();
            for (JsonElement row : own(s).getAsJsonArray("busRoutes")) {
                boolean member = user.get("userTypeId").getAsInt() == 3;
                for (JsonElement person : row.getAsJsonObject().getAsJsonArray("members")) {
                    member |= person.getAsJsonObject().get("personId").getAsString().equals(user.get("userId").getAsString());
                }
                if (member) {
                    JsonObject route = new JsonObject();
                    route.add("groupId", row.getAsJsonObject().get("groupId"));
                    route.add("groupName", row.getAsJsonObject().get("groupName"));
                    routes.add(route);
                }
            }
            JsonObject answer = answer(true, "");
            answer.add("responseObject", routes);
            return answer;
        });

        s.route("GET", "/api/bus/members", request -> busMembers(s, request.number("groupId")));

        s.route("POST", "/api/bus/members/remove", request -> {
            JsonObject route = busRoute(s, request.number("groupId"));
            if (route == null) {
                return answer(false, "No such group");
            }
            JsonArray members = route.getAsJsonArray("members");
            for (int i = members.size() - 1; i >= 0; i--) {
                if (members.get(i).getAsJsonObject().get("personId").getAsString().equals(request.form("personId"))) {
                    members.remove(i);
                }
            }
            return busMembers(s, request.number("groupId"));
        });

        s.route("GET", "/api/marks/filters", request -> {
            JsonObject user = s.find("users", "userId", String.valueOf(request.number("userId")));
            boolean admin = user != null && user.get("userTypeId").getAsInt() == 3;
            JsonArray classSections = new JsonArray();
            JsonArray subjects = new JsonArray();
            for (JsonElement row : s.table("classSectionSubjects")) {
                JsonObject mapping = row.getAsJsonObject();
                if (admin || mapping.get("teacherId").getAsLong() == request.number("userId")) {
                    JsonObject classSection = s.find("classSections", "classSectionId", mapping.get("classSectionId").getAsString());
                    addOnce(classSections, item(classSection.get("classSectionId"), classSection.get("classSectionName")));
                    JsonObject subject = s.find("subjects", "subjectId", mapping.get("subjectId").getAsString());
                    addOnce(subjects, item(subject.get("subjectId"), subject.get("subjectName")));
                }
            }
            JsonObject filters = new JsonObject();
            filters.add("classSections", classSections);
            filters.add("subjects", subjects);
            filters.add("exams", own(s).getAsJsonArray("exams"));
            filters.add("activities", own(s).getAsJsonArray("activities"));
            filters.add("terms", own(s).getAsJsonArray("terms"));
            JsonObject answer = answer(true, "");
            answer.add("responseObject", filters);
            return answer;
        });

        s.route("GET", "/api/marks/students", request -> {
            JsonObject entered = entered(s, request.form("type"), request.number("classSectionId"), request.number("itemId"), request.number("examId"));
            JsonArray rows = new JsonArray();
            for (JsonElement element : s.table("users")) {
                JsonObject user = element.getAsJsonObject();
                if (user.get("userTypeId").getAsInt() == 5 && user.has("classSectionId")
                        && user.get("classSectionId").getAsLong() == request.number("classSectionId")) {
                    String id = user.get("userId").getAsString();
                    JsonObject row = entered.has(id) ? entered.getAsJsonObject(id).deepCopy() : new JsonObject();
                    row.add("studentId", user.get("userId"));
                    row.add("studentName", user.get("profileName"));
                    row.addProperty("studentRollNo", user.has("rollNumber") ? user.get("rollNumber").getAsString() : "");
                    row.addProperty("profilePicURL", user.has("profilePicture") ? user.get("profilePicture").getAsString() : "");
                    rows.add(row);
                }
            }
            JsonObject answer = answer(true, "");
            answer.add("responseObject", rows);
            return answer;
        });

        s.route("POST", "/api/marks/upload", request -> {
            JsonObject body = request.json();
            JsonObject entered = entered(s, body.get("type").getAsString(), request.number("classSectionId"), request.number("itemId"), request.number("examId"));
            for (JsonElement element : body.getAsJsonArray("students")) {
                JsonObject row = element.getAsJsonObject();
                entered.add(row.get("studentId").getAsString(), row);
            }
            return answer(true, "Uploaded");
        });

        s.route("GET", "/api/teachingAssistant/videos", request -> {
            JsonObject answer = answer(true, "");
            answer.add("responseObject", own(s).getAsJsonArray("videos"));
            return answer;
        });
    }

    private static JsonObject answer(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", ok);
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject own(StubServer s) {
        if (!s.db.has("diaryMarks")) {
            s.db.add("diaryMarks", new JsonObject());
        }
        return s.db.getAsJsonObject("diaryMarks");
    }

    private static JsonObject item(JsonElement id, JsonElement name) {
        JsonObject item = new JsonObject();
        item.add("id", id);
        item.add("name", name);
        return item;
    }

    private static void addOnce(JsonArray array, JsonObject item) {
        if (!array.contains(item)) {
            array.add(item);
        }
    }

    private static JsonObject diaryMembers(StubServer s, long diaryId) {
        JsonObject diary = s.find("diaries", "diaryId", String.valueOf(diaryId));
        if (diary == null) {
            return answer(false, "No such diary");
        }
        JsonArray members = new JsonArray();
        for (JsonElement id : diary.getAsJsonArray("members")) {
            JsonObject user = s.find("users", "userId", id.getAsString());
            if (user != null) {
                JsonObject member = new JsonObject();
                member.add("userId", user.get("userId"));
                member.add("name", user.get("profileName"));
                member.add("designation", user.get("designation"));
                member.add("userTypeId", user.get("userTypeId"));
                member.addProperty("profilePhoto", user.has("profilePicture") ? user.get("profilePicture").getAsString() : "");
                members.add(member);
            }
        }
        JsonObject answer = answer(true, "");
        answer.add("responseObject", members);
        return answer;
    }

    private static JsonObject busRoute(StubServer s, long groupId) {
        for (JsonElement row : own(s).getAsJsonArray("busRoutes")) {
            if (row.getAsJsonObject().get("groupId").getAsLong() == groupId) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject busMembers(StubServer s, long groupId) {
        JsonObject route = busRoute(s, groupId);
        if (route == null) {
            return answer(false, "No such group");
        }
        JsonObject answer = answer(true, "");
        answer.add("responseObject", route.getAsJsonArray("members"));
        return answer;
    }

    /** The rows entered for one class section and subject/activity/term (and exam), by student id. */
    static JsonObject entered(StubServer s, String type, long classSectionId, long itemId, long examId) {
        JsonObject own = own(s);
        if (!own.has("entered")) {
            own.add("entered", new JsonObject());
        }
        String key = type + ":" + classSectionId + ":" + itemId + ":" + examId;
        if (!own.getAsJsonObject("entered").has(key)) {
            own.getAsJsonObject("entered").add(key, new JsonObject());
        }
        return own.getAsJsonObject("entered").getAsJsonObject(key);
    }
}
