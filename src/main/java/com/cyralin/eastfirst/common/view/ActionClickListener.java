/*
 * Click callback passing the clicked view with its attached data object.
 */
package com.cyralin.eastfirst.common.view;

import android.view.View;

/**
 * 点击回调，附带被点击项的数据
 */
public interface ActionClickListener {

    void onClick(View view, Object tag);
}
