/*
 * Builds the leaderboard view and loads a board through RankLoader each time the board or the
 * period changes. kind and cycle hold the picks and both start at 1. reload draws them on the tabs
 * and the button, then loads the board. For a signed-in user, it shows the answer of RankLoader's
 * own-rank task instead, and show fills the rows from that. refresh first renews the stored own
 * rank through RankRefresher, then reloads whatever the outcome. init must run after construction
 * and before reload, refresh or any tap.
 */
package com.cyralin.eastfirst.business.sensastion.view.rank;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.business.sensastion.data.model.RankInfo;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;
import com.cyralin.eastfirst.business.sensastion.rank.RankLoader;
import com.cyralin.eastfirst.business.sensastion.rank.RankRefresher;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The users' leaderboard: a board (share, read, income: 1-3) picked from the tabs, a period
 * (yesterday, week, all: 1-3) picked from a popup, and the users in rank order with the signed-in
 * user's own score when the server shows it (RankLoader's own-rank task).
 */
public class RankUserView extends LinearLayout {
    /**
     * Indexed by kind - 1 and cycle - 1, so kind 3 shows the third tab name and cycle 1 the first
     * period name.
     */
    private static final int[] KIND_NAMES = {R.string.rank_kind_share, R.string.rank_kind_read, R.string.rank_kind_income};
    private static final int[] CYCLE_NAMES = {R.string.rank_cycle_yesterday, R.string.rank_cycle_week, R.string.rank_cycle_all};
    private final Activity activity;
    private final List<TextView> kindTabs = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private TextView cycleButton;
    private TextView selfText;
    private TextView stateText;
    private ArrayAdapter<String> adapter;
    private PopupWindow cyclePopup;
    /**
     * Both are 1-based, as sent to RankLoader, and the tab and popup listeners only set values
     * from 1 to 3.
     */
    private int kind = 1;
    private int cycle = 1;

    public RankUserView(Activity activity) {
        super(activity);
        this.activity = activity;
        // The layout is not inflated here. init inflates it and wires the views, and reload needs
        // those views.
        setOrientation(VERTICAL);
    }

    public void init() {
        inflate(activity, R.layout.view_rank_user, this);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.ll_rank_kinds);
        for (int i = 0; i < KIND_NAMES.length; i++) {
            TextView tab = new TextView(activity);
            tab.setText(KIND_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            // Captured per tab, so the second tab sets kind 2.
            final int k = i + 1;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    kind = k;
                    reload();
                }
            });
            // Zero width with weight 1 splits the row evenly, giving each of the three tabs a
            // third.
            tabs.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            kindTabs.add(tab);
        }
        cycleButton = (TextView) findViewById(R.id.tv_rank_cycle);
        cycleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCyclePopup();
            }
        });
        selfText = (TextView) findViewById(R.id.tv_rank_self);
        stateText = (TextView) findViewById(R.id.tv_rank_state);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.lv_rank_users)).setAdapter(adapter);
    }

    private void showCyclePopup() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(CommonUtils.getColor3(R.color.white));
        for (int i = 0; i < CYCLE_NAMES.length; i++) {
            TextView item = new TextView(activity);
            item.setText(CYCLE_NAMES[i]);
            int pad = CommonUtils.dpToPx(12);
            item.setPadding(pad, pad, pad, pad);
            final int c = i + 1;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cycle = c;
                    dismissPopup();
                    reload();
                }
            });
            list.addView(item);
        }
        // A new popup is built on each tap. Passing focusable true lets it take key input, so the
        // back key closes it.
        cyclePopup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cyclePopup.showAsDropDown(cycleButton);
    }

    public void dismissPopup() {
        // Does nothing before a popup exists or once it is closed.
        if (cyclePopup != null && cyclePopup.isShowing()) {
            cyclePopup.dismiss();
        }
    }

    /**
     * Shows the picked board: today's stored ranks, or the server's on the first load of a day.
     */
    public void reload() {
        for (int i = 0; i < kindTabs.size(); i++) {
            // The picked tab is drawn in the main red, and the others in the plain color.
            kindTabs.get(i).setTextColor(CommonUtils.getColor3(i + 1 == kind ? R.color.main_red_day : R.color.color_1));
        }
        cycleButton.setText(CYCLE_NAMES[cycle - 1]);
        stateText.setVisibility(GONE);
        // loader is final so the callback below can use the same instance for the own-rank task.
        final RankLoader loader = new RankLoader();
        loader.loadRank(activity, cycle, kind, new BackgroundTask<RankInfo>() {
            @Override
            public boolean doInBackground(RankInfo info) {
                return true;
            }

            @Override
            public void onNext(RankInfo info) {
                // A signed-out user gets the board as loaded, with no own-score step.
                if (!LoginHelper.getInstance(activity).isLogin()) {
                    show(info);
                    return;
                }
                // A signed-in user's board comes with the own score of the stored own-rank answer.
                loader.createSelfRankTask(activity, cycle, kind, new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        show((RankInfo) data);
                    }
                }).onSuccess();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed load empties the board and shows the state text instead of keeping the
                // previous board.
                rows.clear();
                adapter.notifyDataSetChanged();
                selfText.setVisibility(GONE);
                stateText.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * A signed-in user's own rank is fetched again first (RankRefresher stores it where RankLoader
     * reads it), then the board is shown.
     */
    public void refresh() {
        // A signed-out user has no own rank to renew, so the board is only reloaded.
        if (!LoginHelper.getInstance(activity).isLogin()) {
            reload();
            return;
        }
        new RankRefresher().refreshRankCache(activity, new BackgroundTask<String>() {
            @Override
            public boolean doInBackground(String rank) {
                return true;
            }

            @Override
            public void onNext(String rank) {
                reload();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // A failed renewal still reloads, so the board shows with whatever own rank is
                // already stored.
                reload();
            }
        });
    }

    private void show(RankInfo info) {
        rows.clear();
        if (info != null && info.getRankList() != null) {
            for (UserRankInfo user : info.getRankList()) {
                // sortId is shown plus one, so a user with sortId 0, name A and score 30 reads "1.
                // A  30".
                rows.add((user.getSortId() + 1) + ". " + user.getUserName() + "  " + user.getUserbonus());
            }
        }
        adapter.notifyDataSetChanged();
        // The own score shows only when the board says so. A null board hides it and leaves the
        // rows empty.
        boolean showSelf = info != null && info.isShowSelf();
        selfText.setVisibility(showSelf ? VISIBLE : GONE);
        if (showSelf) {
            selfText.setText(activity.getString(R.string.rank_self_score, info.getSelfScore()));
        }
        // The state text stands in for an empty board.
        stateText.setVisibility(rows.isEmpty() ? VISIBLE : GONE);
    }
}
