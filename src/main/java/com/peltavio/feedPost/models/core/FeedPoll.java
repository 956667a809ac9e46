package com.peltavio.feedPost.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A poll of a post (a quiz or link post sends an empty list of them).
 */
public class FeedPoll {

    // a poll post's question and options (feedPost.pollFragment.NewPollFragment)
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("pollOptionList")
    @Expose
    private List<String> pollOptionList;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setPollOptionList(List<String> pollOptionList) {
        this.pollOptionList = pollOptionList;
    }
}
