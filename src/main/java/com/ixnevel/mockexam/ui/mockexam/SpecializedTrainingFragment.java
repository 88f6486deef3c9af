package com.ixnevel.mockexam.ui.mockexam;

/**
 * 专项界面的fragment
 */
public class SpecializedTrainingFragment extends BaseSpecializedTrainingFragment {

}
