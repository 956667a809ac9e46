/*
 * Part of the stand-in REST server: sign-in, answered from the seeded users, school and diaries.
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class LoginEndpoints {

    static void register(final StubServer s) {
        s.route("POST", "/api/login", request -> {
            JsonObject user = s.find("users", "userName", request.form("userName"));
            JsonObject answer = new JsonObject();
            if (user == null || !user.get("password").getAsString().equals(request.form("password"))) {
                answer.addProperty("ok", false);
                answer.addProperty("message", "Invalid username or password");
                return answer;
            }
            answer.addProperty("ok", true);
            answer.addProperty("message", "Login successful");
            answer.addProperty("hashString", Integer.toHexString(s.db.toString().hashCode()));
            answer.add("loginResponseDetails", details(s, user));
            return answer;
        });
    }

    private static JsonObject details(StubServer s, JsonObject user) {
        JsonObject school = s.db.getAsJsonObject("school");
        long userId = user.get("userId").getAsLong();
        int userType = user.get("userTypeId").getAsInt();

        JsonObject userDetails = new JsonObject();
        userDetails.addProperty("userId", userId);
        userDetails.add("schoolId", school.get("schoolId"));
        userDetails.addProperty("userTypeId", userType);
        userDetails.add("userName", user.get("userName"));
        userDetails.add("currentAcademicYearId", school.get("academicYearId"));
        userDetails.addProperty("password", Base64.getEncoder().encodeToString(user.get("password").getAsString().getBytes(StandardCharsets.UTF_8)));
        userDetails.add("profileName", user.get("profileName"));
        userDetails.add("userEmailId", user.get("emailId"));
        userDetails.add("userDateOfBirth", user.get("dateOfBirth"));
        userDetails.add("userDesignation", user.get("designation"));
        userDetails.add("mobileNumber", user.get("mobileNumber"));
        userDetails.addProperty("userProfilePicture", user.has("profilePicture") ? user.get("profilePicture").getAsString() : "");
        userDetails.add("schoolName", school.get("schoolName"));
        userDetails.add("referralCodes", new JsonArray());

        // a parent is answered with the child's class, a student with its own
        JsonObject pupil = user.has("childId") ? s.find("users", "userId", user.get("childId").getAsString()) : user;
        JsonObject classSection = pupil.has("classSectionId") ? s.find("classSections", "classSectionId", pupil.get("classSectionId").getAsString()) : null;
        JsonObject childClass = new JsonObject();
        childClass.addProperty("rollNumber", pupil.has("rollNumber") ? pupil.get("rollNumber").getAsString() : "");
        childClass.addProperty("class_name", classSection == null ? "" : classSection.get("classSectionName").getAsString());
        userDetails.add("childClassSectionDetails", childClass);

        JsonObject childDetails = new JsonObject();
        childDetails.addProperty("name", user.has("childId") ? pupil.get("profileName").getAsString() : "");
        JsonObject parentChild = new JsonObject();
        parentChild.add("childDetails", childDetails);
        parentChild.addProperty("studentId", user.has("childId") ? pupil.get("userId").getAsLong() : 0);

        JsonObject classSectionIds = new JsonObject();
        classSectionIds.addProperty("classId", classSection == null ? "" : classSection.get("classId").getAsString());
        classSectionIds.addProperty("sectionId", classSection == null ? "" : classSection.get("sectionId").getAsString());
        JsonObject userClassSection = new JsonObject();
        userClassSection.addProperty("classSectionId", classSection == null ? 0 : classSection.get("classSectionId").getAsInt());
        userClassSection.add("classSection", classSectionIds);

        JsonArray diaries = new JsonArray();
        for (JsonElement row : s.table("diaries")) {
            JsonObject diary = row.getAsJsonObject();
            if (diary.getAsJsonArray("members").contains(user.get("userId"))) {
                JsonObject diaryDetails = diary.deepCopy();
                diaryDetails.remove("members");
                JsonObject entry = new JsonObject();
                entry.add("diaryDetails", diaryDetails);
                diaries.add(entry);
            }
        }

        JsonObject wrapper = new JsonObject();
        wrapper.add("userDetails", userDetails);
        wrapper.add("parentChildDetail", parentChild);
        wrapper.add("diaries", diaries);
        wrapper.add("userClassSectionDetails", userClassSection);

        JsonObject details = new JsonObject();
        details.add("userDetails", wrapper);
        details.add("userPrivilege", s.db.getAsJsonObject("privileges").get(String.valueOf(userType)));
        details.addProperty("authToken", "token-" + userId);
        details.add("modules", school.get("modules"));
        details.add("smsPrivileges", school.get("smsPrivileges"));
        return details;
    }
}
