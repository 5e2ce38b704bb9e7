/*
 * A mutable message record with public fields, filled either by the full constructor or set
 * directly after the empty one.
 */
package com.cyralin.eastfirst.business.eastlive.data;

public class LiveMessage {
    public long timestamp;
    public int msgType;
    public String text;
    public String sender;
    public String extra;

    public LiveMessage(long timestamp, int msgType, String text, String sender, String extra) {
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.text = text;
        this.sender = sender;
        this.extra = extra;
    }

    /**
     * Leaves timestamp and msgType at 0 and the strings null.
     */
    public LiveMessage() {

    }
}
