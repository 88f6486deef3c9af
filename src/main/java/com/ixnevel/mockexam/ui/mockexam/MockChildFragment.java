package com.ixnevel.mockexam.ui.mockexam;

/**
 * 听说子fragment
 */
public class MockChildFragment extends BaseMockChildFragment {

}
