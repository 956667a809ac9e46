package com.peltavio.feedEdit.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peltavio.R;
import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.feedHome.FeedListResponse;

/**
 * Editing an assessment feed, opened with the feed as extra "feed". On leaving, it hands the
 * feed's id back as the long extra "feedId" so the feed reloads that one feed.
 */
public class EditHomeworkActivity extends PlainScreenActivity {

    private FeedListResponse.FeedArrayList feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit);
        feed = (FeedListResponse.FeedArrayList) getIntent().getSerializableExtra("feed");
    }

    @Override
    public void finish() {
        if (feed != null && feed.getFeedDetails() != null) {
            Intent intent = new Intent();
            intent.putExtra("feedId", Long.parseLong(feed.getFeedDetails().getId()));
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }
}
