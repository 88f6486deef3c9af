/*
 * Defines integer codes for question types and maps them to display labels or to boolean tests.
 * getQuestionTypeDesc switches on a code and returns a Chinese label, or an empty string when the
 * code has no label. Each isX method compares its argument against exactly one constant. Callers
 * pass raw ints, so an unknown code yields an empty label or false and never an exception.
 */
package com.ixnevel.corelib.core.constant;

/**
 * 题型统一管理
 */

public class QuestionType {
  /**
   * 单词 1
   */
  public static final int TASK_JOB_TYPE_WORDS = 1;// 单词
  /**
   * 句子 2
   */
  public static final int TASK_JOB_TYPE_SENTENCE = 2;// 句子
  /**
   * 课文跟读 3
   */
  public static final int TASK_JOB_TYPE_TEXT = 3;// 课文
  /**
   * 角色扮演 4
   */
  public static final int TASK_JOB_TYPE_ROLE_PLAY = 4;// 角色扮演
  /**
   * 配音 5
   */
  public static final int TASK_JOB_TYPE_DUBBING = 5;// 配音
  /**
   * 课文背诵 9
   */
  public static final int TASK_JOB_TYPE_TEXT_RECITE = 9;// 课文背诵
  /**
   * 自动 8
   */
  public static final int MOCK_AUTO_EXAM = 8;
  /**
   * 智能听写 20
   */
  public static final int TASK_JOB_TYPE_DICTATION = 20;// 听写
  /**
   * 句子听写 21
   */
  public static final int TASK_JOB_TYPE_SENTENCE_DICTATION = 21;// 句子听写
  /**
   * 听力 90
   */
  public static final int TASK_JOB_TYPE_LISTENER = 90;// 听力
  /**
   * 口语 91
   */
  public static final int TASK_JOB_TYPE_ORAL = 91;// 口语
  /**
   * 听力判断题
   */
  public static final int MOCK_TYPE_LISTENING_JUDGMENT = 105;
  /**
   * 听力选择题
   */
  public static final int MOCK_TYPE_LISTENING_CHOICE = 106;
  /**
   * 听力填空题
   */
  public static final int MOCK_TYPE_LISTENING_FILL_BLANK = 107;
  /**
   * 情景应对
   */
  public static final int MOCK_TYPE_SITUATIONAL_RESPONSE = 161;
  /**
   * 口语口头表达
   */
  public static final int MOCK_TYPE_ORAL_EXPRESSION = 162;

  /**
   * 口语朗读
   */
  public static final int MOCK_TYPE_ORAL_READING = 160;

  /**
   * 口语听选信息
   */
  public static final int MOCK_TYPE_ORAL_LISTENING_INFORMATION = 171;

  /**
   * 口语信息转述
   */
  public static final int MOCK_TYPE_SPOKEN_INFORMATION = 174;

  /**
   * 口语信息记录
   */
  public static final int MOCK_TYPE_ORAL_INFORMATION_RECORD = 173;

  /**
   * 口语询问信息
   */
  public static final int MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION = 175;
  /**
   * 开放题
   */
  public static final int TASK_JOB_TYPE_OPEN_QUESTION = 200;
  /**
   * 单选题
   */
  public static final int TASK_JOB_TYPE_SINGLE_CHOICE = 180;

  /**
   * 完成句子
   */
  public static final int TASK_JOB_TYPE_COMPLETE_SENTENCE = 181;

  /**
   * 完形填空
   */
  public static final int TASK_JOB_TYPE_CLOSE = 182;
  /**
   * 阅读理解
   */
  public static final int TASK_JOB_TYPE_READING_COMPREHENSION = 183;
  /**
   * 填空题
   */
  public static final int TASK_JOB_TYPE_COMPLETION = 184;


  /**
   * 翻译
   */
  public static final int TASK_JOB_TYPE_TRANSLATION = 185;

  /**
   * 书面表达
   */
  public static final int TASK_JOB_TYPE_WRITING = 186;

  /**
   * 得到题型描述，展示用
   *
   * @param questionType 题型
   * @return 题型申描述
   */
  public static String getQuestionTypeDesc(int questionType) {
    // Starts empty so that unlabelled codes, including those whose case only breaks, return an
    // empty string rather than null.
    String desc = "";
    switch (questionType) {
      // The general listening code 90 gets no label; only the listening subtypes 105, 106 and 107
      // below do.
      case QuestionType.TASK_JOB_TYPE_LISTENER:
        break;
      case QuestionType.MOCK_TYPE_LISTENING_JUDGMENT:
        desc = "听力判断";
        break;
      case QuestionType.MOCK_TYPE_LISTENING_CHOICE:
        desc = "听力选择";
        break;
      case QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK:
        desc = "听力填空";
        break;
      // Likewise the general oral code 91 returns an empty string, while oral subtypes such as
      // 160, 161 and 162 are labelled.
      case QuestionType.TASK_JOB_TYPE_ORAL:
        break;
      case QuestionType.MOCK_TYPE_ORAL_READING:
        desc = "口语朗读";
        break;
      case QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE:
        desc = "口语情景反应";
        break;
      case QuestionType.MOCK_TYPE_ORAL_EXPRESSION:
        desc = "口语口头表达";
        break;
      // From here the case labels use the unqualified constant names; they resolve to the same
      // fields as the qualified names above.
      case TASK_JOB_TYPE_DICTATION:
        desc = "智能听写";
        break;
      case TASK_JOB_TYPE_SENTENCE_DICTATION:
        desc = "句子听写";
        break;
      // The auto exam code 8 also yields an empty label. For example, getQuestionTypeDesc(8)
      // returns an empty string, while getQuestionTypeDesc(3) returns the text follow-reading
      // label.
      case MOCK_AUTO_EXAM:
        break;
      case TASK_JOB_TYPE_WORDS:
        desc = "单词";
        break;
      case TASK_JOB_TYPE_SENTENCE:
        desc = "句子";
        break;
      case TASK_JOB_TYPE_TEXT:
        desc = "课文跟读";
        break;
      case TASK_JOB_TYPE_ROLE_PLAY:
        desc = "角色扮演";
        break;
      case TASK_JOB_TYPE_TEXT_RECITE:
        desc = "课文背诵";
        break;
      case MOCK_TYPE_ORAL_LISTENING_INFORMATION:
        desc = "口语听选信息";
        break;
      case MOCK_TYPE_SPOKEN_INFORMATION:
        desc = "口语信息转述";
        break;
      case MOCK_TYPE_ORAL_INFORMATION_RECORD:
        desc = "口语信息记录";
        break;
      case MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION:
        desc = "口语询问信息";
        break;
      case TASK_JOB_TYPE_OPEN_QUESTION:
        desc = "开放题";
        break;
      case TASK_JOB_TYPE_SINGLE_CHOICE:
        desc = "单选题";
        break;
      case TASK_JOB_TYPE_COMPLETE_SENTENCE:
        desc = "完成句子";
        break;
      case TASK_JOB_TYPE_CLOSE:
        desc = "完形填空";
        break;
      case TASK_JOB_TYPE_READING_COMPREHENSION:
        desc = "阅读理解";
        break;
      case TASK_JOB_TYPE_COMPLETION:
        desc = "填空题";
        break;
      case TASK_JOB_TYPE_TRANSLATION:
        desc = "翻译";
        break;
      case TASK_JOB_TYPE_WRITING:
        desc = "书面表达";
        break;

      // Any other code reaches this branch, including the dubbing code 5, which has no case.
      // getQuestionTypeDesc(5) therefore returns an empty string.
      default:
        break;
    }
    return desc;
  }

  /**
   * Each predicate tests equality with a single code, so isWord(1) is true and isWord(2) is false.
   */
  public static boolean isWord(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_WORDS;
  }

  public static boolean isSentence(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_SENTENCE;
  }

  public static boolean isDubbing(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_DUBBING;
  }

  public static boolean isRolePlay(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_ROLE_PLAY;
  }

  /**
   * Matches only 20; code 21 is tested separately by isSentenceDictation.
   */
  public static boolean isDictation(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_DICTATION;
  }

  public static boolean isSentenceDictation(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_SENTENCE_DICTATION;
  }


  /**
   * The listening predicates test the subtype codes 105 to 107 and return false for the general
   * listening code 90.
   */
  public static boolean isListeningJudgment(int questionType) {
    return questionType == QuestionType.MOCK_TYPE_LISTENING_JUDGMENT;
  }

  public static boolean isListeningChoice(int questionType) {
    return questionType == QuestionType.MOCK_TYPE_LISTENING_CHOICE;
  }

  /**
   * isListeningFillBlank tests 107, while isFillBlank below tests the completion code 184, so the
   * two never both return true for one code.
   */
  public static boolean isListeningFillBlank(int questionType) {
    return questionType == QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK;
  }

  public static boolean isSituationalResponse(int questionType) {
    return questionType == QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE;
  }

  public static boolean isOralExpression(int questionType) {
    return questionType == QuestionType.MOCK_TYPE_ORAL_EXPRESSION;
  }

  public static boolean isSingleChoice(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE;
  }

  public static boolean isCompleteSentence(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE;
  }

  /**
   * Tests the constant named TASK_JOB_TYPE_CLOSE, code 182.
   */
  public static boolean isCloze(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_CLOSE;
  }

  public static boolean isReadingComprehension(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION;
  }

  public static boolean isFillBlank(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_COMPLETION;
  }

  public static boolean isTranslation(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_TRANSLATION;
  }
  /**
   * Tests only 175; the neighbouring oral codes 171, 173 and 174 return false here.
   */
  public static boolean isOralSpokenInquiryInformation(int questionType) {
    return questionType == QuestionType.MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION;
  }

  public static boolean isWriting(int questionType) {
    return questionType == QuestionType.TASK_JOB_TYPE_WRITING;
  }

  /**
   * Uses the unqualified name of code 160, the same field as QuestionType.MOCK_TYPE_ORAL_READING.
   */
  public static boolean isOralReading(int questionType) {
    return questionType == MOCK_TYPE_ORAL_READING;
  }
}
