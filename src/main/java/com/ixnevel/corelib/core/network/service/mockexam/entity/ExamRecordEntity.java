/*
 * One exam record row, with every field, score and date included, kept as a string.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * One of the user's exam results.
 */
public class ExamRecordEntity {
    public String resultId;
    public String paperName;
    public String myScore;
    public String resultdate;
}
