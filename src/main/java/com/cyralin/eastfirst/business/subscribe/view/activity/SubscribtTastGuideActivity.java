package com.cyralin.eastfirst.business.subscribe.view.activity;

import com.cyralin.eastfirst.common.view.activity.TaskGuideActivity;

/**
 * The subscribe task's page: the task guide of the subscribe task.
 */
public class SubscribtTastGuideActivity extends TaskGuideActivity {
}
