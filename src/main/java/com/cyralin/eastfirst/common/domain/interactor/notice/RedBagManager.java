/*
 * Decides when the invitation red bag dialogs and the bind-phone prompt appear over its activity.
 * onVisibilityChanged(true) calls checkRedBag, which requests invite info for a logged-in account
 * while active, with up to two retries on failure. The response marks the account as handled in
 * preferences, keeps the invite data on a first login and picks a dialog. That dialog shows now if
 * resumed, or is deferred through pendingDialog until the next visible call. When the account can
 * still bind a phone, the red bag dialog arms a per-user flag that makes the bind-phone dialog
 * show on a later visible call, which clears the flag. setActive(true) must be called before any
 * request goes out.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import com.cyralin.common.util.format.NumberUtils;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;
import com.cyralin.eastfirst.common.domain.model.InviteFriendNewCheckInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.InputInviteFriendCodeActivity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.BindPhoneDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.HaveReceivedRedBagTipDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.RedBagTipDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.utils.helper.StatisticsReporter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请红包及绑定手机弹窗管理
 */
public class RedBagManager {

    /**
     * Counts failed invite-info requests for this instance; the third failure stops the retries.
     */
    private int failedAttempts;
    private String bindPhoneReward;
    private String geterMoney;
    private String senderMoney;
    private final Activity activity;
    /**
     * resumed decides whether a dialog can be shown now, while active decides whether checkRedBag
     * may send a request at all.
     */
    private boolean resumed;
    private boolean active;
    /**
     * Set when a dialog was due while the activity was not resumed. onVisibilityChanged shows it
     * later, and while it is set checkRedBag sends no new request.
     */
    private boolean pendingDialog;
    private boolean redBagRequesting;
    private InviteFriendNewCheckInfo inviteInfo;
    private RedBagTipDialog redBagDialog;
    private BindPhoneDialog bindPhoneDialog;
    private HaveReceivedRedBagTipDialog receivedRedBagDialog;
    public static final String RED_BAG_SHOW_KEY = "KEY_CACHE_RED_BAG_SHOW";
    public static final String BIND_PHONE_DIALOG_KEY = "key_cache_bind_phone_dialog_need_show";

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public RedBagManager(Activity activity) {
        this.activity = activity;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    /**
     * The flag is stored per account: accid "123" reads key KEY_CACHE_RED_BAG_SHOW123, while a
     * logged-out user or a null accid reads the bare key.
     */
    public boolean hasShownRedBag() {
        String accId = "";
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            accId = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        if (accId == null) {
            accId = "";
        }
        return EastnewsPrefs.getBoolean(CommonUtils.getContext(), RED_BAG_SHOW_KEY + accId, false);
    }

    public void checkRedBag() {
        boolean hasShownRedBag = hasShownRedBag();
        boolean isLoggedIn = LoginHelper.getInstance(CommonUtils.getContext()).isLogin();

        // The request is skipped if any one holds: no network, already handled for this account, a
        // request in flight, a dialog waiting, logged out, or not active.
        if (!NetworkUtils.isNetworkAvailable(CommonUtils.getContext()) ||
                hasShownRedBag ||
                redBagRequesting ||
                pendingDialog ||
                !isLoggedIn||
                !active) {
            return;
        }

        // Set before the async call so that repeated visibility changes do not start a second
        // request; both callbacks clear it.
        redBagRequesting = true;
        requestInviteInfo();
    }


    private void requestInviteInfo() {
        InviteCodeModel inviteCodeModel = new InviteCodeModel();
        inviteCodeModel.canTypeCode(new Callback<InviteFriendNewCheckInfo>() {

            @Override
            public void onResponse(Call<InviteFriendNewCheckInfo> call, Response<InviteFriendNewCheckInfo> response) {
                redBagRequesting = false;
                String accId = "";
                if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
                  accId = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
                }
                if (accId == null) {
                    accId = "";
                }
                // The shown flag is written on every response, whatever the body or HTTP status,
                // so each account gets at most one answered check.
                EastnewsPrefs.putBoolean(CommonUtils.getContext(), RED_BAG_SHOW_KEY + accId, true);

                InviteFriendNewCheckInfo body = response.body();
                LoginInfo loginInfo = LoginHelper.getInstance(CommonUtils.getContext()).getLoginInfo(CommonUtils.getContext());

                // inviteInfo and the amounts are taken only on the account's first login (logincnt
                // 1) with a parsed body. Otherwise inviteInfo keeps its earlier value, and
                // showPendingDialog may return without a dialog.
                if (loginInfo != null && loginInfo.getLogincnt() == 1 && body != null) {
                    inviteInfo = body;
                    senderMoney = body.getSender_money();
                    geterMoney = body.getGeter_money();
                    bindPhoneReward = body.getBind_mobile_reward();
                }
                showPendingDialog();
            }

            @Override
            public void onFailure(Call<InviteFriendNewCheckInfo> call, Throwable t) {

                redBagRequesting = false;
                // Retry trace: failures 1 and 2 call checkRedBag again, which may still skip for
                // its own reasons. Failure 3 marks the account as shown, which ends requests for
                // it.
                failedAttempts += 1;
                if (failedAttempts < 3) {
                    checkRedBag();
                } else {
                    String accId = "";
                    if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()){
                       accId = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
                    }
                    if (accId == null) {
                        accId = "";
                    }
                    EastnewsPrefs.putBoolean(CommonUtils.getContext(), RED_BAG_SHOW_KEY + accId, true);
                }
            }
        });
    }


    private void showPendingDialog() {
        // Nothing is shown unless the activity is open. Status true picks the red bag dialog;
        // otherwise only invite_source 2 or 3 picks the received dialog, and other sources show
        // nothing. When not resumed, the choice is deferred through pendingDialog.
        if (inviteInfo == null || !inviteInfo.isAct_is_open()) return;
        if (inviteInfo.isStatus()) {
            if (resumed) {
                showRedBagDialog();
            } else {
                pendingDialog = true;
            }
        } else {
            int sourceType = NumberUtils.toInt(inviteInfo.getInvite_source());
            if (sourceType == 2 || sourceType == 3) {
                if (resumed) {
                    showReceivedRedBagDialog();
                } else {
                    pendingDialog = true;
                }
            }
        }

    }

    private void showRedBagDialog() {
        if (activity == null || activity.isFinishing()) return;
        // The displayed amount falls back to "--" when empty, while the confirm handler passes the
        // raw geterMoney and senderMoney, which may be null.
        String money = geterMoney;
        if ((money == null) || (money.equals(""))) {
            money = "--";
        }

        redBagDialog = new RedBagTipDialog(activity);
        redBagDialog.setOnButtonClickListener(new RedBagTipDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                redBagDialog.dismiss();
                StatisticsReporter.report("364", null);
                Intent intent = new Intent(activity, InputInviteFriendCodeActivity.class);
                intent.putExtra("geter_money", geterMoney);
                intent.putExtra("sender_money", senderMoney);
                intent.putExtra("from", "7");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        redBagDialog.setText(money);
        redBagDialog.show();
        // Showing this dialog arms the per-user bind-phone flag when the account can still bind,
        // so the bind-phone dialog appears on the next visible call of onVisibilityChanged.
        if (!canBindPhone()) {
            return;
        }
        String userKey = getUserKey();
        if (userKey != null) {
            EastnewsPrefs.putBoolean(CommonUtils.getContext(), BIND_PHONE_DIALOG_KEY + userKey, true);
        }
    }

    private void showReceivedRedBagDialog() {
        if (activity == null || activity.isFinishing()) return;
        String money = geterMoney;
        if (money == null || money.equals("")) {
            money = "--";
        }
        String tip = CommonUtils.getString5(R.string.invite_friend_dialog_money_str) + money;

        // The reward text falls back from the response field to the cached bind_mobile_reward
        // preference, and then to "--".
        String bindEarnMonry = bindPhoneReward;
        if (TextUtils.isEmpty(bindEarnMonry)) {
            bindEarnMonry = EastnewsPrefs.getString(CommonUtils.getContext(), "bind_mobile_reward", "");
        }
        if (TextUtils.isEmpty(bindEarnMonry)) {
            bindEarnMonry = "--";
        }
        // Captured once, so the confirm button and its label follow the bind state at the time the
        // dialog was built. With canBind, confirm opens SMS verification; without it, confirm only
        // dismisses.
        final boolean canBind = canBindPhone();
        receivedRedBagDialog = new HaveReceivedRedBagTipDialog(activity);
        receivedRedBagDialog.setOnButtonClickListener(new HaveReceivedRedBagTipDialog.OnButtonClickListener() {

            @Override
            public void confirm() {
                receivedRedBagDialog.dismiss();
                if (canBind) {
                    StatisticsReporter.report("444", null);
                    openSmsVerify();
                }
            }
        });
        receivedRedBagDialog.setText(tip);
        if (canBind) {
            receivedRedBagDialog.setBindPhoneEarnText(bindEarnMonry);
        } else {
            receivedRedBagDialog.setConfirmText();
        }
        receivedRedBagDialog.show();
    }

    /**
     * Call with true when the host becomes visible and false when it is hidden. On true it starts
     * the red bag check and shows the bind-phone dialog if armed. Then any deferred dialog is
     * shown, so both may appear in the same call.
     */
    public void onVisibilityChanged(boolean isVisible) {
        setResumed(isVisible);

        if (isVisible) {
            checkRedBag();
            if (shouldShowBindPhone()) {
                showBindPhoneDialog();
            }
        }

        if (pendingDialog && resumed) {
            if (inviteInfo == null) {
                return;
            }
            pendingDialog = false;
            // Only showPendingDialog sets pendingDialog, after its act_is_open and source checks,
            // so choosing by isStatus here repeats its decision.
            if (inviteInfo.isStatus()) {
                if (resumed) {
                    showRedBagDialog();
                }
            } else {
                if (resumed) {
                    showReceivedRedBagDialog();
                }
            }
        }
    }

    private void showBindPhoneDialog() {
        if (activity == null || activity.isFinishing()) return;
        // Same fallback chain as the received dialog: the response field, then the cached
        // bind_mobile_reward preference, then "--".
        String toastMoney = bindPhoneReward;
        if (toastMoney == null || toastMoney.equals("")) {
            toastMoney = EastnewsPrefs.getString(CommonUtils.getContext(), "bind_mobile_reward", "");
        }
        if (toastMoney == null || toastMoney.equals("")) {
            toastMoney = "--";
        }
        bindPhoneDialog = new BindPhoneDialog(activity);
        bindPhoneDialog.setOnButtonClickListener(new BindPhoneDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                StatisticsReporter.report("445", null);
                bindPhoneDialog.dismiss();
                openSmsVerify();
            }
        });
        bindPhoneDialog.setBindPhoneEarnMoney(toastMoney);
        bindPhoneDialog.show();
        // Clearing the flag after showing makes the bind-phone dialog a one-time prompt until
        // showRedBagDialog arms it again.
        String userKey = getUserKey();
        if (userKey != null) {
            EastnewsPrefs.putBoolean(CommonUtils.getContext(), BIND_PHONE_DIALOG_KEY + userKey, false);
        }
    }

    private void openSmsVerify() {
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        intent.putExtra("type", 8);
        intent.putExtra("from_red_bag", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private boolean shouldShowBindPhone() {
        String userKey = getUserKey();

        boolean last = EastnewsPrefs.getBoolean(CommonUtils.getContext(), BIND_PHONE_DIALOG_KEY + userKey, false);

        boolean now = canBindPhone();

        // Both must hold, the stored flag and the current state, so a user who bound a phone after
        // the flag was set sees no dialog.
        return last && now;
    }

    /**
     * True only when logged in with platform 3, 4 or 5 and no mobile on record. For example,
     * platform 4 with an empty mobile gives true, while platform 4 with a mobile, or any other
     * platform, gives false.
     */
    private boolean canBindPhone() {
        boolean localLogin = false;
        boolean hasPhone = false;
        boolean result = true;
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            int userType = LoginHelper.getInstance(CommonUtils.getContext()).getCurPlatform();
            localLogin = (userType == 3 || userType == 4 || userType == 5);
            hasPhone = !TextUtils.isEmpty(LoginHelper.getInstance(CommonUtils.getContext()).getMobile());
        }

        if (!localLogin) {
            result = false;
        } else if (hasPhone) {
            result = false;
        }
        return result;
    }

    /**
     * Returns the accid, or an empty string when logged out or when accid is null, so preference
     * keys never contain "null".
     */
    private String getUserKey() {
        String userKey = "";
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            userKey = LoginHelper.getInstance(CommonUtils.getContext()).getAccid();
        }
        if (userKey == null) {
            userKey = "";
        }
        return userKey;
    }
}
