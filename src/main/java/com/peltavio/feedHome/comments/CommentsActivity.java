package com.peltavio.feedHome.comments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.peltavio.R;
import com.peltavio.feedHome.FeedListResponse;

/**
 * A feed's comments, opened from a comment notification with the feed as extra "commentsList".
 * On leaving, it hands the feed's id back as "singleFeedId" so the feed reloads that one feed.
 */
public class CommentsActivity extends AppCompatActivity {

    private FeedListResponse.FeedArrayList feed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comments);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        feed = (FeedListResponse.FeedArrayList) getIntent().getSerializableExtra("commentsList");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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
