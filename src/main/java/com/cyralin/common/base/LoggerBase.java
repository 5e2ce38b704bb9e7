/*
 * Implements Logger by forwarding every call to LogUtil, tagged with the name of the concrete
 * class.
 */
package com.cyralin.common.base;

import com.cyralin.common.util.log.LogUtil;

public abstract class LoggerBase implements Logger{

    /**
     * getClass returns the runtime subclass, so a subclass logs under its own fully qualified
     * name.
     */
    private String tag = getClass().getName();

    @Override
    public void logInfo(String msg) {
        LogUtil.logInfo(tag, msg, null);
    }

    @Override
    public void logInfo(String msg, Throwable tr) {
        LogUtil.logInfo(tag, msg, tr);
    }

    @Override
    public void logDebug(String msg) {
        LogUtil.logDebug(tag, msg);
    }

    @Override
    public void logDebug(String msg, Throwable tr) {
        // The stack trace is appended to the message after a newline because this LogUtil call
        // takes only a tag and text.
        LogUtil.logDebug(tag, msg + '\n' + android.util.Log.getStackTraceString(tr));
    }

    @Override
    public void logError(Throwable tr) {
        LogUtil.logError(tag, tr);
    }
}
