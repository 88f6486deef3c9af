/*
 * Returned by publishing a paper; both ids are kept as strings.
 */
package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * A published paper: the paper and the task made for it.
 */
public class ExistExaminationEntity {
    public String paperId;
    public String taskId;
}
