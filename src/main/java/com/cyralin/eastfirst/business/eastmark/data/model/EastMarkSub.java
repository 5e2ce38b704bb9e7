package com.cyralin.eastfirst.business.eastmark.data.model;

/**
 * The reply to an east-mark (subscription account) request, decoded by Gson: status 1 means it
 * succeeded.
 */
public class EastMarkSub {
    private int status;

    public int getStatus() {
        return status;
    }
}
