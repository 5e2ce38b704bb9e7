package com.cyralin.eastfirst.common.domain.model;

/**
 * Reply of taking the weekly lucky bag: the bonus it gave.
 */
public class LucklyBagEntity {

    private int bonus;

    public int getBonus() {
        return bonus;
    }
}
