/*
 * Reports a finished task list load: either the rows, with whether they came from cache, or a
 * failure.
 */
package com.cyralin.eastfirst.business.taskcenter.data;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;

import java.util.List;

/**
 * 任务列表加载回调
 */
public interface ITaskListCallback {
    void onTaskListLoaded(List<TaskCenterRevisionBean.DataBean> taskList, boolean fromCache);

    void onLoadFailed();
}
