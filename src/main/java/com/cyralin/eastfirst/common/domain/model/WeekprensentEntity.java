/*
 * Holds the weekly bag as received. Only today_taked has a setter, so the taken state can be
 * changed locally while status, today, today_can_take and the day list stay as filled in. The
 * state fields are int flags. Each Week entry is read-only: its date, whether it was taken, and
 * the is_before flag.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * The weekly lucky bag of the sign-in: the days of this week, today, and whether today's bag can
 * be or was taken.
 */
public class WeekprensentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean status;
    private String today;
    private int today_can_take;
    private int today_taked;
    private List<Week> week;

    public boolean isStatus() {
        return status;
    }

    public String getToday() {
        return today;
    }

    public int getToday_can_take() {
        return today_can_take;
    }

    public int getToday_taked() {
        return today_taked;
    }

    /**
     * The only mutable field, so marking today's bag as taken needs no new object.
     */
    public void setToday_taked(int today_taked) {
        this.today_taked = today_taked;
    }

    public List<Week> getWeek() {
        return week;
    }

    /**
     * One day of the bag week. It has no setters, so its flags change only by replacing the entry.
     */
    public static class Week implements Serializable {

        private static final long serialVersionUID = 1L;

        private String date;
        private int taked;
        private int is_before;

        public String getDate() {
            return date;
        }

        public int getTaked() {
            return taked;
        }

        public int getIs_before() {
            return is_before;
        }
    }
}
