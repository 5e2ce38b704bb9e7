/*
 * Runs the task center screen: a monthly sign-in calendar with a sign button, the server task
 * list, a weekly lucky bag entry and a red packet entry. onCreate sets the theme, then initData
 * reads launch flags and builds the presenter, sign manager and callbacks, initViews binds views
 * and starts a first task list load, and loadData shows a progress dialog and fires the sign
 * request, a delayed task reload and the red packet check. Results come back through SignCallback,
 * TaskListCallback and HongbaoCallback, which set the shared signLoaded and taskLoaded flags,
 * redraw views and close the dialog. Actions that need login open LoginActivity for a result, and
 * onActivityResult reloads the screen from there.
 */
package com.cyralin.eastfirst.common.view.activity;

import com.cyralin.eastfirst.config.ShareConstants;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.view.builder.ShareBuilder;
import com.cyralin.eastfirst.business.share.view.builder.ShareOptions;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubscribtTastGuideActivity;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.data.TaskCenterDataManager;
import com.cyralin.eastfirst.business.taskcenter.data.TaskCenterGuideListener;
import com.cyralin.eastfirst.business.taskcenter.view.widget.popup.TaskCenterGuideDialog;
import com.cyralin.eastfirst.common.base.callback.DataCallback;
import com.cyralin.eastfirst.common.base.callback.DataResult;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagPromptView;
import com.cyralin.eastfirst.common.domain.interactor.RedPacketInteractor;
import com.cyralin.eastfirst.business.invite.helper.InviteHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.SignManager;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.GetLucklyBagModel;
import com.cyralin.eastfirst.common.domain.model.LucklyBagEntity;
import com.cyralin.eastfirst.common.domain.model.SignDayInfo;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.presentation.adapter.SignDayAdapter;
import com.cyralin.eastfirst.common.presentation.adapter.TaskAdapter;
import com.cyralin.eastfirst.common.presentation.presenter.task.TaskPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.LucklybagTakeTipDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.LucklybagTipDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareInviteFriendsDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.stats.ActionRecorder;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务中心页面
 *
 */
public class TaskCenterActivity extends BaseActivity implements LuckyBagPromptView {
    /**
     * Request code that onActivityResult answers only by redrawing the task list, with no reload.
     */
    private static final int bonusRequestCode = 1001;
    /**
     * Request code passed by startTaskGuideForResult on the first tap of task type 16; its result
     * only redraws the task list.
     */
    private static final int taskGuideRequestCode = 1002;
    //签到日历展示信息
    private SignEntity signEntity;
    //一个月的签到日信息
    private List<SignDayInfo> signDays;
    //任务列表信息
    private List<TaskEntity> taskEntities;
    /**
     * Created lazily in refreshTaskList around taskEntities, so it reads that same list object
     * from then on.
     */
    private TaskAdapter taskAdapter;
    /**
     * Created lazily in updateSignView around signDays the first time the server returns a
     * non-empty calendar.
     */
    private SignDayAdapter signDayAdapter;
    /**
     * SignManager singleton: it supplies the cached sign entity at startup, runs sign requests and
     * saves the entity after a lucky bag is taken.
     */
    private SignManager taskManager;
    private TaskPresenter taskPresenter;
    /**
     * Filled by globalInfoListener and put into every task guide intent and the share builder; it
     * stays null until the presenter reports it.
     */
    private TaskListBean.DataBean.GlobalInfoBean globalInfo;
    //签到日历
    private GridView monthGrid;
    //任务标题栏
    private TitleBar titleBar;
    //任务列表
    private ListView taskList;
    /**
     * Sign tab: updateSignView makes it unclickable once today is signed and clickable while
     * logged in and unsigned.
     */
    private View signLayout;
    private TextView signTodayView;
    //明天签到累计
    private TextView signTomorrowView;
    //签到领取礼包图标
    private ImageView giftIcon;
    /**
     * Dimmed to 0.3 alpha in night mode by updateAlpha, together with hongbaoIcon.
     */
    private ImageView otherIcon;
    //签到
    private TextView signButton;
    //签到规则
    private TextView signRuleView;
    //今日日期
    private TextView todayDateView;
    //签到天数
    private TextView signedDaysView;
    private ImageView luckyBagIcon;
    //幸运礼包
    private RelativeLayout luckyContent;
    /**
     * Red dot on the lucky bag entry, visible only while logged in, the weekly present is on, the
     * bag can be taken today and it has not been taken.
     */
    private View luckyDot;
    /**
     * Opens the red packet flow through openRedPacket.
     */
    private View hongbaoButton;
    private ImageView hongbaoIcon;

    /**
     * The login state decides this text: plain while logged in, grey through an Html font tag
     * while logged out.
     */
    private TextView hongbaoLabel;
    private TextView hongbaoGetView;
    /**
     * Hidden until HongbaoCallback receives a result with code 1.
     */
    private View hongbaoContent;
    /**
     * Copied from the weekly present in SignCallback; a successful take in luckyBagCallback also
     * sets it to true.
     */
    private boolean luckyTaken = false;

    /**
     * True when the server reports the bag can be taken today (value 1); with luckyTaken it
     * decides the dot and whether a tap takes the bag or opens its details.
     */
    private boolean canTakeLuckyBag = false;
    /**
     * Weekly present status from the sign entity; while it is false a logged-in user does not see
     * the lucky bag entry.
     */
    private boolean weekPresentStatus = false;
    //任务列表是否加载完成
    private boolean taskLoaded = false;
    //签到列表是否加载完成
    private boolean signLoaded = false;
    //签到数据加载完成后自动签到
    private boolean needAutoSign = false;
    /**
     * Read from the launch intent; when true, initData records an action at startup.
     */
    private boolean needRefreshSignIcon = false;
    /**
     * Created on the first loadData and reused. It is dismissed by TaskListCallback, by
     * SignCallback or by refreshTaskList, whichever condition is met first.
     */
    private WProgressDialog progressDialog;
    //签到状态回调
    private SignCallback signCallback;
    //任务列表回调
    private TaskListCallback taskCallback;
    //幸运礼包弹窗提示
    private LucklybagTipDialog luckyBagTipDialog;
    private LucklybagTakeTipDialog luckyBagTakeTipDialog;
    private RedPacketInteractor redPacketInteractor;
    private HongbaoCallback hongbaoCallback;
    /**
     * Launch source from the intent; when it equals "hongbaoDialog", showLuckyBagTip leaves the
     * lucky bag views unchanged.
     */
    private String from;
    /**
     * Runs the delayed reloads; onDestroy clears its queue so those runnables cannot run after the
     * screen is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before setContentView so the layout inflates with the day or night
        // style. initViews needs the presenter and callbacks made in initData, and loadData needs
        // them too, so the order of the three calls matters.
        super.onCreate(savedInstanceState);
        if (AppConfig.nightMode) {
            setTheme(R.style.night_bonus);
        } else {
            setTheme(R.style.day_bonus);
        }
        setContentView(R.layout.activity_task_center);
        CommonUtils.applyDefaultStatusBar(this);
        initData();
        initViews();
        loadData();
        showGuidePop();
    }

    /**
     * 任务中心引导弹窗：服务端配置的弹窗，图片加载成功后显示
     */
    private void showGuidePop() {
        // The dialog is built before the request so the callback can show it. It only appears
        // after showGuide reports onShown and while the activity is not finishing. A null body
        // passes null data to showGuide, and network failure shows nothing.
        final TaskCenterGuideDialog guideDialog = new TaskCenterGuideDialog.Builder(this).create();
        TaskCenterDataManager.getInstance().requestGuidePop(new Callback<TaskCenterGuidePopBean>() {
            @Override
            public void onResponse(Call<TaskCenterGuidePopBean> call, Response<TaskCenterGuidePopBean> response) {
                TaskCenterGuidePopBean bean = response.body();
                guideDialog.showGuide(bean == null ? null : bean.getData(), new TaskCenterGuideListener() {
                    @Override
                    public void onShown() {
                        if (!isFinishing()) {
                            guideDialog.show();
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }

            @Override
            public void onFailure(Call<TaskCenterGuidePopBean> call, Throwable t) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Detaches the presenter and empties the handler queue, which holds the one-second task
        // reload and the 1.5-second post-login sign-in. It then drops the callbacks and dismisses
        // both lucky bag dialogs so no window stays attached to a dead activity.
        super.onDestroy();
        taskPresenter.detachView(this);
        handler.removeCallbacksAndMessages(null);
        if (null != hongbaoCallback) {
            hongbaoCallback = null;
        }
        if (null != signCallback) {
            signCallback = null;
        }
        if (null != taskCallback) {
            taskCallback = null;
        }

        if (null != luckyBagTipDialog) {
            luckyBagTipDialog.dismiss();
            luckyBagTipDialog = null;
        }
        if (null != luckyBagTakeTipDialog) {
            luckyBagTakeTipDialog.dismiss();
            luckyBagTakeTipDialog = null;
        }
    }

    /**
     * Reads launch flags, builds the collaborators and fills signDays from the cached sign entity,
     * so the calendar data exists before any network reply. A missing intent leaves every flag
     * false and from null.
     */
    private void initData() {
        //activity启动数据
        Intent intent = getIntent();
        if (null != intent) {
            needAutoSign = intent.getBooleanExtra("needAutoSign", false);
            from = intent.getStringExtra("from");
            needRefreshSignIcon = intent.getBooleanExtra("needRefreshSignIcon", false);
            if (needRefreshSignIcon) {
                ActionRecorder.getInstance().record(67);
            }
        }
        //任务管理类实例
        taskManager = SignManager.getInstance();
        //任务逻辑处理类对象
        taskPresenter = new TaskPresenter(getApplicationContext());
        //设置全局数据监听
        taskPresenter.setGlobalInfoListener(globalInfoListener);
        taskPresenter.attachView(this);
        //红包请求
        redPacketInteractor = new RedPacketInteractor(getApplicationContext());
        //数据初始化
        signEntity = taskManager.getSignEntity();
        // These list objects are later handed to the adapters, and every refresh clears and
        // refills them in place instead of replacing them.
        taskEntities = new ArrayList<>();
        signDays = new ArrayList<>();
        if (null != signEntity) {
            List<SignDayInfo> data = signEntity.getData();
            if (null != data) {
                signDays.addAll(data);
            }
        }
        signCallback = new SignCallback();
        taskCallback = new TaskListCallback();
        hongbaoCallback = new HongbaoCallback();
    }

    /**
     * Binds views and click listeners, then picks the red packet look from the login state. It
     * shows the local date as yyyy-MM-dd, which updateSignView replaces with the server's today
     * when the entity has one. It also starts a task list load, so loadData's delayed reload is a
     * second load.
     */
    private void initViews() {
        initTitleBar();
        //签到
        signLayout = findViewById(R.id.rl_tab);
        signTodayView = (TextView) findViewById(R.id.tv_sign_today);
        signTomorrowView = (TextView) findViewById(R.id.tv_sign_tomorrow);
        giftIcon = (ImageView) findViewById(R.id.iv_gift_icon);
        otherIcon = (ImageView) findViewById(R.id.iv_task_center_other);
        signButton = (TextView) findViewById(R.id.tv_sign);
        signedDaysView = (TextView) findViewById(R.id.tv_has_signed_days);
        //幸运礼包
        luckyBagIcon = (ImageView) findViewById(R.id.iv_luckbag);
        luckyContent = (RelativeLayout) findViewById(R.id.rl_lucklycontent);
        luckyDot = findViewById(R.id.luck_dot);
        todayDateView = (TextView) findViewById(R.id.tv_today_date);
        signRuleView = (TextView) findViewById(R.id.tv_sign_rule);
        monthGrid = (GridView) findViewById(R.id.gv_month);
        taskList = (ListView) findViewById(R.id.lv_task);
        // With a zero divider height, no line is drawn between task rows.
        taskList.setDividerHeight(0);

        signRuleView.setOnClickListener(viewClickListener);
        signLayout.setOnClickListener(viewClickListener);
        luckyContent.setOnClickListener(viewClickListener);
        taskList.setOnItemClickListener(itemClickListener);

        hongbaoIcon = (ImageView) findViewById(R.id.iv_hongbao);
        hongbaoContent = findViewById(R.id.ll_hongbao_content);
        hongbaoButton = findViewById(R.id.rl_hongbao);
        hongbaoLabel = (TextView) findViewById(R.id.tv_hongbao_get_label);
        hongbaoGetView = (TextView) findViewById(R.id.tv_hongbao_get);
        hongbaoButton.setOnClickListener(viewClickListener);
        // A logged-out user sees the offline icon and grey labels; showLoggedOutHongbao repeats
        // this same logged-out look after a login attempt.
        if (LoginHelper.getInstance(getApplicationContext()).isLogin()) {
            hongbaoIcon.setImageResource(R.drawable.icon_hongbao);
        } else {
            hongbaoIcon.setImageResource(R.drawable.icon_hongbao_unline);
            hongbaoLabel.setText(Html.fromHtml("<font color='#888888'>"+ CommonUtils.getString5(R.string.get_hundred_red_package)+"</font>"));
            hongbaoGetView.setText(Html.fromHtml("<font color='#888888'>"+ CommonUtils.getString5(R.string.see_share_come_to_get)+"</font>"));
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(date);
        todayDateView.setText(today);
        //加载任务列表
        taskPresenter.loadTaskList(taskCallback);
        updateSignView();
        updateAlpha();
    }


    /**
     * The title bar's back button goes through onBackPressed, so it behaves like the system back
     * key.
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.title_task_center));
        titleBar.showBottomDivider(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                onBackPressed();
            }
        });
    }


    /**
     * Starts a full refresh. Both loaded flags are reset so the callbacks can tell when the sign
     * and task data have each arrived. The task reload is posted one second after the sign
     * request, and the red packet check runs at once.
     */
    private void loadData() {
        //签到和任务列表没加载完成
        signLoaded = false;
        taskLoaded = false;
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        taskManager.requestSignEntity(this, true, signCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                taskPresenter.reloadTaskList(taskCallback);
            }
        }, 1000);
        redPacketInteractor.load(hongbaoCallback);
    }


    /**
     * Uses nineoldandroids ViewHelper to set alpha: 0.3 in night mode and 1.0 otherwise, applied
     * only to otherIcon and hongbaoIcon.
     */
    private void updateAlpha() {
        if (AppConfig.nightMode) {
            com.nineoldandroids.view.ViewHelper.setAlpha(otherIcon, 0.3F);
            com.nineoldandroids.view.ViewHelper.setAlpha(hongbaoIcon, 0.3F);
        } else {
            com.nineoldandroids.view.ViewHelper.setAlpha(otherIcon, 1.0F);
            com.nineoldandroids.view.ViewHelper.setAlpha(hongbaoIcon, 1.0F);
        }
    }

    /**
     * Creates the adapter on the first call and later only notifies it. Callers must change
     * taskEntities in place, since the adapter holds that exact list. The progress dialog is
     * closed here too, so a task list arrival alone ends the loading state.
     */
    private void refreshTaskList() {
        if (null == taskAdapter) {
            taskAdapter = new TaskAdapter(this, taskEntities);
            taskList.setAdapter(taskAdapter);
        }
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * LuckyBagPromptView callback: runs the same decision logic the sign result uses.
     */
    @Override
    public void displeyLucklyBagPrompt() {
        showLuckyBagTip();
    }

    /**
     * Dismisses whichever lucky bag dialogs exist, but keeps them so later calls can show them
     * again.
     */
    @Override
    public void hidenLucklyBagPrompt() {
        if (null != luckyBagTipDialog) {
            luckyBagTipDialog.dismiss();
        }
        if (null != luckyBagTakeTipDialog) {
            luckyBagTakeTipDialog.dismiss();
        }
    }

    /**
     * Decides lucky bag visibility and one-time tips. Logged out: the first call shows the intro
     * tip, sets the "lucklybag_inner" pref and shows the entry, and later calls hide the entry.
     * Logged in with the weekly present on, for example can-take true, taken false and both prefs
     * false: the dot shows, the take tip opens once and sets "lucklybagtakeTip", and the intro tip
     * waits because the take tip is showing. It stays unset and can appear on a later call.
     */
    private void showLuckyBagTip() {
        if (null != luckyContent && !"hongbaoDialog".equals(from)) {
            LoginHelper helper = LoginHelper.getInstance(this);
            if (!helper.isLogin()) {
                if (!EastnewsPrefs.getBoolean(this, "lucklybag_inner", false)) {
                    if (null == luckyBagTipDialog) {
                        luckyBagTipDialog = new LucklybagTipDialog(this);
                        luckyBagTipDialog.setOnContentClickListener(luckyBagClickListener);
                    }
                    luckyBagTipDialog.show();
                    EastnewsPrefs.putBoolean(this, "lucklybag_inner", true);
                    luckyContent.setVisibility(View.VISIBLE);
                    luckyDot.setVisibility(View.GONE);
                } else {
                    luckyContent.setVisibility(View.GONE);
                    luckyDot.setVisibility(View.GONE);
                }
            } else {
                if (weekPresentStatus) {
                    luckyContent.setVisibility(View.VISIBLE);
                    if (canTakeLuckyBag && !luckyTaken) {
                        luckyDot.setVisibility(View.VISIBLE);
                        if (!EastnewsPrefs.getBoolean(this, "lucklybagtakeTip", false)) {
                            if (null == luckyBagTakeTipDialog) {
                                luckyBagTakeTipDialog = new LucklybagTakeTipDialog(this);
                            }
                            luckyBagTakeTipDialog.show();
                            EastnewsPrefs.putBoolean(this, "lucklybagtakeTip", true);
                        }
                    } else {
                        luckyDot.setVisibility(View.GONE);
                    }
                    // The intro tip is held back while the take tip is on screen so two dialogs
                    // don't stack. Its pref is set only when it is actually shown.
                    if ((null == luckyBagTakeTipDialog || !luckyBagTakeTipDialog.isShowing()) && !EastnewsPrefs.getBoolean(this, "lucklybag_inner", false)) {
                        if (null == luckyBagTipDialog) {
                            luckyBagTipDialog = new LucklybagTipDialog(this);
                            luckyBagTipDialog.setOnContentClickListener(luckyBagClickListener);
                        }
                        luckyBagTipDialog.show();
                        EastnewsPrefs.putBoolean(this, "lucklybag_inner", true);
                    }
                } else {
                    luckyContent.setVisibility(View.GONE);
                    luckyDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Redraws the sign area from signEntity and does nothing while it is null. Logged in, it
     * compares round_num with last_sign_day. With round_num 7: signed today with last 6 shows the
     * courtesy text for tomorrow, and unsigned with last 6 shows the gift icon instead of the sign
     * button. Signed with last 7 hides the tomorrow line. Any other signed streak shows the
     * tomorrow bonus. Logged out, it forces the streak to 0 and shows the sign button.
     */
    private void updateSignView() {
        if (null != signEntity) {
            LoginHelper loginHelper = LoginHelper.getInstance(getApplicationContext());
            if (loginHelper.isLogin()) {
                signButton.setText(CommonUtils.getString5(R.string.text_sign));
            } else {
                signButton.setText(CommonUtils.getString5(R.string.drawer_right_tip_no_login));
            }
            if (null != signEntity.getToday()) {
                todayDateView.setText(signEntity.getToday());
            }

            if (AppConfig.nightMode) {
                // Night mode colours the streak number blue (#4b8fc4) and day mode red (#f44b50).
                // The branches below set this text again for each login and sign state.
                signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#4b8fc4>" + signEntity.getLast_sign_day() + "</font>天"));
            } else {
                signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#f44b50>" + signEntity.getLast_sign_day() + "</font>天"));
            }

            if (loginHelper.isLogin()) {
                //已登陆，根据签到情况显示
                if (signEntity.isToday_signed()) {// 今日已签到
                    giftIcon.setVisibility(View.GONE);
                    signButton.setVisibility(View.GONE);
                    signTodayView.setVisibility(View.VISIBLE);
                    signTomorrowView.setVisibility(View.VISIBLE);
                    if (signEntity.getRound_num() - 1 == signEntity.getLast_sign_day()) {
                        signTodayView.setVisibility(View.VISIBLE);
                        signTomorrowView.setText(CommonUtils.getString5(R.string.tomorrow_sign_courtesy));
                    } else if (signEntity.getRound_num() == signEntity.getLast_sign_day()) {
                        signTomorrowView.setVisibility(View.GONE);
                    } else if (signEntity.getRound_num() != signEntity.getLast_sign_day()) {
                        signTomorrowView.setVisibility(View.VISIBLE);
                        if (signEntity.getTomorrow_get_bonus() == 0) {
                            // The tomorrow line joins the tomorrow-sign label with the bonus
                            // number, for example a bonus of 20 appends "20".
                            signTomorrowView.setText(CommonUtils.getString5(R.string.tomorrow_sign) + signEntity.getTomorrow_get_bonus());
                        } else {
                            signTomorrowView.setText(CommonUtils.getString5(R.string.tomorrow_sign) + signEntity.getTomorrow_get_bonus());
                        }
                    }
                    if (signEntity.getToday_get_bonus() == 0) {
                        signTodayView.setText("+" + signEntity.getToday_get_bonus());
                    } else {
                        signTodayView.setText("+" + signEntity.getToday_get_bonus());
                    }
                    // Once today is signed, taps on the sign tab stop, so signIn is reached only
                    // while unsigned or logged out.
                    signLayout.setClickable(false);
                    signTodayView.setBackgroundResource(android.R.color.transparent);

                    if (AppConfig.nightMode) {
                        signLayout.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
                        signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#4b8fc4>" + signEntity.getLast_sign_day() + "</font>天"));
                    } else {
                        signLayout.setBackgroundResource(R.drawable.bg_task_center_sign_sharp);
                        signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#f44b50>" + signEntity.getLast_sign_day() + "</font>天"));
                    }
                } else {// 今日未签到
                    if (signEntity.getRound_num() - 1 == signEntity.getLast_sign_day()) {
                        giftIcon.setVisibility(View.VISIBLE);
                        signButton.setVisibility(View.GONE);
                    } else {// 签到图标显示
                        giftIcon.setVisibility(View.GONE);
                        signButton.setVisibility(View.VISIBLE);
                    }

                    if (AppConfig.nightMode) {
                        signLayout.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
                        signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#4b8fc4>" + signEntity.getLast_sign_day() + "</font>" + CommonUtils.getString5(R.string.day)));
                    } else {
                        signLayout.setBackgroundResource(R.drawable.bg_task_center_unsign_sharp);
                        signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#f44b50>" + signEntity.getLast_sign_day() + "</font>" + CommonUtils.getString5(R.string.day)));
                    }
                    // Unsigned: the tab accepts taps and the today and tomorrow bonus lines are
                    // hidden until the next sign result.
                    signLayout.setClickable(true);
                    signTodayView.setVisibility(View.GONE);
                    signTomorrowView.setVisibility(View.GONE);
                }
            } else {
                if (AppConfig.nightMode) {
                    signLayout.setBackgroundResource(R.drawable.bg_task_center_sign_sharp_night);
                    signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#4b8fc4>" + 0 + "</font>" + CommonUtils.getString5(R.string.day)));
                } else {
                    signLayout.setBackgroundResource(R.drawable.bg_task_center_unsign_sharp);
                    signedDaysView.setText(Html.fromHtml(CommonUtils.getString5(R.string.has_signed_continuous) + "<font color=#f44b50>" + 0 + "</font>" + CommonUtils.getString5(R.string.day)));
                }
                //未登陆，签到按钮显示
                signButton.setVisibility(View.VISIBLE);
                signTodayView.setVisibility(View.GONE);
                signTomorrowView.setVisibility(View.GONE);
                giftIcon.setVisibility(View.GONE);
            }
            //更新数据
            List<SignDayInfo> data = signEntity.getData();
            if (null != data && data.size() > 0) {
                signDays.clear();
                signDays.addAll(data);
                if (null == signDayAdapter) {
                    signDayAdapter = new SignDayAdapter(this, signDays);
                    monthGrid.setAdapter(signDayAdapter);
                } else {
                    signDayAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginHelper loginHelper = LoginHelper.getInstance(getApplicationContext());
        if (requestCode == 2
                || requestCode == 4
                || requestCode == 6
                || requestCode == 2001) {
            if (loginHelper.isLogin()) {
                signButton.setText(CommonUtils.getString5(R.string.text_sign));
                hongbaoIcon.setImageResource(R.drawable.icon_hongbao);
                hongbaoLabel.setText(CommonUtils.getString5(R.string.get_hundred_red_package));
                hongbaoGetView.setText(CommonUtils.getString5(R.string.see_share_come_to_get));
            } else {
                showLoggedOutHongbao();
            }
            //签到和任务需要刷新
            loadData();
        }
        if (requestCode == 10) {
            if (loginHelper.isLogin()) {
                signButton.setText(CommonUtils.getString5(R.string.text_sign));
                hongbaoIcon.setImageResource(R.drawable.icon_hongbao);
                hongbaoLabel.setText(CommonUtils.getString5(R.string.get_hundred_red_package));
                hongbaoGetView.setText(CommonUtils.getString5(R.string.see_share_come_to_get));
                // After login from the sign button it waits 1.5 seconds. If getSignState reports
                // -1 it signs in directly and reloads the task list; otherwise it runs the full
                // loadData.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (taskManager.getSignState(getApplicationContext()) == -1) {
                            signIn();
                            taskPresenter.reloadTaskList(taskCallback);
                        } else {
                            loadData();
                        }
                    }
                }, 1500);
            } else {
                showLoggedOutHongbao();
                loadData();
            }
        }
        if (requestCode == bonusRequestCode || requestCode == taskGuideRequestCode) {
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the logged-out sign label, offline icon and grey red packet texts, matching
     * initViews.
     */
    private void showLoggedOutHongbao() {
        signButton.setText(CommonUtils.getString5(R.string.drawer_right_tip_no_login));
        hongbaoIcon.setImageResource(R.drawable.icon_hongbao_unline);
        hongbaoLabel.setText(Html.fromHtml("<font color='#888888'>"+ CommonUtils.getString5(R.string.get_hundred_red_package)+"</font>"));
        hongbaoGetView.setText(Html.fromHtml("<font color='#888888'>"+ CommonUtils.getString5(R.string.see_share_come_to_get)+"</font>"));
    }

    /**
     * Click handler for the intro tip dialog's content. Logged out, it opens login with code 2,
     * whose result reloads the screen. Logged in, it opens the lucky bag details with the
     * presenter's task info cast to HashMap.
     */
    private View.OnClickListener luckyBagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginHelper helper = LoginHelper.getInstance(TaskCenterActivity.this);
            if (!helper.isLogin()) {
                startActivityForResult(new Intent(TaskCenterActivity.this, LoginActivity.class), 2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else {
                StatisticsReporter.report("133", "");
                Intent intent = new Intent();
                intent.putExtra("task", (HashMap) taskPresenter.getTaskInfo());
                intent.setClass(TaskCenterActivity.this, LucklyBagDetailActivity.class);
                TaskCenterActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * Shared handler for the sign rule, sign tab, lucky bag entry and red packet views, dispatched
     * on view id.
     */
    private View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sign_rule:
                    //签到规则跳转
                    StatisticsReporter.report("80", null);
                    // Task type 1 carries the sign rule. A null means the presenter has no task
                    // data yet, which is reported as a network failure.
                    TaskListBean.DataBean.EachInfoBean eachInfo = taskPresenter.getEachInfo(1);//获取到签到的任务
                    if (null != eachInfo) {
                        startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                    } else {
                        CommonUtils.showToast(CommonUtils.getString5(R.string.net_connect_failed));
                    }
                    break;
                case R.id.rl_tab://签到
                    StatisticsReporter.report("79", null);
                    signIn();
                    break;
                case R.id.rl_lucklycontent://幸运礼包
                    LoginHelper helper = LoginHelper.getInstance(TaskCenterActivity.this);
                    if (!helper.isLogin()) {
                        startActivityForResult(new Intent(TaskCenterActivity.this, LoginActivity.class), 2);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // Logged in, a tap takes the bag when it is available and untaken;
                        // otherwise it opens the details page.
                        if (canTakeLuckyBag && !luckyTaken) {
                            takeLuckyBag();
                            StatisticsReporter.report("132", "");
                        } else {
                            StatisticsReporter.report("133", "");
                            Intent intent = new Intent();
                            intent.putExtra("task", (HashMap) taskPresenter.getTaskInfo());
                            intent.setClass(TaskCenterActivity.this, LucklyBagDetailActivity.class);
                            TaskCenterActivity.this.startActivity(intent);
                        }
                    }
                    break;

                case R.id.rl_hongbao:
                    openRedPacket();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The row id, cast to int, is the task type; it picks the guide screen and the eachInfo sent
     * to it. Ids -50, -51 and -52 are ignored. A type with no eachInfo shows the network failure
     * toast.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int type = (int) id;
            // 这几类条目不响应点击
            if (type == -52 || type == -51 || type == -50) {
                return;
            }
            TaskListBean.DataBean.EachInfoBean eachInfo = taskPresenter.getEachInfo(type);
            if (null != eachInfo) {
                switch (type) {
                    case 8:
                        startTaskGuide(TaskGuideActivity.class, eachInfo, true);
                        break;

                    case 9: {
                        // The invite runs only when a logged-in account id is not "0"; the guide
                        // opens in either case.
                        String uid = "0";
                        LoginHelper loginHelper = LoginHelper.getInstance(TaskCenterActivity.this);
                        if (loginHelper.isLogin()) {
                            uid = loginHelper.getAccid();
                        }
                        if (!uid.equals("0")) {
                            InviteHelper inviteHelper = new InviteHelper();
                            inviteHelper.invite(TaskCenterActivity.this, uid);
                        }
                        startTaskGuide(TaskGuideActivity.class, eachInfo, true);
                    }
                    break;
                    case 6: {
                        StatisticsReporter.report("82", null);
                        share(eachInfo);
                    }
                    break;

                    case 10:
                        startTaskGuide(SubscribtTastGuideActivity.class, eachInfo, true);
                        break;

                    case 12:
                    {
                        StatisticsReporter.report("208", null);
                        // Types 12 to 16 each use their own pref. The first tap ever sets it and
                        // opens the guide for a result; later taps open it without one. Type 16's
                        // first tap uses taskGuideRequestCode, so its return only redraws the list
                        // instead of reloading.
                        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_hot_comment", false)) {
                            startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                        } else {
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "click_hot_comment", true);
                            startTaskGuide(TaskGuideActivity.class, eachInfo, true);
                        }
                    }
                    break;
                    case 13:
                    {
                        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_comment_be_zan", false)) {
                            startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                        } else {
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "click_comment_be_zan", true);
                            startTaskGuide(TaskGuideActivity.class, eachInfo, true);
                        }
                    }
                    break;
                    case 14:
                    {
                        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_comment_be_reply", false)) {
                            startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                        } else {
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "click_comment_be_reply", true);
                            startTaskGuide(TaskGuideActivity.class, eachInfo, true);
                        }
                    }
                    break;
                    case 15:
                    {
                        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_push_news", false)) {
                            startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                        } else {
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "click_push_news", true);
                            startTaskGuide(TaskGuideActivity.class, eachInfo, true);
                        }
                    }
                    break;

                    case 16:
                    {
                        if (EastnewsPrefs.getBoolean(CommonUtils.getContext(), "click_appreciate_the_advertising", false)) {
                            startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                        } else {
                            EastnewsPrefs.putBoolean(CommonUtils.getContext(), "click_appreciate_the_advertising", true);
                            startTaskGuideForResult(TaskGuideActivity.class, eachInfo, taskGuideRequestCode);
                        }
                    }
                    break;
                    default:
                        startTaskGuide(TaskGuideActivity.class, eachInfo, false);
                        break;
                }
            } else {
                CommonUtils.showToast(CommonUtils.getString5(R.string.net_connect_failed));
            }
        }
    };

    /**
     * Result of taking the lucky bag. On a body it shows the bonus, with a message that depends on
     * whether today is the last day of the week. It marks the bag taken, writes today_taked into
     * the cached entity and saves it, so later cached loads agree. It then re-runs
     * showLuckyBagTip, which hides the dot. A null response or body, or a failure, shows the
     * network error toast.
     */
    private Callback<LucklyBagEntity> luckyBagCallback = new Callback<LucklyBagEntity>() {
        @Override
        public void onResponse(Call<LucklyBagEntity> call, Response<LucklyBagEntity> response) {
            if (null != response) {
                LucklyBagEntity lucklyBagEntity = response.body();
                if (null != lucklyBagEntity) {
                    int bonus = lucklyBagEntity.getBonus();
                    if (taskManager.isTodayLastInWeek()) {
                        MToast.showToast(TaskCenterActivity.this, "+ " + bonus + CommonUtils.getString5(R.string.integral) + "    \n" + CommonUtils.getString5(R.string.received_all_awards), 0);
                    } else {
                        MToast.showToast(TaskCenterActivity.this, "+ " + bonus + CommonUtils.getString5(R.string.integral) + "    \n" + CommonUtils.getString5(R.string.award_issued_wallet), 0);
                    }
                    luckyTaken = true;
                    if (null != signEntity) {
                        WeekprensentEntity weekpresent = signEntity.getWeekpresent();
                        if (null != weekpresent) {
                            weekpresent.setToday_taked(1);
                            taskManager.saveSignEntity(TaskCenterActivity.this, signEntity);
                        }
                    }
                    showLuckyBagTip();
                    return;
                }
            }
            MToast.showToast(TaskCenterActivity.this, CommonUtils.getString5(R.string.get_fail_check_network), 0);
        }

        @Override
        public void onFailure(Call<LucklyBagEntity> call, Throwable t) {
            MToast.showToast(TaskCenterActivity.this, CommonUtils.getString5(R.string.get_fail_check_network), 0);
        }
    };
    /**
     * 任务列表
     */
    class TaskListCallback implements DataCallback {
        /**
         * Task list result. It sets taskLoaded and closes the dialog once the sign data is in and
         * no auto-sign is pending. A null or empty list keeps the rows already shown. The cast
         * assumes the presenter delivers a List of TaskEntity.
         */
        @Override
        public void onData(Object data) {
            taskLoaded = true;

            if (signLoaded && !needAutoSign) {
                //初始化，签到和任务
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (null != data) {
                List<TaskEntity> list = (List<TaskEntity>) data;
                if (null != list && list.size() != 0) {
                    taskEntities.clear();
                    taskEntities.addAll(list);
                    refreshTaskList();
                }
            }
        }
    }

    /**
     * Stores the presenter's global info for later guide intents and shares; the last value
     * reported wins.
     */
    private TaskPresenter.GlobalInfoListener globalInfoListener = new TaskPresenter.GlobalInfoListener() {
        @Override
        public void onGlobalInfo(TaskListBean.DataBean.GlobalInfoBean bean) {
            globalInfo = bean;
        }
    };

    /**
     * 签到
     */
    class SignCallback implements com.cyralin.eastfirst.common.data.remote.DataCallback {
        /**
         * Handles both the sign entity load and sign-in replies, since both requests use this one
         * callback. Null shows an error, and a non-SignEntity shows an error and returns without
         * updating. A missing weekly present keeps the previous lucky bag flags.
         */
        @Override

        public void onResult(Object data) {
            signLoaded = true;
            if (data == null) {
                CommonUtils.showToast(getResources().getString(R.string.get_data_error));
            } else {
                if (data instanceof SignEntity) {
                    signEntity = (SignEntity) data;
                    WeekprensentEntity weekpresent = signEntity.getWeekpresent();
                    if (null != weekpresent) {
                        weekPresentStatus = weekpresent.isStatus();
                        canTakeLuckyBag = weekpresent.getToday_can_take() == 1;
                        luckyTaken = weekpresent.getToday_taked() == 1;
                    }
                    //更新幸运礼包状态
                    showLuckyBagTip();
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.get_data_error));
                    return;
                }
                updateSignView();
                ActionRecorder.getInstance().record(68);
                // When the bag can be taken, the sign state is loaded with the task callback, so a
                // fresh task list also comes back; otherwise no callback is passed.
                if (canTakeLuckyBag) {
                    if (!needAutoSign) {
                        if (null != progressDialog) {
                            progressDialog.dismiss();
                        }
                    }
                    taskPresenter.loadSignState(weekPresentStatus, taskCallback);
                } else {
                    taskPresenter.loadSignState(weekPresentStatus, null);
                }
                // The flag is cleared before signing in, so the second reply through this same
                // callback does not sign again. Example: launched with needAutoSign true, the
                // first reply draws the entity and starts the sign-in, and the second redraws it
                // as signed.
                if (needAutoSign) {
                    needAutoSign = false;
                    taskManager.signIn(getApplicationContext(), signCallback);
                }
            }
        }
    }

    /**
     * Requests the bag for the current account id; the click handler only calls it while logged
     * in.
     */
    private void takeLuckyBag() {
        GetLucklyBagModel model = new GetLucklyBagModel();
        LoginHelper helper = LoginHelper.getInstance(TaskCenterActivity.this);
        model.takeLucklyBag(helper.getAccid(), luckyBagCallback);
    }

    /**
     * Logged out, it opens login with code 10, and onActivityResult then signs in after a delay.
     * Logged in without network, it shows a toast and sends no request. Otherwise the reply goes
     * to signCallback.
     */
    private void signIn() {
        LoginHelper helper = LoginHelper.getInstance(this);
        if (!helper.isLogin()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 10);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            //判断网络
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                CommonUtils.showToast(CommonUtils.getString5(R.string.net_connect_failed));
            } else {
                taskManager.signIn(this, signCallback);
            }
        }
    }

    /**
     * Shows the red packet area only for a result with code 1. Other codes or null leave its
     * visibility unchanged.
     */
    class HongbaoCallback implements DataCallback<DataResult> {
        @Override
        public void onData(DataResult dataResult) {
            if (null != dataResult && dataResult.getCode() == 1) {
                hongbaoContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The pending red packet check is cancelled first, so its reply cannot change the view after
     * the user has left for login or the integral page. Both branches use request code 6, so
     * returning reloads the screen.
     */
    private void openRedPacket() {
        //关闭请求
        redPacketInteractor.cancel();
        LoginHelper helper = LoginHelper.getInstance(this);
        if (!helper.isLogin()) {//未登录
            StatisticsReporter.report("147", "");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("from", 6);
            intent.putExtra("extra", ShareConstants.defaultUrl);
            startActivityForResult(intent, 6);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {//登录状态
            if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                CommonUtils.showToast(CommonUtils.getString5(R.string.net_connect_failed));
            } else {
                StatisticsReporter.report("146", "");
                Intent intent = new Intent(this, IntegralActivity.class);
                intent.putExtra("rurl", ShareConstants.defaultUrl);
                intent.putExtra("url", ShareConstants.defaultUrl);
                intent.putExtra("source", IntegralActivity.SOURCE);
                startActivityForResult(intent, 6);
            }
        }
    }


    /**
     * 启动任务引导页
     */
    private void startTaskGuide(Class<? extends Activity> cls, TaskListBean.DataBean.EachInfoBean eachInfo, boolean isResult) {
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("eachinfo", eachInfo);
        bundle.putSerializable("globalinfo", globalInfo);
        intent.putExtras(bundle);

        if (isResult) {
            startActivityForResult(intent, 2001);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Same extras as startTaskGuide but with the caller's request code; the type 16 first tap
     * passes taskGuideRequestCode here.
     */
    private void startTaskGuideForResult(Class<? extends Activity> cls, TaskListBean.DataBean.EachInfoBean eachInfo, int requestCode) {
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putSerializable("eachinfo", eachInfo);
        bundle.putSerializable("globalinfo", globalInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 邀请分享
     *
     * @param eachInfo
     */
    protected void share(TaskListBean.DataBean.EachInfoBean eachInfo) {
        LoginHelper helepr = LoginHelper.getInstance(this);
        if (helepr.isLogin()) {
            AccountInfo accountInfo = helepr.getAccountInfo();
            ShareBuilder builder = new ShareBuilder(this, "76");
            builder.setTitle(String.format(getString(R.string.invite_share_title), getString(R.string.app_name)));
            builder.setDescription(String.format(getString(R.string.invite_share_des), getString(R.string.app_name)));
            builder.setWeixinTitle(String.format(getString(R.string.invite_share_title), getString(R.string.app_name)));
            builder.setImage(DeviceUtils.getAppIcon(this));
            builder.setLink(ShareConstants.inviteUrl);
            builder.show();
            ((ShareOptions) builder).setMode(1);
            builder.setShareUrl(ShareConstants.inviteUrlPrefix + DeviceUtils.encode(accountInfo.getAccid()));
            builder.setEachInfo(eachInfo);
            builder.setGlobalInfo(globalInfo);
            builder.setStyle(ShareInviteFriendsDialog.INVITE_FRIENDS_SHARE_DIALOG_STYLE);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), 2);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
