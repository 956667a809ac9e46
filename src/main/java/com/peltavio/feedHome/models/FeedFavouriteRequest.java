/*
 * Request body that names a school, a user and a feed and carries a status string, all four as
 * strings under snake_case keys. The constructor fixes every field and only getters follow, so one
 * instance describes one status change for one feed.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedFavouriteRequest {
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("feed_id")
    @Expose
    private String feedId;
    @SerializedName("status")
    @Expose
    private String status;

    public FeedFavouriteRequest(String schoolId, String userId, String feedId, String status) {
        this.schoolId = schoolId;
        this.userId = userId;
        this.feedId = feedId;
        this.status = status;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFeedId() {
        return feedId;
    }

    public String getStatus() {
        return status;
    }
}
