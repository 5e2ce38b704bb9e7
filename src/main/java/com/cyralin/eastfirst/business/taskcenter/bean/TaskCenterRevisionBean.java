/*
 * Holds the decoded task-centre response: a status flag and a TaskData with the cash and change
 * amounts as strings, a slogan, the daily task rows and the yaoqianshu countdown. The two static
 * arrays pair by index, and the task rows are DataBean objects that callers can also build by hand
 * through the setters.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The task centre's task list: the user's cash and change, the daily tasks and the money tree.
 */
public class TaskCenterRevisionBean {
    /** The ids of the daily tasks, and their names, shown as placeholders before the first load. */
    public static final int[] daily_task = {28, 33, 34, 35, 36};
    /**
     * Both arrays have five entries and pair by position, so entry 0 is id 28 with the first name;
     * they must keep the same length and order.
     */
    public static final String[] daily_task_name = {"分享被阅读", "阅读文章", "优质评论", "阅读推送文章", "分享新闻"};

    private boolean status;
    private TaskData data;

    public boolean isStatus() {
        return status;
    }

    public TaskData getData() {
        return data;
    }

    public static class TaskData {
        private String cash_num;
        private String change_num;
        private String slogan;
        private List<DataBean> daily_task;
        private Bonus_tree yaoqianshu;

        public String getCash_num() {
            return cash_num;
        }

        public String getChange_num() {
            return change_num;
        }

        public String getSlogan() {
            return slogan;
        }

        public List<DataBean> getDaily_task() {
            return daily_task;
        }

        public Bonus_tree getYaoqianshu() {
            return yaoqianshu;
        }
    }

    /** The money tree; remaining_time is in seconds. */
    public static class Bonus_tree {
        /**
         * Kept as the string the response gives, so callers must parse it into a number of seconds
         * themselves.
         */
        private String remaining_time;

        public String getRemaining_time() {
            return remaining_time;
        }
    }

    /** One row of the task list. */
    public static class DataBean implements Serializable {
        /**
         * The placeholder rows use the ids in daily_task: 28, 33, 34, 35 and 36.
         */
        private int id;
        private String name;
        private String rule;
        private String descript;
        private boolean last;
        private int taskListType;
        /**
         * Starts as true, so a row counts as having data unless setHasData(false) is called on it.
         */
        private boolean hasData = true;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setTaskListType(int taskListType) {
            this.taskListType = taskListType;
        }

        public void setHasData(boolean hasData) {
            this.hasData = hasData;
        }
    }
}
