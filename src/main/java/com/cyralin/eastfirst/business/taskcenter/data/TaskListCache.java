/*
 * Keeps the most recently saved task rows in one static list.
 */
package com.cyralin.eastfirst.business.taskcenter.data;

import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表内存缓存
 */
public class TaskListCache {
    private static List<TaskCenterRevisionBean.DataBean> taskList = new ArrayList<>();

    public static void save(List<TaskCenterRevisionBean.DataBean> list) {
        // The list is copied into a new ArrayList, so later adds or removes in the caller's list
        // don't change the cache; a null list throws NullPointerException.
        taskList = new ArrayList<>(list);
    }
}
