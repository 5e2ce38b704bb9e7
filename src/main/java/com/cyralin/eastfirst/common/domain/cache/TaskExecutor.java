package com.cyralin.eastfirst.common.domain.cache;

import java.util.concurrent.Executor;

/**
 * 任务执行器
 */
public interface TaskExecutor extends Executor{

}
