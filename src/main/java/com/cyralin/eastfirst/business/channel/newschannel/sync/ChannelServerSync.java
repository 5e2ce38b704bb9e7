/*
 * Keeps the logged-in user's channel list in step with a server copy, using the
 * "put_news_channel_time" preference as a version mark. uploadChannelList stamps that preference,
 * posts the list as JSON on a plain thread, then replaces the stamp with the server's ts.
 * fetchChannelUpdate downloads the server copy and counts it as newer only when its ts exceeds the
 * stored stamp. It saves a newer copy through ChannelMerger on a background thread, then reports
 * to the callback on the main thread. parseChannelJson and parseServerTimestamp read the shared
 * response format: an object with a ts number and an info string holding a JSON array.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import android.text.TextUtils;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelUpdateCallback;
import com.cyralin.eastfirst.business.channel.newschannel.cache.ChannelMerger;
import com.cyralin.eastfirst.common.http.client.CacheStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.CharsetUtil;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Subscriber;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelServerSync {

    public void fetchChannelUpdate(
            final ChannelUpdateCallback updateCallback,
            final boolean background) {
        // Logged-out users get no request and no callback of either kind.
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            RetrofitFactory.<ApiService>createStringService(ApiService.class)
                    .postChannelInfo(
                            ApiUrls.getUrl,
                            DeviceInfo.getImei(),
                            DeviceInfo.getQid(),
                            AppConfig.appTypeId,
                            DeviceInfo.getVersion(),
                            DeviceInfo.getOs(),
                            DeviceInfo.getAndroidId(),
                            LoginHelper.getInstance(CommonUtils.getContext()).getAccid())
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.newThread())
                    .doOnNext(new Action1<String>() {
                        @Override
                        public void call(String channelResult) {
                            saveChannelUpdate(channelResult);
                        }

                        // stores the server list only when it is newer than the last upload
                        private void saveChannelUpdate(String channelResult) {
                            if (!TextUtils.isEmpty(channelResult)) {
                                // The stamp defaults to 0, so before any upload any positive
                                // server ts counts as newer. A response without a readable ts
                                // parses to 0 and is never newer. Example: with a stored 1000,
                                // server ts 1200 is saved and 900 is not.
                                long localTs =
                                        EastnewsPrefs.getLong(
                                                CommonUtils.getContext(),
                                                "put_news_channel_time", 0L);
                                long remoteTs = parseServerTimestamp(channelResult);
                                if (localTs < remoteTs) {
                                    List<TitleInfo> remoteChannels = parseChannelJson(channelResult);
                                    // parseChannelJson returns null only for an empty string. Any
                                    // non-empty result therefore arrives here as a list, which is
                                    // empty when info is missing or the JSON cannot be parsed.
                                    if (remoteChannels != null) {
                                        ChannelMerger.saveAccidChannels(remoteChannels);
                                    }
                                }
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onNext(String channelResult) {
                            applyUpdate(channelResult);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors produce onNotUpdated only for foreground requests; background
                            // checks fail silently.
                            if (!background) {
                                if (updateCallback != null) {
                                    updateCallback.onNotUpdated();
                                }
                            }
                        }

                        // Parses the response a second time, on the main thread, to choose which
                        // callback fires. Nothing fires when the callback is null.
                        private void applyUpdate(String channelResult) {
                            if (updateCallback != null) {
                                if (TextUtils.isEmpty(channelResult)) {
                                    if (!background) {
                                        updateCallback.onNotUpdated();
                                    }
                                } else {
                                    List<TitleInfo> remoteChannels = parseChannelJson(channelResult);
                                    if (remoteChannels == null || remoteChannels.size() == 0) {
                                        if (!background) {
                                            updateCallback.onNotUpdated();
                                        }
                                    } else {
                                        // Background checks repeat the timestamp test and call
                                        // onUpdated only for a newer server copy, staying silent
                                        // otherwise. Foreground checks call onUpdated for any
                                        // non-empty list. With a stored 1000 and server ts 900, a
                                        // background check gives no callback while a foreground
                                        // check still gives onUpdated.
                                        if (background) {
                                            long localTs =
                                                    EastnewsPrefs.getLong(
                                                            CommonUtils.getContext(),
                                                            "put_news_channel_time", 0L);
                                            long remoteTs = parseServerTimestamp(channelResult);
                                            if (localTs < remoteTs) {
                                                updateCallback.onUpdated();
                                            }
                                        } else {
                                            updateCallback.onUpdated();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    public void uploadChannelList(final List<TitleInfo> channelList) {
        if (LoginHelper.getInstance(CommonUtils.getContext()).isLogin()) {
            if (channelList != null && channelList.size() > 0) {
                // The stamp is set to the device clock before the request. An update check that
                // runs while the upload is in flight therefore compares server ts values against
                // this recent value.
                EastnewsPrefs.putLong(CommonUtils.getContext(),
                        "put_news_channel_time",
                        System.currentTimeMillis());
                // Parameters are built on the calling thread and captured by the upload thread.
                // The list is serialised here, so later edits to it do not change the request.
                final List<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("ime", DeviceInfo.getImei()));
                params.add(new BasicNameValuePair("appqid", DeviceInfo.getQid()));
                params.add(new BasicNameValuePair("apptypeid", AppConfig.appTypeId));
                params.add(new BasicNameValuePair("ver", DeviceInfo.getVersion()));
                params.add(new BasicNameValuePair("os", DeviceInfo.getOs()));
                params.add(new BasicNameValuePair("AndroidId", DeviceInfo.getAndroidId()));
                params.add(new BasicNameValuePair("ttaccid", LoginHelper.getInstance(CommonUtils.getContext()).getAccid()));
                params.add(new BasicNameValuePair("info", channelListToJson(channelList)));
                Thread putChannel = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String json = null;
                        // A null item or empty data leaves the device-clock stamp in place.
                        CacheStore.CacheItem cacheItem = CacheStore.load(ApiUrls.putUrl, params);
                        if (cacheItem != null) {
                            json = cacheItem.getData();
                        }
                        if (!TextUtils.isEmpty(json)) {
                            // A non-empty response replaces the stamp with the server's ts, so
                            // later comparisons in fetchChannelUpdate use server values. A
                            // response without ts stores 0.
                            long ts = parseServerTimestamp(json);
                            EastnewsPrefs.putLong(CommonUtils.getContext(),
                                    "put_news_channel_time", ts);
                        }
                    }
                });
                putChannel.start();
            }
        }
    }

    /**
     * Serialises each channel to an object with the same keys parseChannelJson reads, passing the
     * names through the CharsetUtil encoders. A channel whose object fails to build is left out,
     * not the whole list. A null or empty list gives an empty string.
     */
    private String channelListToJson(List<TitleInfo> channelList) {
        if (channelList != null && channelList.size() != 0) {
            JSONArray array = new JSONArray();
            for (TitleInfo channelInfo : channelList) {
                JSONObject object = new JSONObject();
                try {
                    object.put("type", channelInfo.getType());
                    object.put("name", CharsetUtil.encodeNameUtf8(channelInfo.getName()));
                    object.put("name_gbk", CharsetUtil.encodeNameGbk(channelInfo.getName_gbk()));
                    object.put("url", channelInfo.getUrl());
                    object.put("maintype", channelInfo.getMaintype());
                    object.put("columntype", channelInfo.getColumntype());
                    object.put("showbadge", channelInfo.isShowbadge());
                    object.put("isgps", channelInfo.getIsgps());
                    object.put("localColumn", channelInfo.getLocalColumn());
                    array.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return array.toString();
        }
        return "";
    }

    /**
     * Returns null only for an empty input. Otherwise the list exists before parsing starts, so
     * malformed input yields an empty list, and a failure midway keeps the entries parsed before
     * it.
     */
    private List<TitleInfo> parseChannelJson(String channelResult) {
        List<TitleInfo> channelList = null;
        if (!TextUtils.isEmpty(channelResult)) {
            channelList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(channelResult);
                JSONArray array = null;
                if (jsonObject.has("info")) {
                    String infoJsonString = jsonObject.getString("info");
                    if (!TextUtils.isEmpty(infoJsonString)) {
                        array = new JSONArray(infoJsonString);
                        for (int i = 0; i < array.length(); i++) {
                            // An element that is not a JSON object throws ClassCastException,
                            // which ends the loop through the catch below.
                            JSONObject object = (JSONObject) array.get(i);
                            TitleInfo channelInfo = new TitleInfo();
                            if (object.has("type")) {
                                channelInfo.setType(object.getString("type"));
                            }
                            if (object.has("name")) {
                                channelInfo.setName(object.getString("name"));
                            }
                            if (object.has("name_gbk")) {
                                channelInfo.setName_gbk(object.getString("name_gbk"));
                            }
                            if (object.has("url")) {
                                channelInfo.setUrl(object.getString("url"));
                            }
                            if (object.has("maintype")) {
                                channelInfo.setMaintype(object.getString("maintype"));
                            }
                            if (object.has("showbadge")) {
                                channelInfo.setShowbadge(object.getBoolean("showbadge"));
                            }
                            if (object.has("columntype")) {
                                channelInfo.setColumntype(object.getInt("columntype"));
                            }
                            if (object.has("isgps")) {
                                // Reads isgps only when its string form is non-empty, so a value
                                // of "" keeps the default instead of failing getInt and ending the
                                // parse.
                                Object isGps = object.get("isgps");
                                if (isGps != null && isGps.toString().length() > 0) {
                                    channelInfo.setIsgps(object.getInt("isgps"));
                                }
                            }
                            if (object.has("localColumn")) {
                                channelInfo.setLocalColumn(object.getString("localColumn"));
                            }
                            // only entries carrying a columntype are kept
                            if (object.has("columntype")) {
                                channelList.add(channelInfo);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelList;
    }

    /**
     * Returns 0 for an empty string, malformed JSON, or a missing or non-numeric ts; the callers'
     * less-than checks never treat 0 as newer.
     */
    private long parseServerTimestamp(String channelResult) {
        long ts = 0L;
        if (!TextUtils.isEmpty(channelResult)) {
            try {
                JSONObject object = new JSONObject(channelResult);
                ts = object.getLong("ts");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ts;
    }
}
