/*
 * A pair of callbacks that report when an emoji panel is shown or hidden.
 */
package com.cyralin.eastfirst.business.commentary.view.widget;

public interface EmojiPanelListener {

    void onShow();

    void onHide();

}
