package com.cyralin.eastfirst.common.domain.model;

/**
 * One record of the account's bonus log: what paid it (mem02), how much, when (dt, seconds),
 * and whether it is money (itemType 1) rather than gold.
 */
public class BonusDetailInfo {

    private int itemType;
    private String mem02;
    private int bonus;
    private long dt;

    public int getItemType() {
        return itemType;
    }

    public String getMem02() {
        return mem02;
    }

    public int getBonus() {
        return bonus;
    }

    public long getDt() {
        return dt;
    }
}
