package com.cyralin.eastfirst.common.domain.interactor;

/**
 * 红包弹窗控制器
 */

public interface LuckyBagPromptController {
    void attachView(LuckyBagPromptView view);
    void detachView(LuckyBagPromptView view);
}
