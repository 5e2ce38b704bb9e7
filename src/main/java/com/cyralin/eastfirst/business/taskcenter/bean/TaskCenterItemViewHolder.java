/*
 * Holds the child views of one task-center list row, looked up once by resource id when the holder
 * is built so an adapter can rebind rows without searching the view tree again. The fields are
 * public and are assigned only in the constructor. A field stays null if the inflated layout has
 * no view with that id.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;

/**
 * Each field must match a view of the row layout, because the constructor casts each lookup to the
 * field's type.
 */
public class TaskCenterItemViewHolder extends RecyclerView.ViewHolder {

    public TextView tvName;
    public TextView tvBoundDsc;
    public TextView tvFinish;
    public ImageView ivCorn;
    public ImageView image_new;
    public View line_setting_bottom;
    public LinearLayout rlItem;
    public LinearLayout ll_task_status;
    public ImageView forward_setting;
    public TextView tvOk;
    public TextView tvDsc;
    public ImageView imagePoint;
    public ImageView imageMakeMoney;

    public TaskCenterItemViewHolder(View itemView) {
        super(itemView);

        tvName = itemView.findViewById(R.id.tv_name);
        // This field is bound to the tv_points view, not to a description id.
        tvBoundDsc = itemView.findViewById(R.id.tv_points);
        tvFinish = itemView.findViewById(R.id.tv_finish);
        // This field is bound to the integral icon view.
        ivCorn = itemView.findViewById(R.id.iv_integral_icon);
        image_new = itemView.findViewById(R.id.image_new);
        line_setting_bottom = itemView.findViewById(R.id.line_setting_bottom);
        forward_setting = itemView.findViewById(R.id.forward_setting);
        ll_task_status = itemView.findViewById(R.id.ll_task_status);
        tvOk = itemView.findViewById(R.id.tv_ok);
        tvDsc = itemView.findViewById(R.id.tv_dsc);
        rlItem = itemView.findViewById(R.id.rl_item);
        imagePoint = itemView.findViewById(R.id.image_point);
        imageMakeMoney = itemView.findViewById(R.id.image_make_money);
    }
}
