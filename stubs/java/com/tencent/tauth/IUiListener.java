/*
 * Stand-in for the QQ Connect SDK (not served by the registries used here): the listener that
 * hears how a QQ sign-in or share ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
