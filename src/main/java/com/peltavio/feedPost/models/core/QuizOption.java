package com.peltavio.feedPost.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a quiz question and whether it is the correct one.
 */
public class QuizOption {
    @SerializedName("option")
    @Expose
    private String option;
    @SerializedName("correct")
    @Expose
    private boolean correct;
    /** Only for the form: the row that should take the focus; not sent. */
    private transient boolean shouldRequestFocus;

    public QuizOption() {
    }

    public QuizOption(String option, boolean correct) {
        this.option = option;
        this.correct = correct;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean shouldRequestFocus() {
        return shouldRequestFocus;
    }

    public void setShouldRequestFocus(boolean shouldRequestFocus) {
        this.shouldRequestFocus = shouldRequestFocus;
    }
}
