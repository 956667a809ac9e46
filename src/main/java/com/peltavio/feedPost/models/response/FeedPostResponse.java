/*
 * A post-upload reply read from JSON, holding isOk, message and an int statusCode; keys missing
 * from the JSON leave false, null and 0, and there are no setters.
 */
package com.peltavio.feedPost.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedPostResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("statusCode")
    @Expose
    private int statusCode;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
