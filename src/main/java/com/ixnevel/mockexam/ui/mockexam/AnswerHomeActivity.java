/*
 * Concrete activity that inherits all behaviour from BaseAnswerHomeActivity unchanged.
 */
package com.ixnevel.mockexam.ui.mockexam;

public class AnswerHomeActivity extends BaseAnswerHomeActivity {

}
