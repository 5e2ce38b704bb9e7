/*
 * Renders a task list that mixes section label rows and task rows, both taken from one list of
 * TaskEntity given at construction. An entry with a negative id is a label; any other entry is a
 * task whose id selects, in a switch inside getView, which of name, detail, points, points icon,
 * finish text and new badge are shown and with what text. Progress and finished state come from
 * the entry's EachInfoBean, whose finish_nums and max_times are parsed as integers; several badges
 * depend on boolean flags in EastnewsPrefs, and colours depend on AppConfig.isNightMode. The list
 * is held by reference, so the caller's changes appear after the caller calls
 * notifyDataSetChanged.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.DailyTaskManager;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class TaskAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Each adapter position is an index straight into this list, label rows included.
     */
    private List<TaskEntity> tasks;
    private final int TYPE_LABEL = 0;
    private final int TYPE_TASK = 1;
    private Context context;

    @Override
    public Object getItem(int i) {
        // Returns the entry's EachInfoBean rather than the TaskEntity itself; it may be null for
        // tasks without server data.
        return tasks.get(i).getInfo();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative id marks a label row; zero and positive ids are task rows.
        return tasks.get(position).getId() < 0 ? TYPE_LABEL : TYPE_TASK;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public TaskAdapter(Context context, List<TaskEntity> taskList) {
        inflater = LayoutInflater.from(context);
        this.tasks = taskList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the task id itself, so label rows report negative ids.
        return tasks.get(i).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_LABEL:
                LabelViewHolder myLabelHolder;
                if (convertView == null) {
                    myLabelHolder = new LabelViewHolder();
                    view = inflater.inflate(R.layout.item_task_label, parent, false);
                    // Returning true consumes every touch on a label row, so the touch does not
                    // reach the list's press and item-click handling.
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    myLabelHolder.labelText = (TextView) view.findViewById(R.id.tv_label);
                    myLabelHolder.statusText = (TextView) view.findViewById(R.id.tv_task_status);
                    view.setTag(myLabelHolder);
                } else {
                    view = convertView;
                    myLabelHolder = (LabelViewHolder) convertView.getTag();
                }
                TaskListBean.DataBean.EachInfoBean info = tasks.get(position).getInfo();
                myLabelHolder.labelText.setText(info.getName());
                // The status text is used only on the label whose name equals the daily_label
                // string; every other label hides it.
                if(info.getName()!=null && info.getName().equals(context.getString(R.string.daily_label))){
                    // The status is worked out only when the entry at index 1 has server data;
                    // countPendingTasksIn then counts pending tasks across the whole list.
                    if(!(tasks.get(1).getInfo() == null)){
                        int pendingTasksCount = DailyTaskManager.countPendingTasksIn(context, tasks);
                        myLabelHolder.statusText.setVisibility(View.VISIBLE);
                        // Any pending task shows the unfinished status; zero pending shows empty
                        // text while the view stays visible.
                        if (pendingTasksCount > 0) {
                            myLabelHolder.statusText.setText(context.getString(R.string.daily_task_status_unfinished));
                        } else {
                            myLabelHolder.statusText.setText("");
                        }
                        int color = AppConfig.isNightMode ? CommonUtils.getColor3(R.color.sub_catalog_detail_night) : CommonUtils
                                .getColor3(R.color.sub_catalog_detail_day);
                        myLabelHolder.statusText.setTextColor(color);
                    }
                } else {
                    myLabelHolder.statusText.setVisibility(View.GONE);
                }
                break;
            case TYPE_TASK:
                TaskViewHolder taskHolder;
                if (convertView == null) {
                    taskHolder = new TaskViewHolder();
                    view = inflater.inflate(R.layout.task_item, parent, false);
                    taskHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
                    taskHolder.detailText = (TextView) view.findViewById(R.id.tv_detail);
                    taskHolder.pointsText = (TextView) view.findViewById(R.id.tv_points);
                    taskHolder.finishText = (TextView) view.findViewById(R.id.tv_finish);
                    taskHolder.pointsIcon = (ImageView) view.findViewById(R.id.iv_integral_icon);
                    taskHolder.newBadge = (ImageView) view.findViewById(R.id.image_new);
                    taskHolder.bottomLine = view.findViewById(R.id.line_setting_bottom);
                    view.setTag(taskHolder);
                } else {

                    view = convertView;
                    taskHolder = (TaskViewHolder) convertView.getTag();
                }

                // Reached after a holder is set up; a position outside the list returns null
                // instead of a row.
                if (tasks == null || position < 0 || position >= tasks.size()) {
                    return null;
                }

                final TaskEntity task = tasks.get(position);
                TaskListBean.DataBean.EachInfoBean eachInfoBean = task.getInfo();


                taskHolder.nameText.setText(task.getName());
                taskHolder.detailText.setText(task.getDetail());
                // Points are shown as "+" followed by the server bonus when there is one,
                // otherwise by the task's local point value.
                if (eachInfoBean == null) {
                    taskHolder.pointsText.setText("+" + task.getPoint());
                } else {
                    taskHolder.pointsText.setText("+" + eachInfoBean.getBonus());
                }
                // The task id selects the layout of the row. For an id not listed, the recycled
                // holder keeps the visibility and finish text it last had; only name, detail and
                // points are set above.
                switch (task.getId()) {
                    case 5:
                        taskHolder.finishText.setVisibility(View.VISIBLE);
                        taskHolder.pointsText.setVisibility(View.VISIBLE);
                        taskHolder.pointsIcon.setVisibility(View.VISIBLE);
                        // Text order for id 5: start with the not-finished text, coloured in night
                        // mode or, in day mode, only for rows below the new-user-only label; then
                        // the expired text replaces it; then the finished text replaces either.
                        String dailyStr = "未完成";

                        if (AppConfig.isNightMode) {
                            dailyStr = "<font color='#888888'>" + dailyStr + "</font>";
                        } else if (isAfterNewUserLabel(position)) {
                            dailyStr = "<font color='#f44b50'>" + dailyStr + "</font>";
                        }
                        taskHolder.newBadge.setVisibility(View.GONE);

                        // Checked after colouring, so the expired text replaces the coloured one
                        // and has no font tag.
                        if (LoginHelper.getInstance(context.getApplicationContext()).isExpired()) {
                            dailyStr = "已失效";
                        }

                        // Completion is checked last, so it overrides the expired text:
                        // finish_nums "3" with max_times "3" shows the finished text even when
                        // login has expired.
                        if (eachInfoBean != null && Integer.parseInt(eachInfoBean.getFinish_nums()) >= Integer.parseInt(eachInfoBean
                                .getMax_times())) {
                            dailyStr = "已完成";
                        }
                        // Html.fromHtml turns a font tag into coloured text; a string without tags
                        // passes through as plain text.
                        taskHolder.finishText.setText(Html.fromHtml(dailyStr));
                        break;
                    case 3:
                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setText("金币奖励无上限");
                        taskHolder.finishText.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        break;
                    case 9:
                        if (eachInfoBean == null) {
                            // Id 9 shows a maximum of three times the bonus: a bonus of "20" gives
                            // the prefix followed by 60. The points text set here is kept by the
                            // shared display below, which does not change it.
                            taskHolder.pointsText.setText("最高+" + 3 * task.getPoint());
                        } else {
                            taskHolder.pointsText.setText("最高+" + 3 * Integer.parseInt(eachInfoBean.getBonus()));
                        }
                        // falls through to the finish-state display
                    case 4:
                    case 8:
                    case 10:
                        // Shared by ids 4, 8, 9 and 10: detail hidden, finish text shown and
                        // worked out as for id 5, but without the expiry check.
                        taskHolder.finishText.setVisibility(View.VISIBLE);
                        taskHolder.pointsText.setVisibility(View.VISIBLE);
                        taskHolder.pointsIcon.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.GONE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        String withdrawStr = "未完成";
                        if (AppConfig.isNightMode) {
                            withdrawStr = "<font color='#888888'>" + withdrawStr + "</font>";
                        } else if (isAfterNewUserLabel(position)) {
                            withdrawStr = "<font color='#f44b50'>" + withdrawStr + "</font>";
                        }

                        if (eachInfoBean != null && Integer.parseInt(eachInfoBean.getFinish_nums()) >= Integer
                                .parseInt(eachInfoBean.getMax_times())) {
                            withdrawStr = "已完成";
                        }
                        taskHolder.finishText.setText(Html.fromHtml(withdrawStr));
                        break;
                    case 2:
                    case 7:
                        // For activity tasks with id 2 or 7, getName is used as a string resource
                        // id, and the name is set again wrapped in a night or day colour,
                        // replacing the plain name set above.
                        if (task.isActTask()) {
                            String actTaskName = context.getResources().getString(task.getName());

                            String style_str;
                            if (AppConfig.isNightMode) {
                                style_str = "<font color='#55aaec'>" + actTaskName + "</font>";
                            } else {
                                style_str = "<font color='#f44b50'>" + actTaskName + "</font>";
                            }
                            taskHolder.nameText.setText(Html.fromHtml(style_str));
                        }
                        // falls through to the progress display
                    case 11:
                        // Shared progress display for ids 2, 7 and 11: finish text hidden, and
                        // detail showing done/max, or "--/--" when there is no server data.
                        taskHolder.finishText.setVisibility(View.GONE);
                        taskHolder.pointsText.setVisibility(View.VISIBLE);
                        taskHolder.pointsIcon.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.VISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        if (eachInfoBean != null) {
                            int newFinishNums = Integer.parseInt(eachInfoBean.getFinish_nums());
                            int maxTimes = Integer.parseInt(eachInfoBean.getMax_times());
                            int finishNums = newFinishNums;
                            // Keeps the counter from passing its maximum: 7 done with a maximum of
                            // 5 shows "5/5".
                            if (finishNums > maxTimes) {
                                finishNums = maxTimes;
                            }

                            taskHolder.detailText.setText(finishNums + "/" + maxTimes);
                        } else {
                            taskHolder.detailText.setText("--/--");
                        }
                        break;
                    case 17:
                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setText(context.getString(R.string.read_more_and_reard_more));
                        taskHolder.finishText.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        // The new badge shows until the click_advanced_reading flag in
                        // EastnewsPrefs is true, and it is hidden from then on.
                        boolean click_advanced_reading = EastnewsPrefs.getBoolean(CommonUtils.getContext(),
                                "click_advanced_reading", false);
                        if (click_advanced_reading) taskHolder.newBadge.setVisibility(View.GONE);
                        else taskHolder.newBadge.setVisibility(View.VISIBLE);
                        break;
                    case 18:

                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setText("唤醒好友赢金币");
                        taskHolder.finishText.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        // Same rule as id 17, keyed on click_wake_up_friends.
                        boolean click_wake_up_friends = EastnewsPrefs.getBoolean(CommonUtils.getContext(),
                                "click_wake_up_friends", false);
                        if (!click_wake_up_friends) taskHolder.newBadge.setVisibility(View.VISIBLE);
                        else taskHolder.newBadge.setVisibility(View.GONE);
                        break;
                    case 19:
                        taskHolder.finishText.setVisibility(View.GONE);
                        taskHolder.pointsText.setVisibility(View.VISIBLE);
                        taskHolder.pointsIcon.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.VISIBLE);
                        // Id 19 combines a progress counter from bindProgress with a new badge
                        // keyed on click_show_reward.
                        boolean click_show_reward = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_show_reward", false);
                        if (click_show_reward) taskHolder.newBadge.setVisibility(View.GONE);
                        else taskHolder.newBadge.setVisibility(View.VISIBLE);
                        bindProgress(taskHolder.detailText, eachInfoBean);
                        break;
                    case 12:
                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setText("评论集赞赢金币");
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        // Unlike the badge flags, this flag controls the finish text: it stays
                        // hidden until click_hot_comment is true.
                        boolean clickHotComment = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_hot_comment", false);
                        if (!clickHotComment) taskHolder.finishText.setVisibility(View.GONE);
                        else taskHolder.finishText.setVisibility(View.VISIBLE);
                        break;

                    case 6:
                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setText("共享3重好礼");
                        taskHolder.finishText.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        // The badge depends on click_invite_tu, the same rule as ids 17 and 18.
                        boolean click_share_new = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_invite_tu", false);
                        if (click_share_new) taskHolder.newBadge.setVisibility(View.GONE);
                        else taskHolder.newBadge.setVisibility(View.VISIBLE);
                        break;

                    case 13:
                        // Ids 13 and 14 show only the name; points, icon, finish text, detail and
                        // badge are all hidden.
                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setVisibility(View.GONE);
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        break;
                    case 14:
                        taskHolder.pointsText.setVisibility(View.GONE);
                        taskHolder.pointsIcon.setVisibility(View.GONE);
                        taskHolder.finishText.setVisibility(View.GONE);
                        taskHolder.detailText.setVisibility(View.INVISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        break;
                    case 15:
                        // Ids 15 and 16 use the same progress display as id 19 but never show the
                        // new badge.
                        taskHolder.finishText.setVisibility(View.GONE);
                        taskHolder.pointsText.setVisibility(View.VISIBLE);
                        taskHolder.pointsIcon.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.VISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        bindProgress(taskHolder.detailText, eachInfoBean);
                        break;
                    case 16:
                        taskHolder.finishText.setVisibility(View.GONE);
                        taskHolder.pointsText.setVisibility(View.VISIBLE);
                        taskHolder.pointsIcon.setVisibility(View.VISIBLE);
                        taskHolder.detailText.setVisibility(View.VISIBLE);
                        taskHolder.newBadge.setVisibility(View.GONE);
                        bindProgress(taskHolder.detailText, eachInfoBean);
                        break;
                }
                // The bottom separator is hidden for ids 19, 14 and 8 and shown for every other
                // task row.
                if (task.getId() == 19 || task.getId() == 14 || task.getId() == 8) {
                    taskHolder.bottomLine.setVisibility(View.GONE);
                } else {
                    taskHolder.bottomLine.setVisibility(View.VISIBLE);
                }
                break;
        }
        return view;
    }

    /**
     * Writes "done/max" into progressText, capped at max; for example, "2" and "5" give "2/5". A
     * null bean, or any exception while parsing, gives "--/--", and a null view is left untouched.
     */
    private void bindProgress(TextView progressText, TaskListBean.DataBean.EachInfoBean eachInfoBean) {
        if (progressText != null) {
            if (eachInfoBean != null) {
                try {
                    int finishNums = Integer.parseInt(eachInfoBean.getFinish_nums());
                    int maxTimes = Integer.parseInt(eachInfoBean.getMax_times());
                    if (finishNums > maxTimes) finishNums = maxTimes;
                    progressText.setText(finishNums + "/" + maxTimes);
                } catch (Exception e) {
                    progressText.setText("--/--");
                }
            } else {
                progressText.setText("--/--");
            }
        }
    }

    /**
     * Finds the first entry whose info name equals the new_user_only string and returns true only
     * for positions strictly after it. With that entry at index 2, position 3 gives true and
     * position 2 gives false; with no such entry, every position gives false. The list is scanned
     * again on each call, which happens once per bind of an affected row.
     */
    private boolean isAfterNewUserLabel(int position) {
        int pos_nemer = -1;
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                TaskEntity taskEntity = tasks.get(i);
                TaskListBean.DataBean.EachInfoBean eachInfoBean = taskEntity.getInfo();
                if (eachInfoBean != null) {
                    String name = eachInfoBean.getName();
                    if (name != null && name.equals(context.getString(R.string.new_user_only))) {
                        pos_nemer = i;
                        break;
                    }
                }
            }
        }
        return (pos_nemer != -1 && position > pos_nemer);
    }

    /**
     * Views of a task row, stored as the row's tag so that a recycled row skips findViewById.
     */
    static class TaskViewHolder {
        public TextView nameText;
        public TextView detailText;
        public TextView pointsText;
        public TextView finishText;
        public ImageView pointsIcon;
        public ImageView newBadge;
        public View bottomLine;
    }

    /**
     * Views of a label row, stored as the row's tag in the same way.
     */
    static class LabelViewHolder {
        public TextView labelText;
        public TextView statusText;
    }


}
