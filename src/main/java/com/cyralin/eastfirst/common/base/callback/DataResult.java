package com.cyralin.eastfirst.common.base.callback;

/**
 * Outcome of a load handed to a DataCallback: the server's result code.
 */
public class DataResult {

    private int code;

    public DataResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
