package com.cyralin.eastfirst.common.domain.model;

/**
 * One channel (qid) of the news-list ad rule and its ad step.
 */
public class QIDs {

    private String qid;
    private int step;

    public String getQid() {
        return qid;
    }

    public int getStep() {
        return step;
    }
}
