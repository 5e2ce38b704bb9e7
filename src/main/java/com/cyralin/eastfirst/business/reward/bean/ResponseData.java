package com.cyralin.eastfirst.business.reward.bean;

/**
 * A server answer: status (1 = ok), keystatus (0 = the signing key is stale) and the data.
 */
public class ResponseData<T> {

    private int status;
    private int keystatus;
    private T data;

    public int getStatus() {
        return status;
    }

    public int getKeystatus() {
        return keystatus;
    }

    public T getData() {
        return data;
    }
}
