/*
 * Holds the views of a section header row in the task-center list and sets the label's text colour
 * once, when the holder is created. The colour comes from AppConfig.nightMode at that moment.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.CommonUtils;

/**
 * A holder created before the night mode changes keeps its old label colour, because the colour is
 * not set again on bind.
 */
public class TaskCenterLabelHolder extends RecyclerView.ViewHolder {

    public TextView tvLabel;

    public TextView tvTaskStatus;

    public ImageView imageLabel;

    public View viewTopLine;

    public TaskCenterLabelHolder(View itemView) {
        super(itemView);

        tvLabel = itemView.findViewById(R.id.tv_label);
        tvTaskStatus = itemView.findViewById(R.id.tv_task_status);
        imageLabel = itemView.findViewById(R.id.image_label);
        viewTopLine = itemView.findViewById(R.id.view_top_line);
        // Night mode uses color_00 and day mode uses main_red_day, both resolved through
        // CommonUtils.getColor3.
        if (AppConfig.nightMode) {
            tvLabel.setTextColor(CommonUtils.getColor3(R.color.color_00));
        } else {
            tvLabel.setTextColor(CommonUtils.getColor3(R.color.main_red_day));
        }
    }
}
