package com.cyralin.eastfirst.common.view.widget;

/**
 * The prompt that asks a signed-out user to sign in before an action.
 */
public class RemindLoginDiaFactory {

    /**
     * The user's answer: sign in, or go on without signing in.
     */
    public interface OnDialogListener {
        void OnLogin();

        void OnCancel();
    }
}
