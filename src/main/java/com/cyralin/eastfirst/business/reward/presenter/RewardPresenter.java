/*
 * Drives the reward button: it asks the server for payment parameters for an article, then hands
 * them to Alipay through RechargeActivity or to WeChat through WeChatPay. A paying flag and a
 * progress dialog cover the request. The flag is cleared when the request fails, when the server
 * refuses, after a payment is handed off, and on pay result events that arrive through EventBus,
 * which the constructor registers with and onDestroy unregisters from. For an Alipay order placed
 * without the Alipay app, the order number is kept in payOrderNo so queryRewardStatus can later
 * ask the server whether it was paid. The class also loads an East Mark centre's info, with one
 * key-refresh retry, and subscribes a user to a centre, posting a notifier message when that
 * completes.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import com.cyralin.common.util.format.NumberUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.business.eastlive.pay.PayHelper;
import com.cyralin.eastfirst.business.eastlive.pay.WeChatPay;
import com.cyralin.eastfirst.business.eastlive.pay.bean.PayEventType;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.RechargeActivity;
import com.cyralin.eastfirst.business.reward.bean.RewardParamsResponseInfo;
import com.cyralin.eastfirst.business.reward.bean.RewardStatusResponseInfo;
import com.cyralin.eastfirst.business.reward.request.RewardParamsRequest;
import com.cyralin.eastfirst.business.reward.request.RewardStatusRequest;
import com.cyralin.eastfirst.business.reward.view.RewardView;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.helper.MessageNotifier;

import rx.Subscriber;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RewardPresenter implements RewardContract {
    private Activity activity;
    private RewardView view;
    private String payOrderNo = "";//支付宝支付订单号
    private boolean paying = false;//是否正在打赏中，防止短时间内多次点击打赏按钮
    /**
     * Created on demand and set to null on dismiss, so each request shows a new dialog.
     */
    private WProgressDialog progressDialog;
    private EastMarkDataProvider centreProvider;
    private Context context;
    private EastMarkDetailDataProvider detailProvider;
    private RewardParamsRequest paramsRequest;
    private RewardStatusRequest statusRequest;


    public RewardPresenter(RewardView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        detailProvider = new EastMarkDetailDataProvider();
        // The default EventBus keeps this presenter registered until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        context = App.getInstance().getContext();
    }

    @Override
    public void requestReward(TopNewsInfo topNewsInfo, String source, int position, int type) {
        // A second call while paying is ignored, and so is a null article.
        if (paying || topNewsInfo == null) {
            return;
        }
        paying = true;
        // Clears the order number left by an earlier reward, so a later status query cannot pick
        // up an old order.
        payOrderNo = "";
        showProgress();
        if (paramsRequest == null) {
            paramsRequest = new RewardParamsRequest();
        }
        // The article id is the last path segment of the url up to ".html"; for example
        // ".../news/abc123.html" gives "abc123", and a segment without ".html" is used whole.
        String id = "";
        if (topNewsInfo.getUrl() != null) {
            try {
                String[] uSplit = topNewsInfo.getUrl().split("/");
                if (uSplit.length > 0) {
                    String[] dSplit = uSplit[uSplit.length - 1].split(".html");
                    if (dSplit.length > 0) {
                        id = dSplit[0];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                id = "";
            }
        }
        // type fills the request's page-number parameter and the article's topic fills its channel
        // parameter, while the topic parameter itself is sent empty.
        paramsRequest.requestRewardParams(source, "",
                String.valueOf(type), String.valueOf(position), id,
                topNewsInfo.getDfh_uid(), topNewsInfo.getDfh_nickname(),
                topNewsInfo.getDfh_headpic(), topNewsInfo.getTopic(),
                topNewsInfo.getUrl(), new BackgroundTask<RewardParamsResponseInfo>() {
                    @Override
                    public boolean doInBackground(RewardParamsResponseInfo info) {
                        return isValidResponse(info);
                    }

                    @Override
                    public void onNext(RewardParamsResponseInfo info) {
                        handleResponse(info);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request failure frees the button and closes the dialog before the
                        // view is told.
                        paying = false;
                        dismissProgress();
                        view.onRequestError();
                    }

                    public boolean isValidResponse(RewardParamsResponseInfo info) {
                        return true;
                    }

                    public void handleResponse(RewardParamsResponseInfo info) {
                        // Passes the result to BackgroundTask's own onNext before reading it.
                        super.onNext(info);
                        // Only the literal status "true" goes on to payment; any other value, null
                        // included, is a refused reward.
                        if ("true".equals(info.getStatus())) {
                            // Pay type "1" takes the Alipay path; any other value, null included,
                            // takes the WeChat path.
                            if ("1".equals(info.getPay_type())) {
                                //支付宝支付
                                if (info.getData() != null) {
                                    boolean hasAlipayClient = PayHelper.isAlipayInstalled();
                                    // With the Alipay app installed no order number is kept, so
                                    // queryRewardStatus does nothing for this order; without it,
                                    // out_trade_no from the returned query string is saved for the
                                    // later status query.
                                    if (!hasAlipayClient) {
                                        HashMap<String, String> map =
                                                PayHelper.parseQueryString(info.getData());
                                        if (map != null) {
                                            payOrderNo = map.get("out_trade_no");
                                        }
                                    }
                                    Intent intent =
                                            new Intent(activity, RechargeActivity.class);
                                    // needNoDisplay is true exactly when the Alipay app is
                                    // installed.
                                    intent.putExtra("needNoDisplay", hasAlipayClient);
                                    intent.putExtra("type", 2);
                                    intent.putExtra("url", info.getData());
                                    activity.startActivity(intent);
                                    // Paying ends as soon as the activity is launched, before any
                                    // payment result is known.
                                    paying = false;
                                    dismissProgress();
                                }
                            } else {
                                //微信支付
                                if (info.getData() != null) {
                                    // The signing fields are read by key from the returned query
                                    // string and passed to WeChatPay.sendPayRequest.
                                    HashMap<String, String> map = PayHelper.parseQueryString(info.getData());
                                    if (map != null) {
                                        String appId = map.get("partnerid");
                                        String nonceStr = map.get("prepayid");
                                        String packageValue = map.get("noncestr");
                                        String timeStamp = map.get("timestamp");
                                        String sign = map.get("sign");
                                        WeChatPay wxPay = new WeChatPay();
                                        boolean isSuccess = wxPay.sendPayRequest(appId, nonceStr,
                                                packageValue, timeStamp, sign);
                                        if (isSuccess) {
                                            // A static flag on WeChatPay records that a payment
                                            // was handed to WeChat.
                                            WeChatPay.payStarted = true;
                                        } else {
                                            // If WeChat could not be started, a toast is shown but
                                            // the view gets no failure callback.
                                            MToast.makeText(CommonUtils.getContext(), CommonUtils.getString5(R.string.wake_wx_fail), 0).show();
                                        }
                                        paying = false;
                                        dismissProgress();
                                    }
                                }
                            }
                        } else {
                            paying = false;
                            dismissProgress();
                            view.onRewardFailed();
                        }
                    }
                });
    }

    @Override
    public void subscribeCentre(String userId) {
        if (userId != null) {
            // The user id becomes the dataId of the message posted on completion.
            PayEventSubscriber subscriber = new PayEventSubscriber(userId);
            detailProvider.eastMarkSubscribe(activity, userId, "1", subscriber);
        }
    }


    /**
     * Queries only while payOrderNo holds an order, which requestReward saves only on the Alipay
     * path without the app.
     */
    public void queryRewardStatus() {
        if (!NumberUtils.isEmpty(payOrderNo)) {
            if (statusRequest == null) {
                statusRequest = new RewardStatusRequest();
            }
            statusRequest.requestRewardStatus(payOrderNo, new BackgroundTask<RewardStatusResponseInfo>() {
                @Override
                public boolean doInBackground(RewardStatusResponseInfo info) {
                    return isValidResponse(info);
                }

                @Override
                public void onNext(RewardStatusResponseInfo info) {
                    handleResponse(info);
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // The order number is cleared on error and on every response, so once a result
                    // arrives a repeat call does nothing until requestReward saves a new order.
                    payOrderNo = "";
                    view.onPayStatusFailed();
                }

                public boolean isValidResponse(RewardStatusResponseInfo info) {
                    return true;
                }

                public void handleResponse(RewardStatusResponseInfo info) {
                    super.onNext(info);
                    payOrderNo = "";
                    // Only the literal status "success" counts as paid; any other status, or a
                    // null response, reports a failed pay status.
                    if (info != null) {
                        if ("success".equals(info.getStatus())) {
                            view.onRewardSuccess();
                        } else {
                            view.onPayStatusFailed();
                        }
                    } else {
                        view.onPayStatusFailed();
                    }
                }
            });
        }
    }

    /**
     * 支付结果事件
     */
    @Subscribe
    public void onEventMainThread(PayEventType event) {
        // Flag 1 reports success and flag 2 reports failure, and each frees the button; any other
        // flag or a null event is ignored, and the progress dialog is not touched here.
        if (event != null) {
            int flag = event.getFlag();
            if (flag == 1) {
                paying = false;
                view.onRewardSuccess();
            } else if (flag == 2) {
                paying = false;
                view.onRewardFailed();
            }
        }
    }


    /**
     * Pairs with the registration in the constructor.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reuses the current dialog if there is one; because dismissProgress discards it, the next
     * call creates a new dialog for the activity.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(activity);
        }
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Fetches centre info for userId and shows its data on the view; a null userId does nothing,
     * and the provider is created on first use.
     */
    public void loadCentreInfo(String userId) {
        if (userId != null) {
            CentreInfoSubscriber subscriber = new CentreInfoSubscriber(userId);
            if (centreProvider == null) {
                centreProvider = new EastMarkDataProvider();
            }
            centreProvider.eastMarkInfo(context, userId, subscriber);
        }
    }

    /**
     * Uses one cloud key refresh and resend when keystatus is 0, then shows the data only for
     * status 1 with non-null data; errors, a failed refresh and an empty key are dropped without
     * telling the view.
     */
    class CentreInfoSubscriber extends BackgroundTask<EastMarkCentreInfo> {
        private String userId;
        EastMarkCentreInfo centreInfo;
        private int retryCount = 0;

        public CentreInfoSubscriber(String userId) {
            this.userId = userId;
        }

        @Override
        public boolean doInBackground(EastMarkCentreInfo info) {
            return isValidCentreInfo(info);
        }

        @Override
        public void onNext(EastMarkCentreInfo info) {
            handleCentreInfo(info);
        }

        public void handleCentreInfo(EastMarkCentreInfo info) {
            centreInfo = info;
            if (centreInfo != null) {
                if (centreInfo.getKeystatus() == 0 && retryCount < 1) {
                    CloudKeyInteractor interactor = CloudKeyInteractor.getInstance();
                    Subscriber<String> callback = new Subscriber<String>() {
                        @Override
                        public void onNext(String resultKey) {
                            handleResult(resultKey);
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        public void handleResult(String resultKey) {
                            if (!TextUtils.isEmpty(resultKey)) {
                                // Resends with this same subscriber, so retryCount, already 1,
                                // stops a second refresh; centreProvider is set because
                                // loadCentreInfo created it before the first call.
                                centreProvider.eastMarkInfo(context, userId, CentreInfoSubscriber.this);
                            }
                        }
                    };
                    interactor.refreshKey(callback);
                    retryCount++;
                } else {
                    if(centreInfo.getStatus() == 1){
                        EastMarkCentreInfoData centreInfoData = centreInfo.getData();
                        if(centreInfoData != null){
                            view.showCentreInfo(centreInfoData);
                        }
                    }
                }
            }
        }

        public boolean isValidCentreInfo(EastMarkCentreInfo info) {
            return true;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }
    }


    /**
     * Posts a NotifyMsgEntity carrying dataId once the subscribe stream completes; a failed
     * subscribe posts nothing.
     */
    class PayEventSubscriber extends BackgroundTask<EastMarkSub> {
        String dataId;

        public PayEventSubscriber(String dataId) {
            this.dataId = dataId;
        }

        @Override
        public boolean doInBackground(EastMarkSub eastMarkSub) {
            return isValidSub(eastMarkSub);
        }

        public boolean isValidSub(EastMarkSub eastMarkSub) {
            return true;
        }

        @Override
        public void onCompleted() {
            NotifyMsgEntity entity = new NotifyMsgEntity(172, dataId, 1);
            MessageNotifier.getInstance().postMessage(entity);
        }

        @Override
        public void onError(Throwable e) {
        }
    }
}
