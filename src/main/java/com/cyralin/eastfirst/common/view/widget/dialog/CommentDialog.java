/*
 * Holds nothing but an empty callback interface.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

/**
 * 评论输入框；只有它的点击回调类型被用到
 */
public class CommentDialog {

    public interface OnClickListenerInterface {
    }
}
