/*
 * Pairs a queued FeedPost with a long uniqueId, so both travel together in JSON under the keys
 * "uniqueId" and "feed"; nothing here keeps this id equal to the post's own uniqueId.
 */
package com.peltavio.feedPost.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.peltavio.feedPost.models.core.FeedPost;

public class OfflineFeed {
    @SerializedName("uniqueId")
    @Expose
    private long uniqueId;
    @SerializedName("feed")
    @Expose
    private FeedPost feed;

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public FeedPost getFeed() {
        return feed;
    }

    public void setFeed(FeedPost feed) {
        this.feed = feed;
    }
}
