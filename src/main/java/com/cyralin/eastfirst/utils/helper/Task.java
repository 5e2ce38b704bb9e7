package com.cyralin.eastfirst.utils.helper;

/**
 * 任务接口
 */
public interface Task {

    /**
     * 执行任务逻辑
     */
    void execute();

}
