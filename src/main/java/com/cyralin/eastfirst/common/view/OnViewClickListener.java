/*
 * Click callback passing the clicked view with an action code or position.
 */
package com.cyralin.eastfirst.common.view;

import android.view.View;

/**
 * 点击回调，附带动作编号或位置
 */
public interface OnViewClickListener {

    void onClick(View view, int action);
}
