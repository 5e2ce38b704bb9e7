/*
 * Loads a paged list of invited users and a header summary for a view through a network request,
 * collecting the results in one shared list. refresh fetches page 0, clears the list, binds the
 * header and resets the page counter to 1. loadNextPage fetches the page held in that counter,
 * appends the results and advances the counter only on success. Both use requestTuerList, which
 * builds the request from device and login information and delivers results on the main thread.
 * bindHeader also stores SMS texts and their links in preferences through saveSmsMessages.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import android.text.TextUtils;

import com.cyralin.common.base.DefaultSubscriber;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomResponce;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerHeaderInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerListResponse;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.view.view.MyTuerView;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTuerPresenter {

    private MyTuerView view;
    /**
     * Requested page size, sent as the num parameter; a reply with fewer entries than this is
     * taken as the last page.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * Next page to request in loadNextPage; it starts at 0, and refresh sets it to 1 because
     * refresh itself fetches page 0.
     */
    private int page;
    /**
     * Holds every entry loaded since the last refresh; the view receives this same list instance
     * each time.
     */
    private final List<MyTuerInfo> tuers = new ArrayList<>();

    public MyTuerPresenter(MyTuerView view) {
        this.view = view;
    }

    /**
     * Load next page
     */
    public void loadNextPage() {
        // The response is only stored in onNext and handled in onCompleted, so a stream that
        // errors goes to onError instead and shows the failure without touching the list.
        requestTuerList(String.valueOf(page), new DefaultSubscriber() {
            private MyTuerListResponse response;

            @Override
            public void onNext(Object response) {
                setResponse((MyTuerListResponse) response);
            }

            @Override
            public void onCompleted() {
                if (response != null && "true".equals(response.getStatus())
                        && response.getData() != null) {
                    List<MyTuerInfo> newSet = response.getData().getTuerlist();
                    if (newSet != null) {
                        int numReturned = newSet.size();
                        tuers.addAll(newSet);
                        // Example: after refresh, page is 1; a reply of 20 entries appends them,
                        // reports that more pages exist and moves page to 2, while a reply of 7
                        // reports the end.
                        view.showTuers(tuers, numReturned < PAGE_SIZE, false);
                        // Advanced only here, so a reply that fails leaves page unchanged and the
                        // next call asks for the same page again.
                        page++;
                        return;
                    }
                }
                // Reached on a non-true status, missing data or a null list; the false argument
                // marks this as a load-more failure rather than a refresh failure.
                view.showLoadFailed(false);
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadFailed(false);
            }

            public void setResponse(MyTuerListResponse response) {
                this.response = response;
            }
        });
    }

    /**
     * Refresh tuer list
     */
    public void refresh() {
        // Set before the request returns, so a loadNextPage issued while this refresh is in flight
        // asks for page 1.
        page = 1;
        requestTuerList("0", new DefaultSubscriber() {
            private MyTuerListResponse response;

            @Override
            public void onNext(Object response) {
                setResponse((MyTuerListResponse) response);
            }

            @Override
            public void onCompleted() {
                // Runs before the status check, so a completed reply with a failing status also
                // leaves the list empty.
                tuers.clear();
                if (response != null && "true".equals(response.getStatus())
                        && response.getData() != null) {
                    MyTuerListResponse.Data data = response.getData();
                    boolean succeeded = bindHeader(data);

                    List<MyTuerInfo> newSet = data.getTuerlist();
                    // A valid master alone is enough to show the list, in that case an empty one,
                    // which counts as fewer than PAGE_SIZE and so as the last page; with neither a
                    // master nor entries, the empty state is shown instead.
                    if (succeeded || (newSet != null && !newSet.isEmpty())) {
                        if (newSet == null) {
                            newSet = new ArrayList<MyTuerInfo>();
                        }
                        int numReturned = newSet.size();
                        tuers.addAll(newSet);
                        view.showTuers(tuers, numReturned < PAGE_SIZE, true);
                    } else {
                        view.showEmpty();
                    }
                } else {
                    view.showLoadFailed(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showLoadFailed(true);
            }

            public void setResponse(MyTuerListResponse response) {
                this.response = response;
            }
        });
    }

    /**
     * Bind header information
     *
     * @param data resource data
     * @return whether a master with a valid accid is present
     */
    private boolean bindHeader(MyTuerListResponse.Data data) {
        boolean succeeded;
        // The header counts as having a master only when the first master has an accid that is
        // neither empty nor "0"; any other masters in the list are ignored.
        List<MasterInfo> masters = data.getMaster();
        succeeded = masters != null && !masters.isEmpty();
        if (succeeded) {
            String accid = masters.get(0).getAccid();
            succeeded = !TextUtils.isEmpty(accid) && !"0".equals(accid);
        }

        String history = data.getHistory();
        String today = data.getToday();
        String yestoday = data.getYestoday();
        String num = data.getApp_nums();
        String url = data.getHtml_base64ed();
        //保存短信话语和url
        saveSmsMessages(data.getUrge_sms(), "URGE_SMS", "@#");
        saveSmsMessages(data.getWakeup_sms(), "WAKE_UP_SMS", "@#");
        // The header is shown even without a valid master, with a null master and the summary
        // strings passed through unchanged.
        final MyTuerHeaderInfo headerInfo = new MyTuerHeaderInfo(
                succeeded ? masters.get(0) : null, history, today, yestoday,
                num, url);

        view.showHeader(headerInfo);
        return succeeded;
    }

    /**
     * Request tuer list
     *
     * @param page     page
     * @param callback callback
     */
    public void requestTuerList(String page,
                                Subscriber<MyTuerListResponse> callback) {
        final String uid;
        // Logged-out users are sent with uid "0".
        if (DeviceInfo.isLoggedIn()) uid = DeviceInfo.getAccid();
        else uid = "0";
        // The device's local date as eight digits, year then month then day, in the default time
        // zone.
        String cl = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final String num = String.valueOf(PAGE_SIZE);
        //进行http请求
        String deviceId = DeviceInfo.getDeviceId();
        String deviceName = DeviceInfo.getModel();
        String osVersion = DeviceInfo.getOsVersion();
        String netWork = DeviceInfo.getNetworkType();
        String csc = DeviceInfo.getChannel();
        String appVersion = DeviceInfo.getAppVersion();
        // subscribeOn runs the request on the io scheduler, and observeOn delivers onNext,
        // onCompleted and onError on the main thread, which the view calls in the callbacks rely
        // on.
        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // postTuerList fields: imei, oem, qid, version, machine, plantform.
        apiService.postTuerList(AppConstants.myApprenticeListUrl, uid, cl, page, num, deviceId, netWork, csc, appVersion, deviceName, osVersion).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
    }

    /**
     * Joins the message list with the separator and saves it under type, and saves the link under
     * type plus _URL; for messages a, b, c and separator @# the stored text is a@#b@#c. A null
     * bean, a null list or an empty list writes nothing, so earlier values stay in place.
     */
    private void saveSmsMessages(FriendsBottomResponce.SmsBean smsBean, String type, String sp) {
        if (smsBean != null && smsBean.getMsg() != null) {
            String urgeMsg = "";
            int length = smsBean.getMsg().size();
            if (length > 0) {
                for (int i = 0; i < smsBean.getMsg().size(); i++) {
                    if (i == smsBean.getMsg().size() - 1) {
                        urgeMsg += smsBean.getMsg().get(i);
                    } else {
                        urgeMsg += smsBean.getMsg().get(i) + sp;
                    }
                }
                EastnewsPrefs.putString(CommonUtils.getContext(), type, urgeMsg);
                EastnewsPrefs.putString(CommonUtils.getContext(), type + "_URL", smsBean.getUrl());
            }
        }
    }

    /**
     * Build a test response
     *
     * @return test data
     */
    private MyTuerListResponse buildTestResponse() {
        // Builds a fixed response in memory: status true, one master whose accid is non-zero,
        // header summary strings, and 25 entries with isreg values from 100 to 600. Given to the
        // refresh handler, it would show the header with that master, and because 25 is not below
        // PAGE_SIZE it would report that more pages exist.
        MyTuerListResponse responce = new MyTuerListResponse();
        responce.setStatus("true");

        responce.setMsg("success");
        MyTuerListResponse.Data data = new MyTuerListResponse.Data();

        data.setApp_nums("10");
        data.setHtml_base64ed("");
        data.setHistory("10000.999");
        data.setToday("3.999");
        data.setYestoday("2.124");

        MasterInfo master = new MasterInfo();
        master.setAccid("100539019");
        master.setNickname("师傅");
        master.setHeadpic("header");
        master.setTotalbonus("222344");
        master.setTotalmoney("124995.50");
        List<MasterInfo> masters = new ArrayList<>();
        masters.add(master);
        data.setMaster(masters);

        List<MyTuerInfo> list = new ArrayList<MyTuerInfo>();
        MyTuerInfo tuerInfo = new MyTuerInfo();
        tuerInfo.setNickname("徒儿");
        tuerInfo.setHeadpic("headpic");
        tuerInfo.setDt("20170925");
        tuerInfo.setInviteaccid("100539034");
        tuerInfo.setBonus("");
        tuerInfo.setIsreg("100");
        tuerInfo.setMobile("13800000000");
        list.add(tuerInfo);

        for (int i = 0; i < 20; i++) {
            MyTuerInfo tuerInfo1 = new MyTuerInfo();
            tuerInfo1.setNickname("徒儿" + i);
            tuerInfo1.setHeadpic("headpic");
            tuerInfo1.setDt("20170925");
            tuerInfo1.setInviteaccid("100539034");
            tuerInfo1.setBonus("10");
            tuerInfo1.setIsreg("200");
            tuerInfo1.setMobile("13800000000");
            list.add(tuerInfo1);
        }

        MyTuerInfo tuerInfo2 = new MyTuerInfo();
        tuerInfo2.setNickname("13800000000");
        tuerInfo2.setHeadpic("headpic");
        tuerInfo2.setDt("20170925");
        tuerInfo2.setInviteaccid("100539034");
        tuerInfo2.setBonus("");
        tuerInfo2.setIsreg("300");
        tuerInfo2.setMobile("13800000000");
        list.add(tuerInfo2);

        MyTuerInfo tuerInfo3 = new MyTuerInfo();
        tuerInfo3.setNickname("徒儿");
        tuerInfo3.setHeadpic("headpic");
        tuerInfo3.setDt("20170925");
        tuerInfo3.setInviteaccid("100539034");
        tuerInfo3.setBonus("");
        tuerInfo3.setIsreg("400");
        tuerInfo3.setMobile("13800000000");
        list.add(tuerInfo3);

        MyTuerInfo tuerInfo4 = new MyTuerInfo();
        tuerInfo4.setNickname("徒儿");
        tuerInfo4.setHeadpic("headpic");
        tuerInfo4.setDt("20170925");
        tuerInfo4.setInviteaccid("100539034");
        tuerInfo4.setBonus("");
        tuerInfo4.setIsreg("500");
        tuerInfo4.setMobile("13800000000");
        list.add(tuerInfo4);

        MyTuerInfo tuerInfo5 = new MyTuerInfo();
        tuerInfo5.setNickname("徒儿");
        tuerInfo5.setHeadpic("headpic");
        tuerInfo5.setDt("20170925");
        tuerInfo5.setInviteaccid("100539034");
        tuerInfo5.setBonus("");
        tuerInfo5.setIsreg("600");
        tuerInfo5.setMobile("13800000000");
        list.add(tuerInfo5);

        data.setTuerlist(list);
        responce.setData(data);
        return responce;
    }
}
