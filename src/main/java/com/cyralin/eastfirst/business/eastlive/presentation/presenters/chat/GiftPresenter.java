/*
 * Sends paid gifts and danmu for a live room through a spending endpoint and then the GXIM gift
 * channel. showResult checks the danmu connection and the known balance, works out the gift type,
 * id and combo count, then sendGiftRequest and postGift post a signed request with Retrofit and
 * RxJava. SendGiftCallback stores the server reply on a pool thread and, on the main thread,
 * passes the order number to GXIMManager.sendGift and refreshes the balance through
 * attachView(null). onDestroy loads the shop list when none is held, and pickDefaultGift takes the
 * danmu gift out of it. giftState, the default gift id and price, and the balance fields are
 * shared state that these steps read and write.
 */
package com.cyralin.eastfirst.business.eastlive.presentation.presenters.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXIMManager;
import com.gx.dfttsdk.sdk.live.api.GXIMRequestCallback;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.hktoutiao.toutiao.R;
import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean;
import com.cyralin.eastfirst.business.eastlive.data.model.GiftContentBean.InfoBean;
import com.cyralin.eastfirst.business.eastlive.data.model.RoomInfo;
import com.cyralin.eastfirst.business.eastlive.data.model.SendGiftResponse;
import com.cyralin.eastfirst.business.eastlive.pay.balance.BalanceFetcher;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftPresenterContract;
import com.cyralin.eastfirst.business.eastlive.view.EastLiveView;
import com.cyralin.eastfirst.business.eastlive.view.LiveRoomView;
import com.cyralin.eastfirst.business.eastlive.presentation.presenters.GiftListAdapter;
import com.cyralin.eastfirst.business.eastlive.view.widget.NeedLoginDialog;
import com.cyralin.eastfirst.business.eastlive.view.widget.NeedRechargeDialog;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.notice.CloudKeyInteractor;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.Md5Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class GiftPresenter implements GiftPresenterContract.GiftPresenter {
    /**
     * Gift type codes sent with a gift: 2 for danmu, 3 for a continuous (combo) gift, 1 for an
     * ordinary gift.
     */
    private static final int MSG_TYPE_TWO = 2;

    private static final int MSG_TYPE_THREE = 3;

    private static final int MSG_TYPE_ONE = 1;

    /**
     * Carries one send's parameters from postGift to the moment the server reply is handled.
     */
    public class SendGiftCallback extends BackgroundTask<SendGiftResponse> {
        SendGiftResponse response;
        String giftId;
        int count;
        String content;
        int giftType;
        int price;

        public SendGiftCallback(String giftId, int count, String content, int giftType, int price) {
            this.giftId = giftId;
            this.count = count;
            this.content = content;
            this.giftType = giftType;
            this.price = price;
        }

        /**
         * Always returns false, which postGift hands to setResult as the task result.
         */
        public boolean storeResponse(SendGiftResponse itemsResponse) {
            this.response = itemsResponse;
            return false;
        }

        @Override
        public void onCompleted() {
            // A null reply ends the send with no message.
            if (response != null) {
                // Only status "ok" yields an order number; any other status shows the server's msg
                // as a toast.
                if (response.getStatus().equals("ok")) {
                    String orderno = response.getOrderno();
                    try {
                        // The order number from the spending endpoint is what ties this chat-side
                        // gift to the paid request.
                        GXIMManager.sendGift(orderno, giftType, count, content, new GXIMRequestCallback() {
                            @Override
                            public void responseData(JSONObject obj) {
                                // Passing null refreshes the balance after a send without showing
                                // a loading indicator.
                                attachView(null);

                                // Only ordinary gifts (type 1) notify the room view, and the call
                                // is moved to the main thread because this callback's thread is
                                // not fixed.
                                if (giftType == 1) {
                                    CommonUtils.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            liveView.onGiftSent();
                                        }
                                    });
                                }
                            }
                        });
                    } catch (Exception e) {
                        CommonUtils.showToast("网络连接异常。");
                        e.printStackTrace();
                    }

                } else {
                    CommonUtils.showToast("" + response.getMsg());
                }
            }

        }

        @Override
        public void onError(Throwable e) {
            // The send counts as danmu when its id equals the current default gift id, which
            // pickDefaultGift may have changed from "10000008".
            if (giftId != null && giftId.equals(defaultGiftId)) {
                CommonUtils.showToast("弹幕发送失败");
            } else {
                CommonUtils.showToast("礼物发送失败");
            }
        }

        @Override
        public boolean doInBackground(SendGiftResponse itemsResponse) {
            return storeResponse(itemsResponse);
        }
    }

    /**
     * Holds the current selection and the combo counter. mode stays 1 since nothing here changes
     * it. count starts at 0, resetCount sets it to 1 and incrementCount raises it for repeated
     * sends of the same continuous gift.
     */
    public class GiftState {
        String selectedId;
        int mode = 1;
        int type;
        String previousId;
        int count;
        int price;

        /**
         * is_continuity is stored as type; 1 marks a continuous gift, which showResult maps to
         * MSG_TYPE_THREE.
         */
        public void setSelection(String selectedId, int is_continuity, int price) {
            this.selectedId = selectedId;
            this.type = is_continuity;
            this.price = price;
        }

        public String getSelectedId() {
            return selectedId;
        }

        public int getMode() {
            return mode;
        }

        public int getPrice() {
            return price;
        }

        public int getType() {
            return type;
        }

        public String getPreviousId() {
            return previousId;
        }

        public void setPreviousId(String previousId2) {
            this.previousId = previousId2;
        }

        public int getCount() {
            return count;
        }

        public void incrementCount() {
            count++;
        }

        public void resetCount() {
            count = 1;
        }
    }

    private Context context;
    private GiftPresenterContract.GiftView view;
    private RoomInfo roomInfo;
    private List<InfoBean> gifts;
    private GiftState giftState;
    /**
     * True while a balance fetch is in flight; attachView ignores calls until it clears.
     */
    private boolean sending;
    private NeedLoginDialog tipDialog;
    private NeedRechargeDialog rechargeDialog;
    private LiveRoomView liveView;
    /**
     * Danmu is sent as this gift id; pickDefaultGift replaces it with the shop's shop_type 1
     * entry.
     */
    private String defaultGiftId = "10000008";
    /**
     * Stays 0 until the shop list has been loaded.
     */
    private int defaultGiftPrice;
    /**
     * showResult refuses all sends while this is false.
     */
    private boolean danmuConnected;
    private boolean stateFlag;
    /**
     * True once a balance has been fetched; until then showResult skips the price check.
     */
    private boolean hasRecharged;
    private int rechargeAmount;
    private String pendingValue;

    /**
     * liveView is set only by this constructor; the three-argument one leaves it null.
     */
    public GiftPresenter(Context context, GiftPresenterContract.GiftView view, RoomInfo roomInfo, LiveRoomView liveView) {
        this(context, view, roomInfo);
        this.liveView = liveView;
    }

    public GiftPresenter(Context context, GiftPresenterContract.GiftView view, RoomInfo roomInfo2) {
        this.context = context;
        this.view = view;
        this.roomInfo = roomInfo2;
        initialize();
    }

    private void initialize() {
        giftState = new GiftState();
        initHooks();
    }

    /**
     * The dialog is created once and rebuilt on each call; the title is set after show.
     */
    public void showTip(String msg) {
        if (tipDialog == null) {
            tipDialog = new NeedLoginDialog(context);
        }

        // Any button starts login and then closes the dialog.
        tipDialog.build().setCancelable(true).setCanceledOnTouchOutside(true).setListener(new NeedLoginDialog.ButtonListener() {
            @Override
            public void onButtonClick(int id) {
                goLogin();
                tipDialog.dismiss();
            }
        }).bindEvents().show();
        tipDialog.setTitle(msg);
    }

    public void showRecharge() {
        if (rechargeDialog == null) {
            rechargeDialog = new NeedRechargeDialog(context);
        }

        rechargeDialog.build().setCancelable(true).setCanceledOnTouchOutside(true).setListener(new NeedRechargeDialog.ButtonListener() {
            @Override
            public void onButtonClick(int id) {
                liveView.openRecharge();
                rechargeDialog.dismiss();
            }
        }).bindEvents().show();
    }

    /**
     * context must be an Activity for the cast.
     */
    private void goLogin() {
        ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void setStateFlag(boolean flag) {
        stateFlag = flag;
    }

    private void initHooks() {
    }

    /**
     * view may be null, as SendGiftCallback passes; then only the balance is fetched and no
     * loading indicator is touched.
     */
    @Override
    public void attachView(final EastLiveView view) {
        if (sending)
            return;
        sending = true;
        if (view != null) {
            view.showLoading(true);
        }

        new BalanceFetcher().fetchBalance(new BalanceFetcher.BalanceCallback() {
            @Override
            public void onError() {
                // Clearing sending on both outcomes lets the next attachView call fetch again.
                sending = false;
                if (view != null) {
                    view.showLoading(false);
                }
            }

            @Override
            public void onBalance(int balance) {
                // Recording the balance turns on the price check in showResult.
                hasRecharged = true;
                rechargeAmount = balance;
                // The balance is passed as text to the gift view's showError.
                GiftPresenter.this.view.showError("" + balance);
                sending = false;
                if (view != null) {
                    view.showLoading(false);
                }
            }
        });
    }

    /**
     * Sends the selected gift with no content; isLoading true also resets the combo count.
     */
    @Override
    public void setLoading(boolean isLoading) {
        showResult(false, null, isLoading);
    }

    @Override
    public void loadGifts() {

    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Checks run in order: connection, price against a known balance, a selected gift, then
     * roomInfo; the first failing check returns early. For example, price 10 against a fetched
     * balance of 5 opens the recharge dialog and sends nothing.
     */
    @Override
    public void showResult(boolean isDanmu, String content, boolean isLoading) {
        if (!danmuConnected) {
            CommonUtils.showToast("弹幕连接失败");
            return;
        }

        // Danmu costs the default gift's price; anything else costs the selected gift's price.
        int price = isDanmu ? defaultGiftPrice : giftState.getPrice();

        if (hasRecharged && price > rechargeAmount) {
            showRecharge();
            return;
        }

        int giftType;
        if (isDanmu) {
            giftType = MSG_TYPE_TWO;
        } else {
            if (giftState.getType() == 1) {
                giftType = MSG_TYPE_THREE;
            } else {
                giftType = MSG_TYPE_ONE;
            }
        }

        String giftId = isDanmu ? defaultGiftId : giftState.getSelectedId();
        int mode = isDanmu ? 1 : giftState.getMode();
        // Danmu always has an id, so only gift sends need a selection.
        if (!isDanmu && TextUtils.isEmpty(giftId)) {
            CommonUtils.showToast("请选择礼物");
            return;
        }

        // Without roomInfo nothing is sent and no message is shown.
        if (roomInfo != null) {
            int count = 1;
            // Combo count example: a continuous gift A sent first resets count to 1 and sends 1;
            // sending A again raises it to 2 and sends 2; choosing gift B or a loading send resets
            // it to 1.
            if (giftType == MSG_TYPE_THREE && giftId.equals(giftState.getPreviousId()) && !isLoading) {
                giftState.incrementCount();
                count = giftState.getCount();
            } else {
                giftState.resetCount();
            }

            // Recorded on every send so the next call can tell whether the same gift is repeated.
            giftState.setPreviousId(giftId);

            /**
             * 发送礼物请求
             */
            sendGiftRequest(giftId, count, content, giftType, mode);
        }
    }

    @Override
    public void onDestroy() {
        // The shop list is fetched only while no gifts are held, so repeat calls after a
        // successful load do nothing.
        if (gifts == null || gifts.size() == 0) {
            try {
                GXLiveManager.getStoreShop(new StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        GiftContentBean giftInfo = null;
                        try {
                            // A parse failure leaves giftInfo null, so no gifts are stored or
                            // shown.
                            giftInfo = gson.fromJson(response, GiftContentBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (giftInfo != null && giftInfo.getInfo() != null) {
                            gifts = giftInfo.getInfo();
                            // The danmu gift is removed before the list is shown, so it never
                            // appears among selectable gifts.
                            pickDefaultGift(gifts);

                            view.showGifts(gifts);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes the first entry with shop_type 1 as the danmu gift and removes it; the break right
     * after the removal keeps the shifted indices from mattering. With no such entry, the defaults
     * stay.
     */
    private void pickDefaultGift(List<InfoBean> list) {
        for (int i = 0, len = list.size(); i < len; i++) {
            InfoBean gift = list.get(i);
            if (1 == gift.getShop_type()) {
                defaultGiftId = "" + gift.getShop_id();
                defaultGiftPrice = gift.getPrice();
                list.remove(i);
                break;
            }
        }
    }

    @Override
    public List<InfoBean> getGifts() {
        return gifts;
    }

    @Override
    public boolean hasMoreGifts() {
        // True when the selected gift is a continuous one.
        return giftState.getType() == 1;
    }

    /**
     * Selection flags are cleared first; a position outside the list leaves nothing selected and
     * giftState unchanged.
     */
    public void selectGift(GiftListAdapter adapter, EastLiveView view, int position) {

        clearSelection();

        if (gifts != null && position < gifts.size()) {

            InfoBean giftInfoBean = gifts.get(position);
            giftInfoBean.setSelectted(true);
            adapter.notifyDataSetChanged();

            String selectedId = String.valueOf(giftInfoBean.getShop_id());
            int type = gifts.get(position).getIs_continuity();

            if (giftState != null) {
                giftState.setSelection(selectedId, type, giftInfoBean.getPrice());
            }
        }
    }

    /**
     * Flags live on the shared InfoBean objects, so this clears what the adapter draws.
     */
    public void clearSelection() {
        if (gifts != null) {
            for (int i = 0; i < gifts.size(); i++) {
                gifts.get(i).setSelectted(false);
            }
        }
    }

    public void setDanmuConnected(boolean danmuConnected) {
        this.danmuConnected = danmuConnected;
    }

    /**
     * The fifth argument is stored in SendGiftCallback's price field; showResult passes mode here.
     */
    public void sendGiftRequest(String giftId, int count, String content, int giftType, int price) {
        SendGiftCallback callback = new SendGiftCallback(giftId, count, content, giftType, price);
        postGift(giftId, String.valueOf(count), callback);
    }

    /**
     * The signature is every parameter as key=value in alphabetical key order joined by "&", with
     * appkey appended once more at the end, hashed with MD5. When the user is not logged in, accid
     * stays null and appears as "null" in the signed text.
     */
    public void postGift(String giftId, String continuitynum, final BackgroundTask<SendGiftResponse> callback) {
        String url = AppConstants.zhiboSpendUrl;
        String appkey = AppConfig.mallAppKey;
        String hostid = roomInfo.getAnchorid();
        String roomid = roomInfo.getRoomid();
        final String host_app_id = CommonUtils.getContext().getString(R.string.east_live_app_id);
        String appid = CommonUtils.getContext().getString(R.string.east_live_app_id);

        String accid = null;
        LoginHelper loginHelper = LoginHelper.getInstance(CommonUtils.getContext());
        LoginInfo loginInfo = loginHelper.getLoginInfo(CommonUtils.getContext());
        if (loginHelper.isLogin()) {
            accid = loginInfo.getAccid();
        }

        ApiService api = RetrofitFactory.createService(ApiService.class);
        CloudKeyInteractor.getInstance().fetchCloudKey();

        String sign = "accid=" + accid + "&appid=" + appid + "&appkey=" + appkey + "&continuitynum=" + continuitynum + "&giftid=" + giftId + "&host_app_id="
                + host_app_id + "&hostid=" + hostid + "&roomid=" + roomid + appkey;

        String encodeSign = Md5Utils.md5(sign);
        // The request runs on the pool scheduler, and map stores the reply in the callback on that
        // thread; observeOn moves onCompleted and onError to the main thread, where
        // SendGiftCallback reads the stored reply.
        api.postGift(url, accid, appkey, hostid, giftId, roomid, continuitynum, host_app_id, appid, encodeSign)
                .subscribeOn(ThreadPools.getPoolScheduler()).map(new Func1<SendGiftResponse, SendGiftResponse>() {
            public SendGiftResponse handleResponse(SendGiftResponse response) {
                final boolean res = callback.doInBackground(response);
                callback.setResult(res);
                return response;
            }

            @Override
            public SendGiftResponse call(SendGiftResponse sendGiftResponse) {
                return handleResponse(sendGiftResponse);
            }
        }).unsubscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }
}
