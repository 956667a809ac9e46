/*
 * Part of the stand-in REST server: the admin's feed approval. The feeds that wait for it are the
 * posted feeds (key "feeds", FeedEndpoints) not yet approved; an approved feed joins the feed, a
 * rejected one is dropped.
 */
package com.peltavio.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class FeedApprovalEndpoints {

    static void register(final StubServer s) {
        s.route("GET", "/api/feeds/unapproved", request -> {
            long userId = request.number("userId");
            JsonArray list = new JsonArray();
            if (isAdmin(s, userId)) {
                for (JsonElement row : s.table("feeds")) {
                    JsonObject feed = row.getAsJsonObject();
                    if (!feed.get("approved").getAsBoolean() && feed.get("schoolId").getAsLong() == request.number("schoolId")
                            && feed.get("academicYearId").getAsLong() == request.number("academicYearId")) {
                        JsonObject entry = FeedEndpoints.feedEntry(s, feed, userId);
                        entry.getAsJsonObject("feedDetails").add("photos", feed.has("photos") ? feed.get("photos") : new JsonArray());
                        list.add(entry);
                    }
                }
            }
            JsonObject responseObject = new JsonObject();
            responseObject.add("feed_list", list);
            JsonObject answer = FeedEndpoints.ok(true, "");
            answer.add("responseObject", responseObject);
            return answer;
        });

        s.route("POST", "/api/feeds/approval", request -> {
            if (!isAdmin(s, request.number("userId"))) {
                return answer(false, "Only an admin can approve feeds");
            }
            JsonArray feeds = s.table("feeds");
            for (int i = 0; i < feeds.size(); i++) {
                JsonObject feed = feeds.get(i).getAsJsonObject();
                if (feed.get("id").getAsString().equals(request.form("feedId")) && !feed.get("approved").getAsBoolean()) {
                    if ("approved".equals(request.form("status"))) {
                        feed.addProperty("approved", true);
                        return answer(true, "Feed approved");
                    }
                    feeds.remove(i);
                    return answer(true, "Feed rejected");
                }
            }
            return answer(false, "No such feed waiting for approval");
        });
    }

    private static JsonObject answer(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ok", ok);
        answer.addProperty("message", message);
        return answer;
    }

    private static boolean isAdmin(StubServer s, long userId) {
        JsonObject user = s.find("users", "userId", String.valueOf(userId));
        return user != null && user.get("userTypeId").getAsInt() == 3;
    }
}
