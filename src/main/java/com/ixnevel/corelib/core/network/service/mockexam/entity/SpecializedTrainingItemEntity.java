/*
 * Row of the specialized-training list; paperCount is numeric, while isFree and category stay
 * strings.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * A question type of the specialized training; category is its question type code.
 */
public class SpecializedTrainingItemEntity {
    public String id;
    public String isFree;
    public String category;
    public String questionTypeName;
    public int paperCount;
}
