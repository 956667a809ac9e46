/*
 * Gson model of the like list reply: isOk and message, plus responseObject, which here is a JSON
 * array mapped to FetchFeedLikeUser items and left null when absent.
 */
package com.peltavio.feedHome.feedLike.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FetchFeedLikeUserListResponse {
    @SerializedName("isOk")
    @Expose
    private boolean isOk;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("responseObject")
    @Expose
    private List<FetchFeedLikeUser> responseObject;

    public boolean isOk() {
        return isOk;
    }

    public String getMessage() {
        return message;
    }

    public List<FetchFeedLikeUser> getResponseObject() {
        return responseObject;
    }
}
