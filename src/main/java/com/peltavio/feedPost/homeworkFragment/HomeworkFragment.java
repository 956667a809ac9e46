package com.peltavio.feedPost.homeworkFragment;

import com.peltavio.R;
import com.peltavio.feedPost.FeedPostFragment;

/**
 * Posting tab of homework (an assignment) to the chosen diaries: its text.
 */
public class HomeworkFragment extends FeedPostFragment {

    @Override
    protected String feedType() {
        return "assignment";
    }

    @Override
    protected String smsPreference() {
        return "hasSmsHomework";
    }

    @Override
    protected int descriptionHint() {
        return R.string.enter_the_homework;
    }
}
