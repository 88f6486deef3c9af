/*
 * Plain holder for a filter option's selection flag, category and display text.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

public class ConditionEntity {


    public boolean isSelected;


    public int category;

    public String txt;
}
