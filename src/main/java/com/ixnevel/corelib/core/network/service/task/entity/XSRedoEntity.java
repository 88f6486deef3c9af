/*
 * Read-only payload of the redo request, exposed through getters named after its snake_case
 * fields.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * The new task and result that a redo made.
 */
public class XSRedoEntity {
    private String task_id;
    private String name;
    private String result_id;

    public String getTask_id() {
        return task_id;
    }

    public String getName() {
        return name;
    }

    public String getResult_id() {
        return result_id;
    }
}
