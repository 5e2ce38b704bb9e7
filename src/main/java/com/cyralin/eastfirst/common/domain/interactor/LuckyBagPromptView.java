package com.cyralin.eastfirst.common.domain.interactor;

/**
 * 红包弹窗界面
 */

public interface LuckyBagPromptView {

    /**
     * Show and hide are the only two operations a prompt view supports.
     */
    void displeyLucklyBagPrompt();

    void hidenLucklyBagPrompt();

}
