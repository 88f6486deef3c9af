/*
 * Payload shared by the paper-detail and transcript requests: a VIP flag, an optional task, the
 * paper and the per-category scores.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import java.util.List;

/**
 * A paper with its categories, and for a transcript the task and the user's scores.
 */
public class AnswerHomeEntity {
    public int isVip;
    public TaskBean task;
    public AnswerPaperEntity paper;
    /**
     * The answer home page reads this in order, one row per element, so it must be non-null there.
     */
    public List<AnswerQuestionsEntity> category;

    public static class TaskBean {
        /** When the result may be seen, "yyyy-MM-dd HH:mm:ss". */
        public String resultdate;
        /** "0" while the details are not open yet. */
        public String resultdateEnd;
    }
}
