package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Response body of ApiService.getTaskList, decoded by Gson: the user's progress in each task
 * (EachInfoBean) and the task centre's global settings (GlobalInfoBean).
 */
public class TaskListBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /** Each task's progress, by the task's type id ("1" sign-in, "2" reading, ...). */
        private Map<String, EachInfoBean> each_info;
        private GlobalInfoBean global_info;

        public Map<String, EachInfoBean> getEach_info() {
            return each_info;
        }

        public GlobalInfoBean getGlobal_info() {
            return global_info;
        }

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
            private String rule;

            /** A label row's info: only its name. */
            public EachInfoBean(String name) {
                this.name = name;
            }

            public String getRule() {
                return rule;
            }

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
