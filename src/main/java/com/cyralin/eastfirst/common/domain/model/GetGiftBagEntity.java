package com.cyralin.eastfirst.common.domain.model;

/**
 * Reply of taking an invite gift bag: status and the bonus taken.
 */
public class GetGiftBagEntity {

    private boolean status;
    public Data data;

    public boolean getStatus() {
        return status;
    }

    public static class Data {

        private String taked_bonus;

        public String getTaked_bonus() {
            return taked_bonus;
        }
    }
}
