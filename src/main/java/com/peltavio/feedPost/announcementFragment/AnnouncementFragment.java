package com.peltavio.feedPost.announcementFragment;

import com.peltavio.R;
import com.peltavio.feedPost.FeedPostFragment;

/**
 * Posting tab of an announcement to the chosen diaries: its text.
 */
public class AnnouncementFragment extends FeedPostFragment {

    @Override
    protected String feedType() {
        return "announcement";
    }

    @Override
    protected String smsPreference() {
        return "hasSmsAnnouncement";
    }

    @Override
    protected int descriptionHint() {
        return R.string.enter_the_announcement;
    }
}
