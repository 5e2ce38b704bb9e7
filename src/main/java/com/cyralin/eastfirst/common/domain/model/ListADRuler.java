package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * The news-list ad rule: on or off, for all channels (qids) or for the listed ones, each with the
 * step (ads every n items).
 */
public class ListADRuler {

    private boolean status;
    private boolean show_all;
    private List<QIDs> qids;

    public boolean isStatus() {
        return status;
    }

    public boolean isShow_all() {
        return show_all;
    }

    public List<QIDs> getQids() {
        return qids;
    }
}
