package com.cyralin.eastfirst.business.sensastion.data.model;

import java.util.List;

/**
 * A leaderboard as shown: its users, and whether the signed-in user's own score is shown with it.
 */
public class RankInfo {
    private boolean showSelf;
    private String selfScore;
    private List<UserRankInfo> rankList;

    public RankInfo(boolean showSelf, String selfScore, List<UserRankInfo> rankList) {
        this.showSelf = showSelf;
        this.selfScore = selfScore;
        this.rankList = rankList;
    }

    public boolean isShowSelf() {
        return showSelf;
    }

    public String getSelfScore() {
        return selfScore;
    }

    public List<UserRankInfo> getRankList() {
        return rankList;
    }
}
