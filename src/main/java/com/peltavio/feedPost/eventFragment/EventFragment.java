package com.peltavio.feedPost.eventFragment;

import com.peltavio.R;
import com.peltavio.feedPost.FeedPostFragment;

/**
 * Posting tab of an event to the chosen diaries: its text.
 */
public class EventFragment extends FeedPostFragment {

    @Override
    protected String feedType() {
        return "event";
    }

    @Override
    protected String smsPreference() {
        return "hasSmsEvent";
    }

    @Override
    protected int descriptionHint() {
        return R.string.enter_the_event;
    }
}
