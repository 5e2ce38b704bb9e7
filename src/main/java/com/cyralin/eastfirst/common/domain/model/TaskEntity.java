package com.cyralin.eastfirst.common.domain.model;

/**
 * One row of the task centre: the task id, its name and detail (string resources), the points it
 * pays, whether it is an activity task, and the user's progress from the server (info; a label
 * row carries only info).
 */
public class TaskEntity {

    private int id;
    private int name;
    private int detail;
    private int point;
    private boolean actTask;
    private TaskListBean.DataBean.EachInfoBean info;

    public TaskEntity(int id, int name, int detail, int point, boolean actTask,
                      TaskListBean.DataBean.EachInfoBean info) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.point = point;
        this.actTask = actTask;
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public int getName() {
        return name;
    }

    public int getDetail() {
        return detail;
    }

    public int getPoint() {
        return point;
    }

    public boolean isActTask() {
        return actTask;
    }

    public TaskListBean.DataBean.EachInfoBean getInfo() {
        return info;
    }
}
