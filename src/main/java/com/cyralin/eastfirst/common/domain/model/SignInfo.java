/*
 * Records a sign-in reply as a plain mutable holder with no constructor. A fresh instance has
 * status and today_signed false and every number 0. signCode therefore reads 0 until it is set,
 * the same value as the refused outcome. status has no setter. bonus and tomorrow are doubles,
 * while SignEntity keeps its bonuses as ints.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * The reply of a sign-in (status, bonus today and tomorrow, streak) and the outcome code
 * SignManager gives it (1 signed, 2 already signed, 0 refused, -1 no reply, -2 bad reply).
 */
public class SignInfo {

    private boolean status;
    private double bonus;
    private double tomorrow;
    private int last_sign_day;
    private int round_num;
    private boolean today_signed;
    private int signCode;

    public boolean isStatus() {
        return status;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public double getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(double tomorrow) {
        this.tomorrow = tomorrow;
    }

    public int getLast_sign_day() {
        return last_sign_day;
    }

    public void setLast_sign_day(int last_sign_day) {
        this.last_sign_day = last_sign_day;
    }

    public int getRound_num() {
        return round_num;
    }

    public void setRound_num(int round_num) {
        this.round_num = round_num;
    }

    public boolean isToday_signed() {
        return today_signed;
    }

    public void setToday_signed(boolean today_signed) {
        this.today_signed = today_signed;
    }

    public int getSignCode() {
        return signCode;
    }

    public void setSignCode(int signCode) {
        this.signCode = signCode;
    }
}
