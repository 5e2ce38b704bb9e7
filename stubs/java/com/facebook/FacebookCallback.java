/*
 * Stand-in for the Facebook SDK (not served by the registries used here): how a Facebook
 * action ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
