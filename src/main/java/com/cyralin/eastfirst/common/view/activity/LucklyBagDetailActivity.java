/*
 * Reuses the task-guide layout to show the lucky bag's title, its rule from the "task" extra and
 * this week's sign-in days from SignManager. Each part is filled in only when its data is present,
 * so missing data leaves the layout's own text in place.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyralin.eastfirst.common.domain.interactor.notice.SignManager;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.hktoutiao.toutiao.R;

import java.util.Map;

/**
 * The lucky bag's page: the sign-in task's rule (from the task centre's "task" map) and this
 * week's days, each marked when its bag was taken.
 */
public class LucklyBagDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_guide);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.lucky_bag_title));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_task_name)).setText(R.string.lucky_bag_title);
        // The serialized extra is cast to the map type without a check; a map of any other type
        // fails only when its values are read.
        Map<String, TaskListBean.DataBean.EachInfoBean> tasks =
                (Map<String, TaskListBean.DataBean.EachInfoBean>) getIntent().getSerializableExtra("task");
        // The lucky bag's entry is the one under key "1". Both a missing map and a missing entry
        // skip the rule.
        if (tasks != null && tasks.get("1") != null) {
            ((TextView) findViewById(R.id.tv_task_rule)).setText(tasks.get("1").getRule());
        }
        SignEntity sign = SignManager.getInstance().getSignEntity();
        // A missing sign entity or a missing week both lead to the progress text being skipped.
        WeekprensentEntity week = sign == null ? null : sign.getWeekpresent();
        if (week != null && week.getWeek() != null) {
            StringBuilder days = new StringBuilder();
            for (WeekprensentEntity.Week day : week.getWeek()) {
                // Each day takes one line, with " ✓" when taked is 1. For example, two days give
                // "d1 ✓\nd2\n", and trim drops the final newline.
                days.append(day.getDate()).append(day.getTaked() == 1 ? " ✓" : "").append('\n');
            }
            ((TextView) findViewById(R.id.tv_task_progress)).setText(days.toString().trim());
        }
    }
}
