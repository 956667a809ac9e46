/*
 * Backs an ExpandableListView with a poll: groups are the PollPosted questions and children are
 * each question's PollOptions, all read straight from the caller's list. Group rows show the
 * question text; option rows show the option text, its selected state and its vote percentage.
 * isPollReplied is fixed at construction and drives both whether percentages show and whether
 * option rows accept selection.
 */
package com.peltavio.feedHome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.peltavio.R;

import java.util.List;

/**
 * A poll's questions, each with its options. The share of votes shows once the poll is answered
 * (or the question has a pick); the picked option is marked.
 */
public class PollDetailExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<FeedListResponse.PollPosted> questions;
    private boolean isPollReplied;

    /**
     * The question list is kept, not copied, so changes to those objects appear after
     * notifyDataSetChanged.
     */
    public PollDetailExpandableAdapter(Context context, List<FeedListResponse.PollPosted> questions,
                                       List<FeedListResponse.PollPosted> answers, boolean isPollReplied) {
        this.context = context;
        this.questions = questions;
        this.isPollReplied = isPollReplied;
    }

    @Override
    public int getGroupCount() {
        // A null question list gives zero groups.
        return questions == null ? 0 : questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question must carry a non-null poll_options list; its size is the child count.
        return questions.get(groupPosition).getPoll_options().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return questions.get(groupPosition).getPoll_options().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed; the text is set on every call so a reused
        // row never shows another question.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poll_detail_question_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvPollQuestion)).setText(questions.get(groupPosition).getPoll_question());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.poll_detail_option_row, parent, false);
        }
        FeedListResponse.PollPosted question = questions.get(groupPosition);
        FeedListResponse.PollOptions option = question.getPoll_options().get(childPosition);
        TextView tvPollOption = convertView.findViewById(R.id.tvPollOption);
        TextView tvPollPercentage = convertView.findViewById(R.id.tvPollPercentage);
        tvPollOption.setText(option.getOption());
        tvPollOption.setSelected(option.getIsSelected());
        // For example, an unreplied poll whose question has been attempted shows the percentage;
        // with both false the percentage view is GONE and takes no space.
        boolean showVotes = isPollReplied || question.isQuestionAttempted();
        tvPollPercentage.setVisibility(showVotes ? View.VISIBLE : View.GONE);
        // Set even when hidden, so the view holds the current value; 25 becomes "25%".
        tvPollPercentage.setText(option.getVotePercentage() + "%");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Once the poll is replied, the list treats every option row as not selectable.
        return !isPollReplied;
    }
}
