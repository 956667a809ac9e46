/*
 * A server reply read from JSON, holding an isOk success flag and a message; both have getters
 * only, so their values come from deserializing.
 */
package com.peltavio.feedPost.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedDefaultResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }
}
