/*
 * Request model that Gson turns into JSON with the two ids as numbers under school_id and feed_id;
 * both are fixed by the constructor and have no setters.
 */
package com.peltavio.feedHome.feedLike.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FetchFeedLikeUserListRequest {
    @SerializedName("school_id")
    @Expose
    private long schoolId;
    @SerializedName("feed_id")
    @Expose
    private long feedId;

    public FetchFeedLikeUserListRequest(long schoolId, long feedId) {
        this.schoolId = schoolId;
        this.feedId = feedId;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getFeedId() {
        return feedId;
    }
}
