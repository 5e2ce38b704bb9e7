/*
 * Reports whether the task-centre guide popup was shown or failed.
 */
package com.cyralin.eastfirst.business.taskcenter.data;

/**
 * 任务中心引导弹窗结果
 */
public interface TaskCenterGuideListener {
    void onShown();

    void onFailed();
}
