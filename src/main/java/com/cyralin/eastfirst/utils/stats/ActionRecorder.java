package com.cyralin.eastfirst.utils.stats;

import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

/**
 * Records one user action by its number in the app's event log.
 */
public class ActionRecorder {

    private static final ActionRecorder INSTANCE = new ActionRecorder();

    public static ActionRecorder getInstance() {
        return INSTANCE;
    }

    public void record(int action) {
        StatisticsReporter.report(String.valueOf(action), null);
    }
}
