package com.ixnevel.mockexam.ui.mockexam;

/**
 * 考试界面的fragment
 */
public class MockExamFragment extends BaseMockExamFragment {

}
