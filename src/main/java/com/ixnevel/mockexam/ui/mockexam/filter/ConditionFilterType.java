/*
 * Kinds of filter list; each picks its own request, cache entry and storage key.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

public enum ConditionFilterType {
    SPECIALIZED_TRAINING,
    HEAR,
    HEAR_AND_SPEAK
}
