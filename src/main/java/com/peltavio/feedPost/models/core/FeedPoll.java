package com.peltavio.feedPost.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedPoll {
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("pollOptionList")
    @Expose
    private List<String> pollOptionList;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getPollOptionList() {
        return pollOptionList;
    }

    public void setPollOptionList(List<String> pollOptionList) {
        this.pollOptionList = pollOptionList;
    }
}
