/*
 * Displays one task passed in the serializable extra "eachinfo": its name in the title and on
 * screen, its bonus with a plus sign, its rule, and its progress as the finished count over the
 * maximum.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.hktoutiao.toutiao.R;

/**
 * One task of the task centre ("eachinfo"): what it pays, its rule and how far the account is.
 */
public class TaskGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_guide);
        TaskListBean.DataBean.EachInfoBean info =
                (TaskListBean.DataBean.EachInfoBean) getIntent().getSerializableExtra("eachinfo");
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // Without the extra, the back button still works, but the title and the four text views
        // keep their layout defaults.
        if (info == null) {
            return;
        }
        titleBar.setTitelText(info.getName());
        ((TextView) findViewById(R.id.tv_task_name)).setText(info.getName());
        ((TextView) findViewById(R.id.tv_task_bonus)).setText("+" + info.getBonus());
        ((TextView) findViewById(R.id.tv_task_rule)).setText(info.getRule());
        ((TextView) findViewById(R.id.tv_task_progress)).setText(info.getFinish_nums() + "/" + info.getMax_times());
    }
}
