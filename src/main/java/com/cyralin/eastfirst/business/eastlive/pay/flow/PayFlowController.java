/*
 * Drives the recharge flow for one host activity. The constructor registers with EventBus, and
 * release() must be called to unregister it. startRecharge opens the recharge page with
 * PayHelper's request code. When PayHelper.handleRechargeResult sees that code, it posts flag 3,
 * and this class shows the two-button dialog. Its top button dismisses the dialog, shows a loading
 * spinner and fetches the balance. The result goes to the result listener as onBalance, or as
 * onCancel on error. Flag 1 calls the success listener. Flag 2 is not handled.
 */
package com.cyralin.eastfirst.business.eastlive.pay.flow;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.eastlive.pay.balance.BalanceFetcher;
import com.cyralin.eastfirst.business.eastlive.pay.bean.PayEventType;
import com.cyralin.eastfirst.business.eastlive.pay.dialog.TwoSessionDialog;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充值支付相关逻辑
 */

public class PayFlowController {

    public interface PayResultListener {
        void onBalance(int coin);

        void onCancel();
    }

    public interface RechargeSuccessListener {
        void onSuccess();
    }

    /**
     * 余额查询结果的回调
     */
    private PayResultListener resultListener;
    /**
     * 充值成功的回调监听
     */
    private RechargeSuccessListener successListener;

    private TwoSessionDialog rechargeDialog;
    /**
     * rechargeDialog is set before this listener is attached, so it is non-null when the top
     * button is clicked.
     */
    private TwoSessionDialog.TwoSessionDialogListener dialogListener =
            new TwoSessionDialog.TwoSessionDialogListener() {

                @Override
                public void onTopButtonClick() {
                    // 关闭提示框
                    rechargeDialog.dismiss();

                    // 显示加载框
                    showLoading();
                    //查询余额
                    queryBalance();
                }
            };

    /**
     * Both paths hide the spinner first, so it never stays up after a reply or failure.
     */
    private BalanceFetcher.BalanceCallback balanceListener = new BalanceFetcher.BalanceCallback() {

        @Override
        public void onBalance(int balance) {
            hideLoading();
            if (resultListener != null) {
                resultListener.onBalance(balance);
            }
        }

        @Override
        public void onError() {
            // 关闭加载框
            hideLoading();
            // 查询错误，通知取消
            notifyCancelled();
        }
    };

    private WProgressDialog loadingDialog;

    private Activity activity;

    public PayFlowController(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void setSuccessListener(RechargeSuccessListener successListener) {
        this.successListener = successListener;
    }

    private void showRechargeDialog(Activity activity) {
        if (rechargeDialog == null) {
            rechargeDialog = new TwoSessionDialog(activity);
        }
        // build() runs on every show, because a dismissed TwoSessionDialog has no dialog left to
        // show.
        rechargeDialog.build().show();
        rechargeDialog.setActionListener(dialogListener);
    }

    private void queryBalance() {
        BalanceFetcher fetcher = new BalanceFetcher();
        fetcher.fetchBalance(balanceListener);
    }

    /**
     * 跳转充值页面
     */
    public void startRecharge() {
        Intent i = new Intent(activity, RechargeActivity.class);
        // RECHARGE_REQUEST_CODE is the code that PayHelper.handleRechargeResult matches when it
        // posts flag 3.
        activity.startActivityForResult(i, PayHelper.RECHARGE_REQUEST_CODE);
    }

    /**
     * 有结果监听时才查询余额
     */
    private void queryBalanceIfListening() {
        if (resultListener != null) {
            queryBalance();
        }
    }

    /**
     * 未获取到余额时通知取消
     */
    private void notifyCancelled() {
        if (resultListener != null) {
            resultListener.onCancel();
        }
    }

    @Subscribe
    public void onEventMainThread(PayEventType event) {
        if (event == null) return;
        switch (event.getFlag()) {
            case 1: // 充值成功
                if(successListener != null){
                    successListener.onSuccess();
                }
                break;
            case 3: // 从充值页返回，弹出提示框
                showRechargeDialog(activity);
                break;
        }
    }

    /**
     * Unregisters, closes both dialogs and drops the activity. After this call, no pay events
     * reach this instance.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
        }
        hideLoading();
        activity = null;
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = WProgressDialog.createDialog(activity);
        }
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Set to null so the next showLoading creates a new dialog.
            loadingDialog = null;
        }
    }
}
