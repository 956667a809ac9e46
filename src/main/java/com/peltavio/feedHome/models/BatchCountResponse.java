/*
 * Gson target for a response with an isOk flag and a nested object of unread notification,
 * unapproved feed and unapproved message counts plus a subject and body pair. There are no setters
 * or constructors, so values arrive only through Gson's reflection, and keys missing from the JSON
 * leave false or null.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BatchCountResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("responseObject")
    @Expose
    private ResponseObject responseObject;

    public boolean isOk() {
        return isOk;
    }

    public ResponseObject getResponseObject() {
        return responseObject;
    }

    /**
     * Static nested so Gson can build it without an enclosing BatchCountResponse; the three counts
     * are strings, so callers must parse them before any arithmetic.
     */
    public static class ResponseObject {
        @SerializedName("unreadNotifications")
        @Expose
        private String unreadNotifications;
        @SerializedName("unapprovedFeeds")
        @Expose
        private String unapprovedFeeds;
        @SerializedName("unapprovedMessages")
        @Expose
        private String unapprovedMessages;
        @SerializedName("responseNewObject")
        @Expose
        private ResponseNewObject responseNewObject;

        public String getUnreadNotifications() {
            return unreadNotifications;
        }

        public String getUnapprovedFeeds() {
            return unapprovedFeeds;
        }

        public String getUnapprovedMessages() {
            return unapprovedMessages;
        }

        public ResponseNewObject getResponseNewObject() {
            return responseNewObject;
        }
    }

    public static class ResponseNewObject {
        @SerializedName("subject")
        @Expose
        private String subject;
        @SerializedName("body")
        @Expose
        private String body;

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }
    }

}
