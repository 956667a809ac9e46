/*
 * One quiz question sent with a post: the question text and its QuizOption answers, each with its
 * own correct flag, under the keys "question" and "quizOptionList"; the list is stored and
 * returned as the same object.
 */
package com.peltavio.feedPost.models.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class FeedQuiz {
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("quizOptionList")
    @Expose
    private List<QuizOption> quizOptionList;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<QuizOption> getQuizOptionList() {
        return quizOptionList;
    }

    public void setQuizOptionList(List<QuizOption> quizOptionList) {
        this.quizOptionList = quizOptionList;
    }
}
