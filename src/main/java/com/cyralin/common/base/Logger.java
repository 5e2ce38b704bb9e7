/*
 * Logging contract with info and debug levels, each with an optional throwable, plus error logging
 * of a throwable.
 */
package com.cyralin.common.base;

public interface Logger {

    public void logInfo(String msg);

    public void logInfo(String msg, Throwable tr);

    public void logDebug(String msg);

    public void logDebug(String msg, Throwable tr);

    public void logError(Throwable tr);
}
