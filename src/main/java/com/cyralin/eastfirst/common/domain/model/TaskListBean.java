package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

/**
 * Response body of ApiService.getTaskList, decoded by Gson: the user's progress in each task
 * (EachInfoBean) and the task centre's global settings (GlobalInfoBean).
 */
public class TaskListBean {

    public static class DataBean {

        /**
         * One task: its name, the bonus it pays, and how many times it was done of the most
         * allowed (numbers as the server's text).
         */
        public static class EachInfoBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String name;
            private String bonus;
            private String finish_nums;
            private String max_times;

            public String getName() {
                return name;
            }

            public String getBonus() {
                return bonus;
            }

            public String getFinish_nums() {
                return finish_nums;
            }

            public String getMax_times() {
                return max_times;
            }
        }

        public static class GlobalInfoBean implements Serializable {

            private static final long serialVersionUID = 1L;
        }
    }
}
