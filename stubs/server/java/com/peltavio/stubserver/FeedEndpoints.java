/*
 * Part of the stand-in REST server: the home feed (list, favourite, share, like list, delete, edit,
 * post, poll replies), the badge counts, the feed screen's background sync of users, classes, sections, subjects,
 * periods, mappings and diary members, the mobile-number update, logout and exam auto-submit.
 * State: the seeded users, school, classes, sections, subjects, diaries and periods, plus the keys
 * "feeds", "feedFavourites", "feedLikes", "notifications", "lateSubmissionSchools" and
 * "examSubmissions".
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class FeedEndpoints {

    static final String APPROVAL_MESSAGE = "Feed has been sent for approval!";

    static void register(final StubServer s) {
        s.route("GET", "/api/feeds", request -> {
            long userId = request.number("user_id");
            long lastFeedId = request.number("last_feed_id");
            long singleFeedId = request.number("single_feed_id");
            JsonArray list = new JsonArray();
            for (JsonObject feed : visibleFeeds(s, userId, request.number("school_id"), request.number("academic_year_id"))) {
                long id = feed.get("id").getAsLong();
                if (singleFeedId != 0 ? id == singleFeedId : id > lastFeedId) {
                    list.add(feedEntry(s, feed, userId));
                }
            }
            JsonObject responseObject = new JsonObject();
            responseObject.add("feed_list", list);
            JsonObject answer = ok(true, "");
            answer.add("responseObject", responseObject);
            return answer;
        });

        // a feed's video file, as the media host serves it (its URL names "cloudinary")
        s.route("GET", "/media/cloudinary/", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            for (JsonElement row : s.table("feeds")) {
                JsonObject feed = row.getAsJsonObject();
                if (feed.has("videoUrl") && feed.get("videoUrl").getAsString().endsWith("/" + name)) {
                    return new StubServer.Raw("video/mp4", ("video of feed " + feed.get("id").getAsString()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            throw new StubServer.HttpError(404, "no such file: " + name);
        });

        s.route("POST", "/api/feeds/favourite", request -> {
            JsonObject body = request.json();
            String userId = body.get("user_id").getAsString();
            String feedId = body.get("feed_id").getAsString();
            if (feed(s, feedId) == null) {
                return ok(false, "No such feed");
            }
            JsonArray favourites = s.table("feedFavourites");
            for (int i = favourites.size() - 1; i >= 0; i--) {
                JsonObject row = favourites.get(i).getAsJsonObject();
                if (row.get("userId").getAsString().equals(userId) && row.get("feedId").getAsString().equals(feedId)) {
                    favourites.remove(i);
                }
            }
            if ("yes".equals(body.get("status").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("userId", Long.parseLong(userId));
                row.addProperty("feedId", Long.parseLong(feedId));
                favourites.add(row);
            }
            return ok(true, "");
        });

        s.route("POST", "/api/feeds/share", request -> {
            JsonObject body = request.json();
            JsonObject feed = feed(s, body.get("feed_id").getAsString());
            if (feed == null) {
                return ok(false, "No such feed");
            }
            JsonArray diaryIds = feed.getAsJsonArray("diaryIds");
            for (JsonElement id : body.getAsJsonArray("diary_ids")) {
                JsonElement diaryId = JsonParser.parseString(id.getAsString());
                if (s.find("diaries", "diaryId", id.getAsString()) != null && !diaryIds.contains(diaryId)) {
                    diaryIds.add(diaryId);
                }
            }
            return ok(true, "Feed shared successfully");
        });

        s.route("POST", "/api/feeds/likes", request -> {
            JsonObject body = request.json();
            String feedId = body.get("feed_id").getAsString();
            if (feed(s, feedId) == null) {
                return ok(false, "No such feed");
            }
            JsonArray likers = new JsonArray();
            for (JsonElement row : s.table("feedLikes")) {
                if (row.getAsJsonObject().get("feedId").getAsString().equals(feedId)) {
                    JsonObject user = s.find("users", "userId", row.getAsJsonObject().get("userId").getAsString());
                    JsonObject liker = new JsonObject();
                    liker.add("user_id", user.get("userId"));
                    liker.add("name", user.get("profileName"));
                    likers.add(liker);
                }
            }
            JsonObject answer = ok(true, "");
            answer.add("responseObject", likers);
            return answer;
        });

        s.route("POST", "/api/feeds/delete", request -> {
            JsonObject feed = feed(s, request.form("feed_id"));
            if (feed == null) {
                return ok(false, "No such feed");
            }
            if (!"3".equals(request.form("user_type_id")) && !feed.get("userId").getAsString().equals(request.form("user_id"))) {
                return ok(false, "You can delete only your own posts");
            }
            s.table("feeds").remove(feed);
            return ok(true, "Feed deleted");
        });

        s.route("POST", "/api/feeds/edit", request -> {
            JsonObject body = request.json();
            JsonObject feed = feed(s, body.get("feed_id").getAsString());
            if (feed == null) {
                return ok(false, "No such feed");
            }
            for (JsonElement change : body.getAsJsonArray("modified_content")) {
                if ("feed".equals(change.getAsJsonObject().get("field").getAsString())) {
                    feed.add("message", change.getAsJsonObject().get("value"));
                }
            }
            return ok(true, "Feed updated");
        });

        s.route("POST", "/api/feeds/post", request -> {
            JsonObject post = JsonParser.parseString(request.form("json_post")).getAsJsonObject();
            long uniqueId = post.has("uniqueId") ? post.get("uniqueId").getAsLong() : 0;
            if (uniqueId != 0 && s.find("feeds", "uniqueId", String.valueOf(uniqueId)) != null) {
                JsonObject answer = ok(false, "Feed already posted");
                answer.addProperty("statusCode", 1000);
                return answer;
            }
            JsonObject author = s.find("users", "userId", post.has("userId") ? post.get("userId").getAsString() : "");
            if (author == null) {
                return ok(false, "No such user");
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("id", nextFeedId(s));
            feed.addProperty("uniqueId", uniqueId);
            feed.add("schoolId", s.db.getAsJsonObject("school").get("schoolId"));
            feed.add("academicYearId", s.db.getAsJsonObject("school").get("academicYearId"));
            feed.add("userId", author.get("userId"));
            feed.addProperty("type", post.has("type") ? post.get("type").getAsString() : "post");
            feed.addProperty("message", post.has("description") ? post.get("description").getAsString() : "");
            feed.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            JsonArray diaryIds = new JsonArray();
            if (post.has("selectedDiaries")) {
                for (JsonElement id : post.getAsJsonArray("selectedDiaries")) {
                    diaryIds.add(JsonParser.parseString(id.getAsString()));
                }
            }
            feed.add("diaryIds", diaryIds);
            JsonArray polls = new JsonArray();
            if (post.has("feedPollList") && post.get("feedPollList").isJsonArray()) {
                for (JsonElement element : post.getAsJsonArray("feedPollList")) {
                    JsonObject asked = element.getAsJsonObject();
                    if (!asked.has("question")) {
                        continue;
                    }
                    JsonObject poll = new JsonObject();
                    poll.addProperty("pollId", polls.size() + 1);
                    poll.add("question", asked.get("question"));
                    JsonArray options = new JsonArray();
                    for (JsonElement text : asked.getAsJsonArray("pollOptionList")) {
                        JsonObject option = new JsonObject();
                        option.addProperty("id", (polls.size() + 1) + "-" + (options.size() + 1));
                        option.add("option", text);
                        option.add("voters", new JsonArray());
                        options.add(option);
                    }
                    poll.add("options", options);
                    polls.add(poll);
                }
            }
            feed.add("poll", polls);
            feed.add("attachments", new JsonArray());
            for (String part : request.files().keySet()) {
                feed.getAsJsonArray("attachments").add(part + ":" + request.fileName(part));
            }
            boolean needsApproval = s.db.getAsJsonObject("school").getAsJsonObject("modules").get("hasFeedApproval").getAsBoolean()
                    && author.get("userTypeId").getAsInt() != 3;
            feed.addProperty("approved", !needsApproval);
            s.table("feeds").add(feed);
            JsonObject answer = ok(true, needsApproval ? APPROVAL_MESSAGE : "Feed posted successfully");
            answer.addProperty("statusCode", 200);
            return answer;
        });

        s.route("POST", "/api/feeds/poll-reply", request -> {
            JsonObject body = request.json();
            JsonObject feed = feed(s, body.get("feedId").getAsString());
            JsonObject user = s.find("users", "userId", body.get("userId").getAsString());
            if (feed == null || user == null || !feed.has("poll")) {
                return ok(false, "No such poll");
            }
            for (JsonElement element : body.getAsJsonArray("optionAnswered")) {
                JsonObject answer = element.getAsJsonObject();
                for (JsonElement pollElement : feed.getAsJsonArray("poll")) {
                    JsonObject poll = pollElement.getAsJsonObject();
                    if (poll.get("pollId").getAsInt() != answer.get("pollId").getAsInt()) {
                        continue;
                    }
                    for (JsonElement option : poll.getAsJsonArray("options")) {
                        if (option.getAsJsonObject().getAsJsonArray("voters").contains(user.get("userId"))) {
                            return ok(false, "You have already replied to this poll");
                        }
                    }
                    for (JsonElement option : poll.getAsJsonArray("options")) {
                        if (option.getAsJsonObject().get("id").getAsString().equals(answer.get("pollOptionId").getAsString())) {
                            option.getAsJsonObject().getAsJsonArray("voters").add(user.get("userId"));
                        }
                    }
                }
            }
            return ok(true, "Reply recorded");
        });

        s.route("POST", "/api/feeds/batch-counts", request -> {
            JsonObject body = request.json();
            String userId = body.get("user_id").getAsString();
            int unread = 0;
            JsonObject latest = null;
            for (JsonElement row : s.table("notifications")) {
                JsonObject notification = row.getAsJsonObject();
                if (notification.get("userId").getAsString().equals(userId)) {
                    if (!notification.get("read").getAsBoolean()) {
                        unread++;
                    }
                    latest = notification;
                }
            }
            int unapprovedFeeds = 0;
            for (JsonElement row : s.table("feeds")) {
                if (!row.getAsJsonObject().get("approved").getAsBoolean()) {
                    unapprovedFeeds++;
                }
            }
            int unapprovedMessages = 0;
            for (JsonElement row : s.table("messages")) {
                if (row.getAsJsonObject().has("approved") && !row.getAsJsonObject().get("approved").getAsBoolean()) {
                    unapprovedMessages++;
                }
            }
            JsonObject newest = new JsonObject();
            newest.addProperty("subject", latest == null ? "" : latest.get("subject").getAsString());
            newest.addProperty("body", latest == null ? "" : latest.get("body").getAsString());
            JsonObject counts = new JsonObject();
            counts.addProperty("unreadNotifications", String.valueOf(unread));
            counts.addProperty("unapprovedFeeds", String.valueOf(unapprovedFeeds));
            counts.addProperty("unapprovedMessages", String.valueOf(unapprovedMessages));
            counts.add("responseNewObject", newest);
            JsonObject answer = ok(true, "");
            answer.add("responseObject", counts);
            return answer;
        });

        s.route("POST", "/api/schools/late-submission", request -> {
            JsonObject answer = ok(true, "");
            answer.addProperty("isLateSubmissionAllowed",
                    s.table("lateSubmissionSchools").contains(JsonParser.parseString(request.json().get("school_id").getAsString())));
            return answer;
        });

        s.route("POST", "/api/users/mobile", request -> {
            JsonObject user = s.find("users", "userId", request.form("user_id"));
            if (user == null) {
                return ok(false, "No such user");
            }
            user.addProperty("mobileNumber", request.form("mobile_number"));
            return ok(true, "Mobile number updated");
        });

        s.route("POST", "/api/users/logout", request -> {
            JsonObject user = s.find("users", "userId", request.json().get("user_id").getAsString());
            if (user == null) {
                return ok(false, "No such user");
            }
            return ok(true, "Logged out");
        });

        s.route("POST", "/api/exams/submit", request -> {
            s.table("examSubmissions").add(request.json());
            return ok(true, "Submitted");
        });

        // the background sync: each answers its rows and their hash; an unchanged hash gets no rows
        s.route("POST", "/api/sync/users", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("users")) {
                JsonObject user = row.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", user.get("userId").getAsString());
                out.add("name", user.get("profileName"));
                out.addProperty("user_type_id", user.get("userTypeId").getAsString());
                out.add("mobile", user.get("mobileNumber"));
                out.addProperty("profile_photo", "");
                SchoolInfoEndpoints.addSearchDetails(s, user, out);
                rows.add(out);
            }
            return synced(rows, "searchUserList", request.form("hash_string"));
        });

        s.route("POST", "/api/sync/student-parent-ids", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("users")) {
                JsonObject user = row.getAsJsonObject();
                if (user.has("childId")) {
                    JsonObject out = new JsonObject();
                    out.addProperty("student_id", user.get("childId").getAsString());
                    out.addProperty("parent_id", user.get("userId").getAsString());
                    rows.add(out);
                }
            }
            return synced(rows, "studentParentIdsList", request.json().get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/subjects", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("subjects")) {
                JsonObject out = new JsonObject();
                out.addProperty("id", row.getAsJsonObject().get("subjectId").getAsString());
                out.add("name", row.getAsJsonObject().get("subjectName"));
                rows.add(out);
            }
            return synced(rows, "allSubjectList", request.json().get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/class-section-subjects", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("classSectionSubjects")) {
                JsonObject out = new JsonObject();
                out.addProperty("class_section_subject_id", row.getAsJsonObject().get("classSectionSubjectId").getAsString());
                out.addProperty("class_section_id", row.getAsJsonObject().get("classSectionId").getAsString());
                out.addProperty("subject_id", row.getAsJsonObject().get("subjectId").getAsString());
                rows.add(out);
            }
            return synced(rows, "allClassSectionSubjectList", request.json().get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/user-class-section-subjects", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("classSectionSubjects")) {
                JsonObject out = new JsonObject();
                out.addProperty("user_id", row.getAsJsonObject().get("teacherId").getAsString());
                out.addProperty("class_section_id", row.getAsJsonObject().get("classSectionId").getAsString());
                out.addProperty("subject_id", row.getAsJsonObject().get("subjectId").getAsString());
                rows.add(out);
            }
            return synced(rows, "allUserClassSectionSubjectList", request.json().get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/user-class-sections", request -> {
            JsonArray rows = new JsonArray();
            for (String[] pair : userClassSections(s)) {
                JsonObject out = new JsonObject();
                out.addProperty("user_id", pair[0]);
                out.addProperty("class_section_id", pair[1]);
                rows.add(out);
            }
            return synced(rows, "allUserClassSectionList", request.json().get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/periods", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("periods")) {
                JsonObject out = new JsonObject();
                out.add("period_id", row.getAsJsonObject().get("periodId"));
                out.add("period_name", row.getAsJsonObject().get("periodName"));
                rows.add(out);
            }
            return synced(rows, "responseObject", request.json().get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/class-sections", request -> {
            JsonObject body = request.json();
            String userId = body.get("user_id").getAsString();
            boolean admin = body.get("user_type_id").getAsInt() == 3;
            Set<String> own = new HashSet<>();
            for (String[] pair : userClassSections(s)) {
                if (pair[0].equals(userId)) {
                    own.add(pair[1]);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonElement row : s.table("classSections")) {
                JsonObject classSection = row.getAsJsonObject();
                if (admin || own.contains(classSection.get("classSectionId").getAsString())) {
                    JsonObject out = new JsonObject();
                    out.addProperty("class_section_id", classSection.get("classSectionId").getAsString());
                    out.addProperty("class_id", classSection.get("classId").getAsString());
                    out.add("class_name", s.find("classes", "classId", classSection.get("classId").getAsString()).get("className"));
                    out.addProperty("section_id", classSection.get("sectionId").getAsString());
                    out.add("section_name", s.find("sections", "sectionId", classSection.get("sectionId").getAsString()).get("sectionName"));
                    rows.add(out);
                }
            }
            return synced(rows, "classSectionDetails", body.get("hash_string").getAsString());
        });

        s.route("POST", "/api/sync/group-members", request -> {
            JsonObject body = request.json();
            JsonArray rows = new JsonArray();
            for (String id : body.get("status").getAsString().split(",")) {
                JsonObject diary = s.find("diaries", "diaryId", id.trim());
                if (diary != null) {
                    for (JsonElement member : diary.getAsJsonArray("members")) {
                        JsonObject out = new JsonObject();
                        out.addProperty("group_id", id.trim());
                        out.addProperty("user_id", member.getAsString());
                        rows.add(out);
                    }
                }
            }
            return synced(rows, "groupMemberList", body.get("hash_string").getAsString());
        });
    }

    static JsonObject ok(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("isOk", ok);
        answer.addProperty("message", message);
        return answer;
    }

    /** The rows under listKey with their hash; no rows when the client's hash is current. */
    static JsonObject synced(JsonArray rows, String listKey, String clientHash) {
        String hash = Integer.toHexString(rows.toString().hashCode());
        JsonObject answer = ok(true, "");
        answer.add(listKey, hash.equals(clientHash) ? new JsonArray() : rows);
        answer.addProperty("hashString", hash);
        return answer;
    }

    static JsonObject feed(StubServer s, String feedId) {
        return feedId == null ? null : s.find("feeds", "id", feedId);
    }

    static long nextFeedId(StubServer s) {
        long max = 0;
        for (JsonElement row : s.table("feeds")) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsLong());
        }
        return max + 1;
    }

    /** (user, class-section) pairs: teachers by the subjects they teach, students by their own. */
    static List<String[]> userClassSections(StubServer s) {
        List<String[]> pairs = new ArrayList<>();
        for (JsonElement row : s.table("classSectionSubjects")) {
            pairs.add(new String[]{row.getAsJsonObject().get("teacherId").getAsString(), row.getAsJsonObject().get("classSectionId").getAsString()});
        }
        for (JsonElement row : s.table("users")) {
            if (row.getAsJsonObject().has("classSectionId")) {
                pairs.add(new String[]{row.getAsJsonObject().get("userId").getAsString(), row.getAsJsonObject().get("classSectionId").getAsString()});
            }
        }
        return pairs;
    }

    /**
     * The approved feeds of the school and year that the user may see, newest first: an admin
     * sees all; others see their own, those of no diary, and those of a diary they (or their
     * child) belong to.
     */
    static List<JsonObject> visibleFeeds(StubServer s, long userId, long schoolId, long academicYearId) {
        JsonObject user = s.find("users", "userId", String.valueOf(userId));
        List<JsonObject> feeds = new ArrayList<>();
        if (user == null) {
            return feeds;
        }
        Set<Long> members = new HashSet<>();
        members.add(userId);
        if (user.has("childId")) {
            members.add(user.get("childId").getAsLong());
        }
        boolean admin = user.get("userTypeId").getAsInt() == 3;
        for (JsonElement row : s.table("feeds")) {
            JsonObject feed = row.getAsJsonObject();
            if (!feed.get("approved").getAsBoolean() || feed.get("schoolId").getAsLong() != schoolId
                    || feed.get("academicYearId").getAsLong() != academicYearId) {
                continue;
            }
            boolean visible = admin || feed.get("userId").getAsLong() == userId || feed.getAsJsonArray("diaryIds").size() == 0;
            for (JsonElement diaryId : feed.getAsJsonArray("diaryIds")) {
                JsonObject diary = s.find("diaries", "diaryId", diaryId.getAsString());
                for (JsonElement member : diary == null ? new JsonArray() : diary.getAsJsonArray("members")) {
                    visible |= members.contains(member.getAsLong());
                }
            }
            if (visible) {
                feeds.add(feed);
            }
        }
        feeds.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        return feeds;
    }

    /** One feed as the app reads it: feedDetails and userDetails. */
    static JsonObject feedEntry(StubServer s, JsonObject feed, long userId) {
        JsonObject details = new JsonObject();
        details.addProperty("id", feed.get("id").getAsString());
        details.add("feed_type", feed.get("type"));
        details.add("feed_message", feed.get("message"));
        details.add("created_time", feed.get("createdTime"));
        boolean favourite = false;
        for (JsonElement row : s.table("feedFavourites")) {
            favourite |= row.getAsJsonObject().get("userId").getAsLong() == userId
                    && row.getAsJsonObject().get("feedId").getAsLong() == feed.get("id").getAsLong();
        }
        details.addProperty("is_fav", favourite);
        JsonArray diaryList = new JsonArray();
        for (JsonElement diaryId : feed.getAsJsonArray("diaryIds")) {
            JsonObject diary = s.find("diaries", "diaryId", diaryId.getAsString());
            if (diary != null) {
                JsonObject entry = new JsonObject();
                entry.add("diary_name", diary.get("diaryName"));
                diaryList.add(entry);
            }
        }
        details.add("diary_list", diaryList);
        JsonArray videos = new JsonArray();
        if (feed.has("videoUrl")) {
            JsonObject video = new JsonObject();
            video.add("video_url", feed.get("videoUrl"));
            videos.add(video);
        }
        details.add("videos", videos);
        details.add("repliedBy", feed.has("repliedBy") ? feed.get("repliedBy") : new JsonArray());
        JsonArray polls = new JsonArray();
        boolean replied = false;
        for (JsonElement pollElement : feed.has("poll") ? feed.getAsJsonArray("poll") : new JsonArray()) {
            JsonObject poll = pollElement.getAsJsonObject();
            int total = 0;
            for (JsonElement option : poll.getAsJsonArray("options")) {
                total += option.getAsJsonObject().getAsJsonArray("voters").size();
            }
            JsonArray options = new JsonArray();
            for (JsonElement optionElement : poll.getAsJsonArray("options")) {
                JsonObject option = optionElement.getAsJsonObject();
                JsonArray voters = new JsonArray();
                boolean mine = false;
                for (JsonElement voterId : option.getAsJsonArray("voters")) {
                    JsonObject voter = s.find("users", "userId", voterId.getAsString());
                    JsonObject out = new JsonObject();
                    out.addProperty("userId", voterId.getAsString());
                    out.add("name", voter.get("profileName"));
                    voters.add(out);
                    mine |= voterId.getAsLong() == userId;
                }
                replied |= mine;
                JsonObject out = new JsonObject();
                out.add("id", option.get("id"));
                out.add("option", option.get("option"));
                out.addProperty("number_of_votes", voters.size());
                out.addProperty("isSelected", mine);
                out.addProperty("votePercentage", total == 0 ? 0 : voters.size() * 100 / total);
                out.add("repliedDetails", voters);
                options.add(out);
            }
            JsonObject out = new JsonObject();
            out.addProperty("poll_id", poll.get("pollId").getAsString());
            out.add("poll_question", poll.get("question"));
            out.add("poll_options", options);
            polls.add(out);
        }
        details.add("poll", polls);
        details.add("files", feed.has("files") ? feed.get("files") : new JsonArray());
        details.addProperty("is_poll_replied", replied);

        JsonObject author = s.find("users", "userId", feed.get("userId").getAsString());
        JsonObject userDetails = new JsonObject();
        userDetails.addProperty("id", author.get("userId").getAsString());
        userDetails.add("name", author.get("profileName"));
        userDetails.addProperty("user_type_id", author.get("userTypeId").getAsString());

        JsonObject entry = new JsonObject();
        entry.add("feedDetails", details);
        entry.add("userDetails", userDetails);
        return entry;
    }
}
