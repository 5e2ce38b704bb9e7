package com.cyralin.eastfirst.common.mission;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;

/**
 * Takes the user to where a task is done: task 1 (bind the phone) opens the verification
 * screen in its bind-phone mode (type 8).
 */
public class MissionHelper {

    public static final int TASK_BIND_MOBILE = 1;
    private final Activity activity;

    public MissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void handleTask(int task, String url, String title) {
        if (task == TASK_BIND_MOBILE) {
            Intent intent = new Intent(activity, SmsVerifyActivity.class);
            intent.putExtra("type", 8);
            activity.startActivity(intent);
        }
    }
}
