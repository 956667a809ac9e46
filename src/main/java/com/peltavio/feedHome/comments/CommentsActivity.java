package com.peltavio.feedHome.comments;

import android.content.Intent;
import android.os.Bundle;

import com.peltavio.R;
import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.feedHome.FeedListResponse;

/**
 * A feed's comments, opened from a comment notification with the feed as extra "commentsList".
 * On leaving, it hands the feed's id back as "singleFeedId" so the feed reloads that one feed.
 */
public class CommentsActivity extends PlainScreenActivity {

    private FeedListResponse.FeedArrayList feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comments);
        feed = (FeedListResponse.FeedArrayList) getIntent().getSerializableExtra("commentsList");
    }

    @Override
    public void finish() {
        if (feed != null && feed.getFeedDetails() != null) {
            Intent intent = new Intent();
            intent.putExtra("singleFeedId", feed.getFeedDetails().getId());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
