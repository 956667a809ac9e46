/*
 * Read from JSON with the keys isOk and message and no setters, so its values come only from
 * deserializing; missing keys leave false and null.
 */
package com.peltavio.feedPost.pollFragment.server.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a poll reply.
 */
public class PollResponse {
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
