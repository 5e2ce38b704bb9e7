/*
 * Stand-in for the Getui push SDK's GTTransmitMessage (not served by any registry): a pushed
 * message's payload and ids.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;
    private final String taskId;
    private final String messageId;

    public GTTransmitMessage(byte[] payload, String taskId, String messageId) {
        this.payload = payload;
        this.taskId = taskId;
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }
}
