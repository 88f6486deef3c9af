/*
 * Scores arrive as strings and are put into text without being parsed.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * A category of a paper: its name, the user's score and its total.
 */
public class AnswerQuestionsEntity {
    public String name;
    public String score;
    public String totalScore;
}
