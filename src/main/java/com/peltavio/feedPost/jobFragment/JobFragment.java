package com.peltavio.feedPost.jobFragment;

import com.peltavio.R;
import com.peltavio.feedPost.FeedPostFragment;

/**
 * Posting tab of a job to the chosen diaries: its text.
 */
public class JobFragment extends FeedPostFragment {

    @Override
    protected String feedType() {
        return "job";
    }

    @Override
    protected String smsPreference() {
        return "hasSmsJob";
    }

    @Override
    protected int descriptionHint() {
        return R.string.enter_the_job;
    }
}
