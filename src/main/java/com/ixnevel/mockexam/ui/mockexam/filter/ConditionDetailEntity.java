/*
 * Filter condition that also carries the numeric id of its chosen option.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

public class ConditionDetailEntity extends ConditionEntity {

    public int id;
}
