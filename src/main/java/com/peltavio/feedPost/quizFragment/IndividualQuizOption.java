/*
 * Set once through its constructor and read through getters only; it keeps the caller's option
 * list itself, not a copy, so later edits to that list show up here.
 */
package com.peltavio.feedPost.quizFragment;

import com.peltavio.feedPost.models.core.QuizOption;

import java.util.List;

/**
 * One quiz question as entered: its text and its options.
 */
public class IndividualQuizOption {
    private String quizName;
    private List<QuizOption> optionsAdded;

    public IndividualQuizOption(String quizName, List<QuizOption> optionsAdded) {
        this.quizName = quizName;
        this.optionsAdded = optionsAdded;
    }

    public String getQuizName() {
        return quizName;
    }

    public List<QuizOption> getOptionsAdded() {
        return optionsAdded;
    }
}
