/*
 * Request body naming the school, the user and the feed plus the diary ids to share the feed to;
 * Gson writes diaryIds as a JSON array of strings under diary_ids.
 */
package com.peltavio.feedHome.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ShareFeedRequest {
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("feed_id")
    @Expose
    private String feedId;
    @SerializedName("diary_ids")
    @Expose
    private List<String> diaryIds;

    public ShareFeedRequest(String schoolId, String userId, String feedId, List<String> diaryIds) {
        this.schoolId = schoolId;
        this.userId = userId;
        this.feedId = feedId;
        // Keeps the given list itself rather than a copy, so changes the caller makes before
        // serialization are sent too.
        this.diaryIds = diaryIds;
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

    public List<String> getDiaryIds() {
        return diaryIds;
    }
}
