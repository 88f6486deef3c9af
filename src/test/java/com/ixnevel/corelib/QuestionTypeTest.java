/*
 * Checks the static lookups in `QuestionType`. `getQuestionTypeDesc` maps a code to a description,
 * and returns an empty string (not null) for task-category constants and for unknown codes. Each
 * `is…` check accepts its own code and rejects neighbouring ones.
 */
package com.ixnevel.corelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnevel.corelib.core.constant.QuestionType;

import org.junit.Test;

public class QuestionTypeTest {

    @Test
    public void describesKnownTypesAndLeavesCategoriesAndUnknownCodesEmpty() {
        assertEquals("听力选择", QuestionType.getQuestionTypeDesc(QuestionType.MOCK_TYPE_LISTENING_CHOICE));
        assertEquals("口语情景反应", QuestionType.getQuestionTypeDesc(161));
        assertEquals("书面表达", QuestionType.getQuestionTypeDesc(186));
        // Task-category constants share the lookup but have no description, so the result is
        // empty.
        assertEquals("", QuestionType.getQuestionTypeDesc(QuestionType.TASK_JOB_TYPE_LISTENER));
        assertEquals("", QuestionType.getQuestionTypeDesc(QuestionType.TASK_JOB_TYPE_DUBBING));
        // An unknown code such as 999 also yields "", never null.
        assertEquals("", QuestionType.getQuestionTypeDesc(999));
    }

    @Test
    public void eachCheckMatchesItsOwnCodeOnly() {
        // Code 107 passes the listening fill-blank check but fails the plain fill-blank check,
        // which needs 184.
        assertTrue(QuestionType.isListeningFillBlank(107));
        assertFalse(QuestionType.isFillBlank(107));
        assertTrue(QuestionType.isFillBlank(184));
        // Dictation and sentence dictation are separate codes: 20 is only dictation, 21 only
        // sentence dictation.
        assertTrue(QuestionType.isDictation(20));
        assertFalse(QuestionType.isDictation(21));
        assertTrue(QuestionType.isSentenceDictation(21));
        assertTrue(QuestionType.isCloze(182));
        // 91 is rejected as oral reading while 160 is accepted.
        assertFalse(QuestionType.isOralReading(91));
        assertTrue(QuestionType.isOralReading(160));
        assertFalse(QuestionType.isWord(2));
    }
}
