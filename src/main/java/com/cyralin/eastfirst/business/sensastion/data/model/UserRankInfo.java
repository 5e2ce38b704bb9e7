package com.cyralin.eastfirst.business.sensastion.data.model;

/**
 * One user on a leaderboard: name, face url and score; top_type is the board (share, read,
 * income), cycle_type its period (yesterday, week, all), sortId the place within it.
 */
public class UserRankInfo {
    private String userName;
    private String userface;
    private String userbonus;
    private int top_type;
    private int cycle_type;
    private int sortId;

    public UserRankInfo(String userName, String userface, String userbonus, int top_type,
                        int cycle_type, int sortId) {
        this.userName = userName;
        this.userface = userface;
        this.userbonus = userbonus;
        this.top_type = top_type;
        this.cycle_type = cycle_type;
        this.sortId = sortId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserface() {
        return userface;
    }

    public String getUserbonus() {
        return userbonus;
    }

    public int getTop_type() {
        return top_type;
    }

    public int getCycle_type() {
        return cycle_type;
    }

    public int getSortId() {
        return sortId;
    }
}
