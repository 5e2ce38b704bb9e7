/*
 * Shows the signed-in user's invite rewards: a pooled bonus that can be claimed once it reaches a
 * minimum, and three gift tiers unlocked by counts of successful invites. onCreate applies the day
 * or night theme, binds the views, then starts the rewards load. The load's result goes through
 * bonusCallback, which fills the labels and stores the parsed counts, statuses and balance in
 * fields. The claim buttons then send follow-up requests whose callbacks read those fields and
 * update the matching button. All three requests share one lazily created progress dialog, which
 * each callback dismisses whether the call succeeds or fails.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.hktoutiao.toutiao.R;
import com.nineoldandroids.view.ViewHelper;
import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.GetBonusEntity;
import com.cyralin.eastfirst.common.domain.model.GetGiftBagEntity;
import com.cyralin.eastfirst.common.domain.model.GetInviteFriendBonusModel;
import com.cyralin.eastfirst.common.domain.model.InviteFriendBonusEntity;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.Present;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 邀请好友奖励页面
 */
public class InviteRewardsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Buttons for the first, second and third gift tiers; GiftBagCallback picks among them by
     * tabIndex 0, 1 and 2, matching the order onClick passes.
     */
    private Button fiftyGetButton;
    private Button twoHundredFiftyGetButton;
    private Button fiveHundredGetButton;
    /**
     * getButton claims the pooled bonus; knowButton sits inside the prompt dialog and stays null
     * until showPromptDialog first builds that dialog.
     */
    private Button getButton, knowButton;
    private Button detailsButton;
    private RadioGroup radioGroup;
    private RadioButton divideRewardRadio;
    private RadioButton giftBagRadio;
    private View divideIntroView, giftBagIntroView, leftLine, rightLine;
    private ImageView leftImage, userImage;
    private TitleBar titleBar;
    private TextView titleText, nicknameText, totalNumberText, integralNumberText, earnMoneyText,
            invitePeopleText, fiftyText, twoHundredFiftyText, fiveHundredText, rewardsRuleText, divideRewardsRuleText, integralText;
    /**
     * Shared by all three requests and created on first use, so a second request before a response
     * reuses the same dialog instance.
     */
    private WProgressDialog progressDialog;
    /**
     * Refreshed from LoginHelper before each request rather than cached once, so a sign-in change
     * is picked up on the next claim.
     */
    private LoginInfo loginInfo;
    /**
     * Parsed in bonusCallback from success_active_nums; if that parse fails it keeps its previous
     * value (0 before any load), and the three tier checks compare against it.
     */
    private int successActiveCount;
    /**
     * Invite thresholds of the three tiers, parsed from present_invitation_num; a tier's button
     * stays disabled while successActiveCount is below its threshold.
     */
    private int firstPresentCount;
    private int secondPresentCount;
    private int thirdPresentCount;
    /**
     * Both set in bonusCallback: minTakeBonus from min_take_bonus, bonusBalance by parsing the
     * untaken-bonus label back to an int; getBonusCallback subtracts the claimed amount from
     * bonusBalance.
     */
    private int minTakeBonus;
    private int bonusBalance;
    /**
     * Per-tier taked_status as an int; bonusCallback maps 1 to an enabled button with the get
     * label, 2 to the yet_get label and 0 to the no_get label.
     */
    private int firstTakenStatus;
    private int secondTakenStatus;
    private int thirdTakenStatus;
    /**
     * Raw present_invitation_num strings of the three tiers; onClick passes them unchanged as the
     * abonus_id argument of requestGiftBag.
     */
    private String firstInvitationNum;
    private String secondInvitationNum;
    private String thirdInvitationNum;
    /**
     * Raw present_bonus strings; the labels show them divided by 100 with integer division.
     */
    private String firstPresentBonus;
    private String secondPresentBonus;
    private String thirdPresentBonus;
    private String bonusText;
    private String successActiveNums;
    /**
     * Built once on first use and reused; only its two texts change between calls.
     */
    private Dialog promptDialog;

    private TextView fontOneText;
    private TextView fontTwoText;

    /**
     * Last body of the rewards load; null until a response with a body arrives, and the two rules
     * links check it before opening the rules page.
     */
    private InviteFriendBonusEntity bonusEntity;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before setContentView so the inflated layout takes the day or
        // night style.
        super.onCreate(savedInstanceState);
        if (AppConfig.isNightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        CommonUtils.applyDefaultStatusBar(this);
        setContentView(R.layout.activity_invite_bonus);
        // Views must be bound before the next three calls, since each of them reads fields that
        // initViews assigns.
        initViews();
        initRewardTabs();
        loadInviteBonus();
        initUserImage();
    }

    private void initViews() {
        initTitleBar();
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        totalNumberText = (TextView) findViewById(R.id.tv_total_number);
        integralNumberText = (TextView) findViewById(R.id.text_integral_number);
        integralText = (TextView) findViewById(R.id.text_integral);
        earnMoneyText = (TextView) findViewById(R.id.tv_earn_money);
        invitePeopleText = (TextView) findViewById(R.id.tv_invite_penplenumber);
        fiftyText = (TextView) findViewById(R.id.tv_fifty);
        twoHundredFiftyText = (TextView) findViewById(R.id.tv_two_hundred_and_fifty);
        fiveHundredText = (TextView) findViewById(R.id.tv_five_hundred);
        rewardsRuleText = (TextView) findViewById(R.id.tv_rewards_rule);
        divideRewardsRuleText = (TextView) findViewById(R.id.tv_divide_rewards_rule);
        leftImage = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        userImage = (ImageView) findViewById(R.id.iv_usr_image);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup_bar);
        divideRewardRadio = (RadioButton) findViewById(R.id.radio_divide_reward);
        giftBagRadio = (RadioButton) findViewById(R.id.radio_giftbag);
        leftLine = findViewById(R.id.line_bottom_lefttwo);
        rightLine = findViewById(R.id.line_bottom_rightone);
        divideIntroView = findViewById(R.id.introduce_invite_divide_reward);
        giftBagIntroView = findViewById(R.id.introduce_invite_giftbag);
        getButton = (Button) findViewById(R.id.btn_get);
        detailsButton = (Button) findViewById(R.id.btn_divide_reward_details);
        fiftyGetButton = (Button) findViewById(R.id.btn_fifty_get);
        twoHundredFiftyGetButton = (Button) findViewById(R.id.btn_twohundredfifty_get);
        fiveHundredGetButton = (Button) findViewById(R.id.btn_fivehundred_get);

        // The activity is the click listener for every control, and onClick tells them apart by
        // view id.
        rewardsRuleText.setOnClickListener(this);
        divideRewardsRuleText.setOnClickListener(this);
        detailsButton.setOnClickListener(this);
        getButton.setOnClickListener(this);
        fiftyGetButton.setOnClickListener(this);
        twoHundredFiftyGetButton.setOnClickListener(this);
        fiveHundredGetButton.setOnClickListener(this);

        // Switching tabs shows one intro view and hides the other. The selected tab's underline
        // gets the highlight color, while the other underline is painted in the page background so
        // it looks hidden.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_divide_reward:
                        StatisticsReporter.report("98", null);
                        // In night mode both tab texts use text_color6, so only the underlines
                        // mark the selection; in day mode the selected text uses text_color2 and
                        // the other uses text_color.
                        if (AppConfig.isNightMode) {
                            divideIntroView.setVisibility(View.VISIBLE);
                            giftBagIntroView.setVisibility(View.GONE);
                            divideRewardRadio.setTextColor(CommonUtils.getColor3(R.color.text_color6));
                            leftLine.setBackgroundColor(CommonUtils.getColor3(R.color.text_color6));
                            giftBagRadio.setTextColor(CommonUtils.getColor3(R.color.text_color6));
                            rightLine.setBackgroundColor(CommonUtils.getColor3(R.color.layout_bg_night_color));
                        } else {
                            divideIntroView.setVisibility(View.VISIBLE);
                            giftBagIntroView.setVisibility(View.GONE);
                            divideRewardRadio.setTextColor(CommonUtils.getColor3(R.color.text_color2));
                            leftLine.setBackgroundColor(CommonUtils.getColor3(R.color.text_color2));
                            giftBagRadio.setTextColor(CommonUtils.getColor3(R.color.text_color));
                            rightLine.setBackgroundColor(CommonUtils.getColor3(R.color.bg_pager));
                        }
                        break;
                    case R.id.radio_giftbag:
                        StatisticsReporter.report("99", null);
                        if (AppConfig.isNightMode) {
                            divideIntroView.setVisibility(View.GONE);
                            giftBagIntroView.setVisibility(View.VISIBLE);
                            divideRewardRadio.setTextColor(CommonUtils.getColor3(R.color.text_color6));
                            leftLine.setBackgroundColor(CommonUtils.getColor3(R.color.layout_bg_night_color));
                            giftBagRadio.setTextColor(CommonUtils.getColor3(R.color.text_color6));
                            rightLine.setBackgroundColor(CommonUtils.getColor3(R.color.text_color6));
                        } else {
                            divideIntroView.setVisibility(View.GONE);
                            giftBagIntroView.setVisibility(View.VISIBLE);
                            divideRewardRadio.setTextColor(CommonUtils.getColor3(R.color.text_color));
                            leftLine.setBackgroundColor(CommonUtils.getColor3(R.color.bg_pager));
                            giftBagRadio.setTextColor(CommonUtils.getColor3(R.color.text_color2));
                            rightLine.setBackgroundColor(CommonUtils.getColor3(R.color.text_color2));
                        }
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.invite_rewards));
        // The left title button only closes the page; nothing is saved, and any pending callback
        // still runs against this instance.
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showLeftSecondBtn(true);
    }

    /***
     * 红利和礼包页面
     */
    public void initRewardTabs() {
        // Sets the first-load look of the divide tab: highlighted text and underline, with its
        // intro view shown. The gift tab keeps its layout defaults until the radio group fires.
        if (AppConfig.isNightMode) {
            divideRewardRadio.setTextColor(CommonUtils.getColor3(R.color.text_color6));
            leftLine.setBackgroundColor(CommonUtils.getColor3(R.color.text_color6));
            divideIntroView.setVisibility(View.VISIBLE);
            giftBagIntroView.setVisibility(View.GONE);
        } else {
            divideRewardRadio.setTextColor(CommonUtils.getColor3(R.color.text_color2));
            leftLine.setBackgroundColor(CommonUtils.getColor3(R.color.text_color2));
            divideIntroView.setVisibility(View.VISIBLE);
            giftBagIntroView.setVisibility(View.GONE);
        }
    }

    /**
     * 提示信息弹窗
     */
    private void showPromptDialog(String fontOne, String fontTwo) {
        // The dialog, its window flags and its three child views are set up only once; on later
        // calls the text views already exist, so only the texts change.
        if (promptDialog == null) {
            promptDialog = new Dialog(InviteRewardsActivity.this, R.style.get_dialog_style);
            promptDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            promptDialog.getWindow().setGravity(Gravity.CENTER);
            promptDialog.setContentView(R.layout.dialog_prompt);
            knowButton = (Button) promptDialog.findViewById(R.id.btn_know);
            fontOneText = (TextView) promptDialog.findViewById(R.id.tv_fontone);
            fontTwoText = (TextView) promptDialog.findViewById(R.id.tv_fonttwo);
        }
        fontOneText.setText(fontOne);
        fontTwoText.setText(fontTwo);
        promptDialog.show();
        // The dismiss listener is attached again on each call, which replaces the earlier listener
        // on the same button.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
            }
        });
    }

    /**
     * 显示用户信息，并从服务器加载邀请好友奖励信息
     */
    public void loadInviteBonus() {
        LoginHelper loginHelper = LoginHelper.getInstance(this);
        // With no login info the request still goes out, using account id "0"; the claim requests
        // instead return early.
        String accId = "0";
        loginInfo = loginHelper.getLoginInfo(this);
        if (loginInfo != null) {
            String nickName = loginInfo.getNickname();
            if (!TextUtils.isEmpty(nickName)) {
                // An empty nickname leaves the layout's default text in place.
                nicknameText.setText(nickName);
            }
            loginInfo.getFigureurl();
            loginHelper.loadAvatar(userImage, loginInfo);
            accId = loginInfo.getAccid();
        }

        // The dialog is shown before the request starts and dismissed in both branches of
        // bonusCallback.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();

        GetInviteFriendBonusModel model = new GetInviteFriendBonusModel();
        // The result arrives asynchronously in bonusCallback, which fills every label and sets the
        // state of each claim button.
        model.getInviteFriendBonus(this, accId, bonusCallback);
    }

    /**
     * 初始化用户头像
     */
    public void initUserImage() {
        if (AppConfig.isNightMode) {
            // Dims the avatar to 40% opacity in night mode; day mode sets it back to fully opaque.
            ViewHelper.setAlpha(userImage, 0.4f);
        } else {
            ViewHelper.setAlpha(userImage, 1f);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rewards_rule:
                StatisticsReporter.report("104", null);
                // The rules HTML comes from the loaded rewards body, so before a successful load
                // this shows the not-connected toast instead.
                if (bonusEntity == null) {
                    MToast.showToast(this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
                } else {
                    openRulesPage(bonusEntity.data.present.getHtml_base64ed());
                }
                break;
            case R.id.btn_fifty_get:
                StatisticsReporter.report("102", null);
                // Each tier button sends its own invitation number and its index 0, 1 or 2, so the
                // response updates the button that was pressed.
                requestGiftBag(firstInvitationNum, 0);
                break;
            case R.id.btn_twohundredfifty_get:
                StatisticsReporter.report("102", null);
                requestGiftBag(secondInvitationNum, 1);
                break;
            case R.id.btn_fivehundred_get:
                StatisticsReporter.report("102", null);
                requestGiftBag(thirdInvitationNum, 2);
                break;
            case R.id.btn_get:
                StatisticsReporter.report("100", null);
                requestBonus();
                break;
            case R.id.tv_divide_rewards_rule:
                StatisticsReporter.report("102", null);
                if (bonusEntity == null) {
                    MToast.showToast(this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
                } else {
                    openRulesPage(bonusEntity.data.commission.getHtml_base64ed());
                }
                break;
            case R.id.btn_divide_reward_details:
                StatisticsReporter.report("101", null);
                // The intent is stored in a field but only used here to open the details page.
                intent = new Intent();
                intent.setClass(getApplicationContext(), DivideRewardDetailsActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 领取红利接口请求
     */
    private void requestBonus() {
        GetInviteFriendBonusModel model = new GetInviteFriendBonusModel();
        // Reloads login info on every claim. Unlike loadInviteBonus there is no "0" fallback, so
        // without login info no claim is sent.
        loginInfo = LoginHelper.getInstance(this).getLoginInfo(this);
        if (loginInfo == null) {
            return;
        }
        String accid = loginInfo.getAccid();
        // Same lazy creation as in loadInviteBonus; getBonusCallback dismisses the dialog on both
        // success and failure.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        model.getBonus(this, accid, getBonusCallback);
    }

    /**
     * 领取礼包接口请求
     */
    private void requestGiftBag(String abonus_id, int tabIndex) {
        // Unlike the pooled claim, each call gets a new GiftBagCallback that carries the tier
        // index.
        GetInviteFriendBonusModel model = new GetInviteFriendBonusModel();
        loginInfo = LoginHelper.getInstance(this).getLoginInfo(this);
        // Without login info the method returns before the progress dialog is shown, so nothing
        // needs dismissing.
        if (loginInfo == null) {
            return;
        }
        String accid = loginInfo.getAccid();
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
        model.getGiftBag(this, accid, abonus_id, new GiftBagCallback(tabIndex));
    }

    /**
     * 打开返利规则页面
     */
    @SuppressLint("NewApi")
    private void openRulesPage(String ruleText) {
        //Base64 解码
        if (TextUtils.isEmpty(ruleText)) {
            CommonUtils.showToast(CommonUtils.getString5(R.string.net_connect_failed));
        } else {
            // The decoded bytes become a String in the platform default charset, and the result is
            // passed to IntegralActivity as the html extra.
            String text = new String(Base64.decode(ruleText.getBytes(), Base64.DEFAULT));
            Intent intent = new Intent(this, IntegralActivity.class);
            intent.putExtra("url", "url");
            intent.putExtra("html", text);
            intent.putExtra("source", IntegralActivity.SOURCE_INVITE_REWARDS);
            startActivity(intent);
            // Plays the slide-in-right transition instead of the default animation.
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Handles the rewards load. On failure it only closes the progress dialog, so labels and
     * buttons keep their layout defaults.
     */
    private retrofit2.Callback<InviteFriendBonusEntity> bonusCallback = new retrofit2.Callback<InviteFriendBonusEntity>() {
        @Override
        public void onFailure(Call<InviteFriendBonusEntity> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onResponse(Call<InviteFriendBonusEntity> call, Response<InviteFriendBonusEntity> response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The body is stored before the null check, so a response without a body also resets
            // bonusEntity to null and blocks the rules links.
            bonusEntity = response.body();
            if (bonusEntity == null) {
                MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
            } else {
                Log.e("tag", "html==>" + bonusEntity.data.commission.getHtml_base64ed());
                String penple = getString(R.string.penple);
                String totalNumber = bonusEntity.data.commission.getInvitation_nums();
                // A null or empty count shows the testing_number placeholder followed by the
                // people suffix; otherwise the raw count is shown with that suffix.
                if (totalNumber == null || totalNumber.equals("")) {
                    totalNumberText.setText(getString(R.string.testing_number) + penple);
                } else {
                    totalNumberText.setText(totalNumber + penple);
                }

                String integralNumber = bonusEntity.data.commission.getUntaked_bonus();
                if (integralNumber == null || integralNumber.equals("")) {
                    integralNumberText.setText(getString(R.string.testing_number));
                } else {
                    integralNumberText.setText(integralNumber);
                }

                String earnMoneyNumber = bonusEntity.data.commission.getFriend_own_you();
                try {
                    // Parsing runs before the null and empty checks, so a null or empty value
                    // throws and reaches the catch, leaving the label unchanged; example: "250"
                    // becomes 250f / 100 = 2.5, shown as "2.5", while "0" shows the placeholder.
                    String resMoneyString = String.valueOf(Float.valueOf(earnMoneyNumber) / 100);
                    if (earnMoneyNumber == null || earnMoneyNumber.equals("") || earnMoneyNumber.equals("0")) {
                        earnMoneyText.setText(getString(R.string.testing_number));
                    } else {
                        earnMoneyText.setText(resMoneyString);
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }

                //成功邀请人数
                successActiveNums = bonusEntity.data.present.getSuccess_active_nums();
                if (successActiveNums == null || successActiveNums.equals("")) {
                    invitePeopleText.setText(getString(R.string.testing_number));
                } else {
                    invitePeopleText.setText(successActiveNums);
                }
                try {
                    // Integer.valueOf throws NumberFormatException for both null and non-numeric
                    // text, so a bad count leaves successActiveCount at its previous value.
                    successActiveCount = Integer.valueOf(successActiveNums);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Indexes 0, 1 and 2 are read with no size check, so the list needs at least three
                // entries; List.get throws IndexOutOfBoundsException for fewer, and these calls
                // are not inside a try.
                List<Present.Present_list> presentList = bonusEntity.data.present.present_list;
                //第一条礼包记录
                String firstTakedStatus = presentList.get(0).getTaked_status();
                firstInvitationNum = presentList.get(0).getPresent_invitation_num();
                firstPresentBonus = presentList.get(0).getPresent_bonus();
                String invite = getString(R.string.invite);
                String friendRewards = getString(R.string.friend_rewards);
                String yuan = getString(R.string.yuan);
                try {
                    firstTakenStatus = Integer.valueOf(firstTakedStatus);
                    firstPresentCount = Integer.valueOf(firstInvitationNum);
                    // Integer division by 100, so a bonus of "5000" shows 50 and "150" shows 1. If
                    // any field in this block fails to parse, the label is skipped and the fields
                    // after it keep earlier values.
                    int firstPresent = Integer.valueOf(firstPresentBonus) / 100;
                    fiftyText.setText(invite + firstPresentCount + friendRewards + firstPresent + yuan);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //第二条礼包记录
                String secondTakedStatus = presentList.get(1).getTaked_status();
                secondInvitationNum = presentList.get(1).getPresent_invitation_num();
                secondPresentBonus = presentList.get(1).getPresent_bonus();
                try {
                    secondTakenStatus = Integer.valueOf(secondTakedStatus);
                    secondPresentCount = Integer.valueOf(secondInvitationNum);
                    int secondPresent = Integer.valueOf(secondPresentBonus) / 100;
                    twoHundredFiftyText.setText(invite + secondPresentCount + friendRewards + secondPresent + yuan);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //第三条礼包记录
                String thirdTakedStatus = presentList.get(2).getTaked_status();
                thirdInvitationNum = presentList.get(2).getPresent_invitation_num();
                thirdPresentBonus = presentList.get(2).getPresent_bonus();
                try {
                    thirdTakenStatus = Integer.valueOf(thirdTakedStatus);
                    thirdPresentCount = Integer.valueOf(thirdInvitationNum);
                    int thirdPresent = Integer.valueOf(thirdPresentBonus) / 100;
                    fiveHundredText.setText(invite + thirdPresentCount + friendRewards + thirdPresent + yuan);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //瓜分红利
                String minBonus = bonusEntity.data.commission.getMin_take_bonus();
                String divideRewards = getString(R.string.divide_rewards_total);
                String integral = getString(R.string.integral_can_get);
                try {
                    // bonusBalance is read back from the label just set above; when that label
                    // holds the placeholder the parse throws, and bonusBalance keeps its previous
                    // value.
                    minTakeBonus = Integer.valueOf(minBonus);
                    integralText.setText(divideRewards + minTakeBonus + integral);
                    bonusText = integralNumberText.getText().toString();
                    bonusBalance = Integer.valueOf(bonusText);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The condition holds only when the balance is strictly below the minimum. For
                // example, balance 30 with minimum 50 leaves the button unclickable with its
                // layout styling; balance 50 or 80 enables it with the blue background.
                if (bonusBalance <= minTakeBonus && minTakeBonus != bonusBalance) {
                    getButton.setClickable(false);
                } else {
                    getButton.setClickable(true);
                    getButton.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    getButton.setTextColor(CommonUtils.getColor3(R.color.activity_background));
                }

                // A tier unlocks once the success count reaches its threshold. With threshold 50,
                // a count of 49 gives no_get; a count of 50 falls through to the status checks,
                // where status 1 enables the get button.
                if (successActiveCount <= firstPresentCount && successActiveCount != firstPresentCount) {
                    fiftyGetButton.setClickable(false);
                    fiftyGetButton.setText(R.string.no_get);
                } else if (firstTakenStatus == 1) {
                    fiftyGetButton.setClickable(true);
                    fiftyGetButton.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    fiftyGetButton.setTextColor(CommonUtils.getColor3(R.color.partlayout_background));
                    fiftyGetButton.setText(R.string.get);
                } else if (firstTakenStatus == 2) {
                    fiftyGetButton.setClickable(false);
                    fiftyGetButton.setText(R.string.yet_get);
                } else if (firstTakenStatus == 0) {
                    // A status other than 0, 1 or 2 matches no branch, so the button keeps
                    // whatever state it had before.
                    fiftyGetButton.setClickable(false);
                    fiftyGetButton.setText(R.string.no_get);
                }

                if (successActiveCount <= secondPresentCount && successActiveCount != secondPresentCount) {
                    twoHundredFiftyGetButton.setClickable(false);
                    twoHundredFiftyGetButton.setText(R.string.no_get);
                } else if (secondTakenStatus == 1) {
                    twoHundredFiftyGetButton.setClickable(true);
                    twoHundredFiftyGetButton.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    twoHundredFiftyGetButton.setTextColor(CommonUtils.getColor3(R.color.partlayout_background));
                    twoHundredFiftyGetButton.setText(R.string.get);
                } else if (secondTakenStatus == 2) {
                    twoHundredFiftyGetButton.setClickable(false);
                    twoHundredFiftyGetButton.setText(R.string.yet_get);
                } else if (secondTakenStatus == 0) {
                    twoHundredFiftyGetButton.setClickable(false);
                    twoHundredFiftyGetButton.setText(R.string.no_get);
                }

                if (successActiveCount <= thirdPresentCount && successActiveCount != thirdPresentCount) {
                    fiveHundredGetButton.setClickable(false);
                    fiveHundredGetButton.setText(R.string.no_get);
                } else if (thirdTakenStatus == 1) {
                    fiveHundredGetButton.setClickable(true);
                    fiveHundredGetButton.setBackgroundResource(R.drawable.sharp_bule_get_reward);
                    fiveHundredGetButton.setTextColor(CommonUtils.getColor3(R.color.partlayout_background));
                    fiveHundredGetButton.setText(R.string.get);
                } else if (thirdTakenStatus == 2) {
                    fiveHundredGetButton.setClickable(false);
                    fiveHundredGetButton.setText(R.string.yet_get);
                } else if (thirdTakenStatus == 0) {
                    fiveHundredGetButton.setClickable(false);
                    fiveHundredGetButton.setText(R.string.no_get);
                }
            }
        }
    };

    /**
     * Handles one gift-tier claim; tabIndex is fixed when the request is made, so each response
     * updates the button of the tier that sent it.
     */
    private class GiftBagCallback implements retrofit2.Callback<GetGiftBagEntity> {

        private int tabIndex;

        public GiftBagCallback(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onResponse(Call<GetGiftBagEntity> call, Response<GetGiftBagEntity> response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            GetGiftBagEntity giftEntity = response.body();
            if (giftEntity == null) {
                MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
            } else {
                String giftBagYet = getString(R.string.giftbag_yet);
                String cheakTakenGift = getString(R.string.cheak);
                String networkStatus = getString(R.string.no_network);
                String laterTrial = getString(R.string.later_trial);
                // On success the tier's button is disabled and restyled as already taken, and a
                // confirmation prompt is shown; the taked_bonus values read in each case are not
                // used.
                if (giftEntity.getStatus()) {
                    switch (tabIndex) {
                        case 0:
                            giftEntity.data.getTaked_bonus();
                            fiftyGetButton.setClickable(false);
                            fiftyGetButton.setBackgroundResource(R.drawable.sharp_bule_no_reward);
                            fiftyGetButton.setTextColor(CommonUtils.getColor3(R.color.text_color4));
                            fiftyGetButton.setText(R.string.yet_get);
                            showPromptDialog(giftBagYet, cheakTakenGift);
                            break;
                        case 1:
                            giftEntity.data.getTaked_bonus();
                            twoHundredFiftyGetButton.setClickable(false);
                            twoHundredFiftyGetButton.setBackgroundResource(R.drawable.sharp_bule_no_reward);
                            twoHundredFiftyGetButton.setTextColor(CommonUtils.getColor3(R.color.text_color4));
                            twoHundredFiftyGetButton.setText(R.string.yet_get);
                            showPromptDialog(giftBagYet, cheakTakenGift);
                            break;
                        case 2:
                            giftEntity.data.getTaked_bonus();
                            fiveHundredGetButton.setClickable(false);
                            fiveHundredGetButton.setBackgroundResource(R.drawable.sharp_bule_no_reward);
                            fiveHundredGetButton.setTextColor(CommonUtils.getColor3(R.color.text_color4));
                            fiveHundredGetButton.setText(R.string.yet_get);
                            showPromptDialog(giftBagYet, cheakTakenGift);
                            break;
                    }
                } else {
                    // A body with a false status shows the no-network and try-later texts in the
                    // prompt dialog, and the button stays as it was.
                    showPromptDialog(networkStatus, laterTrial);
                }
            }
        }

        @Override
        public void onFailure(Call<GetGiftBagEntity> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Handles the pooled-bonus claim; a body whose status is false does nothing beyond closing the
     * progress dialog.
     */
    private retrofit2.Callback<GetBonusEntity> getBonusCallback = new retrofit2.Callback<GetBonusEntity>() {
        @Override
        public void onResponse(Call<GetBonusEntity> call, Response<GetBonusEntity> response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            GetBonusEntity goldEntity = response.body();
            if (goldEntity == null) {
                MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
            } else if (goldEntity.getStatus()) {
                String resetGold = goldEntity.data.getTaked_bonus();
                try {
                    int takeBonus = Integer.valueOf(resetGold);
                    // Subtracts the claimed amount from the balance stored by the last load; for
                    // example, 80 - 50 = 30 is shown. bonusBalance itself is not updated.
                    int lessGold = bonusBalance - takeBonus;
                    integralNumberText.setText(String.valueOf(lessGold));
                    // The button is disabled and marked as taken only after the amount parses; if
                    // it fails, the catch leaves the button enabled and shows no success toast.
                    getButton.setClickable(false);
                    getButton.setBackgroundResource(R.drawable.sharp_get_reward);
                    getButton.setText(R.string.yet_get);
                    getButton.setTextColor(CommonUtils.getColor3(R.color.get_rewards));
                    MToast.showToast(InviteRewardsActivity.this, "领取成功", Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<GetBonusEntity> call, Throwable t) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            MToast.showToast(InviteRewardsActivity.this, getString(R.string.net_not_connect), Toast.LENGTH_SHORT);
        }
    };
}
