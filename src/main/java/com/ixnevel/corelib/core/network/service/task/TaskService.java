package com.ixnevel.corelib.core.network.service.task;

public interface TaskService {
}
