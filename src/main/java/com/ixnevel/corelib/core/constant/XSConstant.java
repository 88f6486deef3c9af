/*
 * Holds constants only: key strings, a version string, a float scale factor and three integer
 * score levels. As interface fields, each is implicitly public, static and final, so any class can
 * read them directly or implement the interface to use them unqualified.
 */
package com.ixnevel.corelib.core.constant;

public interface XSConstant {

    /**
     * The String and primitive constants here are compile-time constants, so Java copies their
     * values into calling classes; a caller compiled against an old value keeps it until it is
     * recompiled.
     */
    String VER_KEY = "ver";
    String VER = "1.0.1";

    String ACCESS_TOKEN = "access-token";

    /**
     * This is float arithmetic, so 100 * RATE_SCALE gives about 107.0, not exactly 107.
     */
    float RATE_SCALE = 1.07f;

    //分数等级
    int XS_SCORE_GRADE_LEVEL_PERFECT = 85;
    /**
     * The three levels fall in strictly descending order: 85, then 60, then 0.
     */
    int XS_SCORE_GRADE_LEVEL_GRATE = 60;
    int XS_SCORE_GRADE_LEVEL_FIGHTING = 0;

    String MOCK_EXAM_FILTER_KEY_V1 = "mock_filter_key_v1";
    /**
     * This key and the v1 key are different strings, so a value stored under one is not found
     * under the other.
     */
    String MOCK_EXAM_FILTER_KEY = "mock_filter_key";

    /**
     * The dot in these keys is only part of the string and does not create any nesting.
     */
    String TASK_JON_DETAIL_INFO = "task_detail.data";
    String TASK_DETAIL="task_detail.result_id";

    String TASK_NOT_STARTED = "task_not_started.list";

    String XS_PARCELABLE_DATA = "xs_parcelable_data";
    String XS_PARCELABLE_SCORE_DATA = "xs_parcelable_score";
    String XS_PARCELABLE_ROLE_PLAY_DATA = "xs_parcelable_role_play_data";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_KEY = "xs_parcelable_role_play_cmd_continue";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE = "xs_parcelable_role_play_cmd_continue_value";
    String XS_PARCELABLE_ROLE_PLAY_CMD_CONTINUE_VALUE_BACK_TO_LIST = "xs_parcelable_role_play_cmd_continue_value_1";
    String ROLE_PLAY_HAS_NEXT = "isPreview";
    String XS_PARCELABLE_ROLE_PLAY_DATA_IS_PRACTICE = "xs_parcelable_role_play_data_is_practice";
    String XS_PARCELABLE_ROLE_PLAY_DATA_COMPLETE = "xs_parcelable_role_play_data_complete";

    String TASK_DETAIL_PRACTICE_TITLE_NAME ="task_detail.title_name";
    String TASK_DETAIL_PRACTICE_LESSON_ID = "task_detail.lesson_id";
    String TASK_DETAIL_PRACTICE_FULL_NAME ="task_detail.full_name";
    String TASK_DETAIL_PRACTICE_UNIT_ID = "task_detail.unit_id";
    String TASK_DETAIL_PRACTICE_BOOK_ID = "task_detail.book_id";
    String TASK_DETAIL_PRACTICE_CONTENT_JSON = "task_detail.content_json";

    /**
     * This group uses the "phone_skill." prefix rather than "task_detail.", so its keys cannot
     * clash with the task detail keys.
     */
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_PRO = "phone_skill.phone";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_LESSION_ID = "phone_skill.lesson_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_BOOK_ID = "phone_skill.book_id";
    String TASK_DETAIL_PRACTICE_PHONE_SKILL_UNIT_ID = "phone_skill.unit_id";
    String TASK_JON_DETAIL_INFO_PRACTICE = "task_detail.data.practice";
    String XS_PARCELABLE_ROLE_PLAY_DATA_RESULT_ID = "xs_parcelable_role_play_data_result_id";
    String XS_PARCELABLE_ROLE_PLAY_DATA_TIME = "xs_parcelable_role_play_data_time";
    String XS_PARCELABLE_ROLE_PLAY_DATA_PREVIEW_ENTITY = "xs_parcelable_role_play_data_preview_entity";
    String XS_PARCELABLE_ROLE_PLAY_DATA_CATEGORY = "xs_parcelable_role_play_data_category";
    String XS_PARCELABLE_INTERACTIVE_REDO_SUCCESS = "xs_parcelable_interactive_redo_success";

    String TASK_DETAIL_SCORE = "task_detail.score";
    String TASK_DETAIL_MEMO = "task_detail.memo";
    String TASK_DETAIL_IS_PRACTICE = "task_detail.is_practice";
    String TASK_DETAIL_CATEGORY = "task_detail.category_id";
    String PRACTICE_TYPE_SENTENCE = "sentence";
    String PRACTICE_TYPE_WORD = "word";
    String PRACTICE_TYPE_ROLE_PLAY = "";
    String XS_WROOG_BOOK_IS_WROOG = "xs_wroog_book_is_wroog";
    /**
     * Keys must match exactly, because string equality in Java is case-sensitive.
     */
    String XS_PREVIEW_URLS = "xs_preview_urls";
}
