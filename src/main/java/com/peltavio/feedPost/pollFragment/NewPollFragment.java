/*
 * Builds the poll form on top of FeedPostFragment through its overridden hooks: a kind string, an
 * SMS preference key, a hint and a layout. initFields wires a question box and a column of option
 * rows that starts with two. emptyFieldMessage checks the form, and fillPost writes the trimmed
 * question and the non-blank options into the post as a one-poll list. Both of these later hooks
 * read the views set in initFields, so initFields must have run first.
 */
package com.peltavio.feedPost.pollFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltavio.R;
import com.peltavio.feedPost.FeedPostFragment;
import com.peltavio.feedPost.models.core.FeedPoll;
import com.peltavio.feedPost.models.core.FeedPost;

import java.util.ArrayList;
import java.util.List;

/**
 * Posting tab of a poll to the chosen diaries: its question and at least two options.
 */
public class NewPollFragment extends FeedPostFragment {

    private EditText editPollQuestion;
    /**
     * Each child is one EditText option row; options() reads them in child order.
     */
    private LinearLayout linearPollOptions;

    @Override
    protected String feedType() {
        return "poll";
    }

    @Override
    protected String smsPreference() {
        return "hasSmsPoll";
    }

    @Override
    protected int descriptionHint() {
        return R.string.enter_the_poll_question;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_feed_post_poll;
    }

    @Override
    protected void initFields(View view) {
        editPollQuestion = view.findViewById(R.id.editPollQuestion);
        // The question hint and the empty-question message use the same string resource.
        editPollQuestion.setHint(descriptionHint());
        linearPollOptions = view.findViewById(R.id.linearPollOptions);
        // Starts with two blank rows, the fewest options emptyFieldMessage accepts.
        addOption();
        addOption();
        view.findViewById(R.id.btnAddPollOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank row makes the filtered count fall short of the row count; with 3 rows
                // and one of them blank, 2 < 3, so the user is asked to fill it before another row
                // is added.
                if (options().size() < linearPollOptions.getChildCount()) {
                    Toast.makeText(getActivity(), getString(R.string.please_fill_the_options_first), Toast.LENGTH_SHORT).show();
                } else {
                    addOption().requestFocus();
                }
            }
        });
    }

    private EditText addOption() {
        // Inflated without attaching, so it can be cast and given a hint before addView; the row
        // layout's root must be an EditText for the cast to work.
        EditText option = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.poll_option_row, linearPollOptions, false);
        // The number is taken before addView, so the first row's hint carries 1 and the second
        // carries 2.
        option.setHint(getString(R.string.option) + " " + (linearPollOptions.getChildCount() + 1));
        linearPollOptions.addView(option);
        return option;
    }

    /** The options typed, blanks left out. */
    private List<String> options() {
        List<String> options = new ArrayList<>();
        for (int i = 0; i < linearPollOptions.getChildCount(); i++) {
            String option = ((EditText) linearPollOptions.getChildAt(i)).getText().toString().trim();
            if (!option.isEmpty()) {
                options.add(option);
            }
        }
        return options;
    }

    @Override
    protected String emptyFieldMessage() {
        if (editPollQuestion.getText().toString().trim().isEmpty()) {
            return getString(R.string.enter_the_poll_question);
        }
        // Null means the form passes; a question with the options "Rice", "  " and "Soup" yields 2
        // options after trimming, so it passes.
        return options().size() < 2 ? getString(R.string.please_give_at_least_two_options) : null;
    }

    @Override
    protected void fillPost(FeedPost feedPost) {
        FeedPoll feedPoll = new FeedPoll();
        feedPoll.setQuestion(editPollQuestion.getText().toString().trim());
        // options() runs again here, so the sent list is filtered exactly as the check was.
        feedPoll.setPollOptionList(options());
        List<FeedPoll> feedPollList = new ArrayList<>();
        feedPollList.add(feedPoll);
        feedPost.setFeedPollList(feedPollList);
    }
}
