/*
 * Loads the second-level channel list and hands it to a LoadCallback. loadSecondChannels first
 * tries a serialized cache and goes to the network only when nothing is cached. The network path
 * builds a tab-separated parameter string and runs the Retrofit observable on a thread pool. It
 * saves non-empty results to the cache on that worker thread and delivers them on the main thread.
 * The callback is kept in a field, so each load call replaces the listener that later results go
 * to.
 */
package com.cyralin.eastfirst.business.channel.data.manager;

import android.content.Context;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.ThreadPools;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.channel.data.model.SecondChannelBean;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.utils.CommonUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 二级频道数据加载管理类
 */

public class SecondChannelLoader
{

    /**
     * One cache file and key pair, used for both reads and writes, so all paths share the same
     * stored list.
     */
    private static final String CACHE_NAME = "secondChannelData";
    private static final String CACHE_KEY = "secondChannel";
    private Context context;
    private LoadCallback listener;

    public SecondChannelLoader(Context context)
    {
        // Keeps the application context so that a long-lived loader or in-flight request does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 加载二级频道数据
     */
    public void loadSecondChannels(LoadCallback listener)
    {
        // Stored before anything else so the network path, which reports later, uses this
        // listener.
        this.listener = listener;
        List<SecondChannelBean> cache = null;
        try
        {
            // Any read or cast failure is printed and treated as a cache miss, so a network
            // request follows.
            cache = (List<SecondChannelBean>) CacheUtils.readObject(context, CACHE_NAME, CACHE_KEY);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only null triggers a request. A cached list is delivered synchronously on the calling
        // thread, even when empty.
        if (cache == null)
        {
            requestSecondChannels();
        } else if (this.listener != null)
        {
            this.listener.onLoadSuccess(cache);
        }
    }

    /**
     * 请求二级频道数据
     */
    public void requestSecondChannels()
    {
        String url = AppConstants.picColumnsUrl;
        String token = ChannelNames.secondaryName;
        String channel_id = ChannelNames.secondaryId;
        String rand = DeviceUtils.getRand(context);
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", null);
        String tid = AppConfig.appTypeId;
        String imei = DeviceUtils.getImei(context);
        String imeis = "Android" + DeviceUtils.getOsVersion();
        LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);
        String accid = null;
        if (loginInfo != null)
        {
            accid = loginInfo.getAccid();
        }
        String appVer = AppConfig.appVer;
        String newsfrom = DeviceUtils.getNewsFrom(context);
        // Fields are tab-separated in a fixed order: name, id, rand, qid, type id, imei, OS
        // string, accid, version, source. A null qid or accid is appended as the text "null" by
        // StringBuilder.
        StringBuilder parameters = new StringBuilder();
        parameters.append(token).append("\t").append(channel_id).append("\t")
                .append(rand).append("\t").append(qid).append("\t").append(tid).append("\t").append(imei).append
                ("\t")
                .append(imeis).append("\t").append(accid).append("\t").append(appVer).append("\t").append(newsfrom);
        Observable<List<SecondChannelBean>> observable = RetrofitFactory.createService(ApiService.class)
                .getSecondChannels(url, parameters.toString());
        BackgroundTask myTask = new CacheSubscriber();
        // The request runs on the pool scheduler. The map calls doInBackground there, so the cache
        // write happens off the main thread. observeOn then delivers onNext and onError to the
        // main thread.
        observable.subscribeOn(ThreadPools.getPoolScheduler())
                .unsubscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1()
                {
                    @Override
                    public Object call(Object secondChannelBeen)
                    {
                        myTask.doInBackground(secondChannelBeen);
                        return secondChannelBeen;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(myTask);
    }

    /**
     * Subscriber for the network observable. doInBackground writes the cache and onNext delivers
     * the list; errors become onLoadFailed.
     */
    class CacheSubscriber extends BackgroundTask
    {
        @Override
        public boolean doInBackground(Object o)
        {
            return cacheList((List<SecondChannelBean>) o);
        }

        @Override
        public void onNext(Object o)
        {
            deliverResult((List<SecondChannelBean>) o);
        }

        /**
         * Only a non-empty list is saved, so an empty reply never overwrites a good cache. The
         * false return is ignored by the map step.
         */
        public boolean cacheList(List<SecondChannelBean> o)
        {
            if (null != o && o.size() > 0)
            {
                CacheUtils.saveObject(context, CACHE_NAME, CACHE_KEY, o);
            }
            return false;
        }

        @Override
        public void onCompleted()
        {
        }

        /**
         * Calls the base onNext first, then the current listener, on the main thread.
         */
        public void deliverResult(List<SecondChannelBean> list)
        {
            super.onNext(list);
            if (null != listener)
            {
                listener.onLoadSuccess(list);
            }
        }

        @Override
        public void onError(Throwable e)
        {
            if (null != listener)
            {
                listener.onLoadFailed();
            }
        }
    }

    /**
     * 二级频道加载回调函数，实现加载成功和失败的数据处理
     */
    public interface LoadCallback
    {
        void onLoadSuccess(List<SecondChannelBean> list);

        void onLoadFailed();
    }

    /**
     * Retrofit callback path: copies the body into a new list, caches it and delivers it. A
     * response with a null body triggers neither callback method.
     */
    private Callback<List<SecondChannelBean>> responseCallback = new Callback<List<SecondChannelBean>>()
    {
        @Override
        public void onResponse(Call<List<SecondChannelBean>> call, Response<List<SecondChannelBean>> response)
        {
            if (response != null && response.body() != null)
            {
                List<SecondChannelBean> result = new ArrayList<>();
                result.addAll(response.body());
                CacheUtils.saveObject(context, CACHE_NAME, CACHE_KEY, result);
                if (listener != null)
                {
                    listener.onLoadSuccess(result);
                }
            }
        }

        @Override
        public void onFailure(Call<List<SecondChannelBean>> call, Throwable t)
        {
            if (listener != null)
            {
                listener.onLoadFailed();
            }
        }
    };
}
