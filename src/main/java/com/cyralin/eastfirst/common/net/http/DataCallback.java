package com.cyralin.eastfirst.common.net.http;

/**
 * Receives the result of a request: onSuccess with the parsed data (may be null when the request
 * only reports success), or onFailure when the request, the server or the parsing failed.
 * By default a success is handed to onDataReceived, the form the comment submitter implements.
 */
public interface DataCallback {

    default void onSuccess(Object data) {
        onDataReceived(data);
    }

    default void onFailure() {
    }

    default boolean onDataReceived(Object data) {
        return false;
    }

    default boolean isEmpty() {
        return false;
    }

    default boolean isRefreshing() {
        return false;
    }

    default boolean isReady(String key) {
        return false;
    }

    default boolean isSupported() {
        return false;
    }

    default boolean isValidIndex(int index) {
        return false;
    }

    default boolean isValidItem(int index, String key) {
        return false;
    }
}
