package com.cyralin.eastfirst.common.presentation.contactsync;

/**
 * Levels of the server's original-ad profit switch (profit_ori): 0 is off.
 */
public class ProfitLevels {

    public static final int MIN_LEVEL = 1;
}
