/*
 * Requests a list of news entities for a given article URL and delivers it through a DataCallback.
 * load stores the article, request type, application context and callback in fields, then calls
 * sendRequest. sendRequest posts the URL, the type and a tab-joined common parameter string to
 * AppConstants.checkNewsUrl. Each request gets its own JsonResponseHandler, which puts its
 * callback back into the field and calls parseResponse. parseResponse builds NewsEntity objects
 * from the data array, keeps only items whose two image lists are both non-empty, runs the list
 * through NewsAdapter.process, then calls onSuccess, or onFailure if anything throws.
 */
package com.cyralin.eastfirst.business.newsdetail.topnews.loader;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ChannelNames;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.model.topnews.util.NewsAdapter;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.interactor.helper.NewsLoaderBase;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载新闻实体列表
 */
public class NewsEntityLoader extends NewsLoaderBase {
    /**
     * The callback parseResponse reports to. All loads on this instance share it, so it only
     * matches a response right after that response's handler has restored it.
     */
    private DataCallback callback;
    /**
     * TopNewsLoader posts to this same endpoint.
     */
    private String requestUrl = AppConstants.checkNewsUrl;
    private TopNewsInfo topNews;
    private Context context;
    private String type;
    /**
     * Replaced by a fresh list on every parsed response, so a list already handed to an earlier
     * callback is not refilled.
     */
    private List<NewsEntity> newsEntities;

    /**
     * 加载数据，外界调用
     */
    public void load(Context context,TopNewsInfo info, String type, DataCallback callback) {
        // Each call overwrites the shared fields. Each request's handler restores its own callback
        // before parseResponse runs, so every result goes to the load that requested it.
        this.topNews = info;
        this.callback = callback;
        // Only the application context is kept, so the loader holds no reference to an Activity or
        // other short-lived context passed in; context must not be null.
        this.context = context.getApplicationContext();
        this.type = type;
        // sendRequest reads the fields just set, within this same call, before any later load can
        // overwrite them.
        sendRequest();
    }

    private void sendRequest() {
        List<NameValuePair> params = new ArrayList<>();
        // topNews must be non-null here; its URL and the type are the two request-specific
        // parameters.
        params.add(new BasicNameValuePair("url",topNews.getUrl()));
        params.add(new BasicNameValuePair("type",type));
        // 发送post请求时需要的数据
        addParam(context, params);
        HttpRequest request = new HttpRequest(context, requestUrl, params);
        // 设置请求回调，监听请求的成功与失败
        request.execute(buildResponseListener());
    }

    /**
     * Built for each request, so the handler reports failures to the callback of that load.
     */
    private ResponseHandler buildResponseListener() {
        // Captured now because another load may overwrite the callback field before this response
        // arrives. The JsonResponseHandler constructor receives the same value.
        final DataCallback requestCallback = callback;
        return new JsonResponseHandler(context, requestCallback) {
        @Override
        public void onJsonResponse(JSONObject result) throws JSONException {
            // 解析json数据的地方
            callback = requestCallback;
            // parseResponse reads the callback field, so the restore above must come first.
            parseResponse(result);
        }
        };
    }

    /**
     * 把公共参数加入到参数列表中
     */
    @Override
    protected void addParam(Context context, List<NameValuePair> params) {
        // The base class's parameters go in first, then the single tab-joined param entry.
        super.addParam(context, params);
        String pageName = ChannelNames.secondaryName;// 次级页
        String pageID = ChannelNames.secondaryId;// 次级页ID
        String channel = DeviceUtils.getChannel(context);// 渠道
        // qid can be null when nothing is stored; StringBuilder then appends the four characters
        // null.
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid",(String) null);// QID
        String appID = AppConfig.appTypeId;// 应用ID
        String uuID = DeviceUtils.getUuid(context);// uuID
        String os = "Android" + DeviceUtils.getOsVersion();// OS版本号
        String user = "";// 用户名称
        String net = DeviceUtils.getNetworkType(context);// 网络类型
        // Without login info, user stays empty, which leaves two tabs side by side in the joined
        // string.
        LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);
        if(loginInfo!=null){
            user = loginInfo.getAccid();// 用户名称
        }
        String apkUpdatelChannel = UrlUtils.getChannelId(context);
        StringBuilder sb = new StringBuilder();
        // Ten fields in fixed order, separated by tabs: page name, page id, channel, qid, app id,
        // uuid, os, user, update channel, network. Moving one field shifts every later position.
        // For example, an OS version of 10 yields the os field Android10.
        sb.append(pageName).append("\t").append(pageID).append("\t").append(channel).append("\t").append(qid).append("\t").append(appID).append("\t").append(uuID).append("\t").append(os)
                .append("\t").append(user).append("\t").append(apkUpdatelChannel).append("\t").append(net);
        params.add(new BasicNameValuePair("param",sb.toString()));
    }

    /**
     * 解析服务器端返回的json数据，生成对应的list
     */
    private void parseResponse(JSONObject result) {
        try {
            if(result.has("stat")) {
                result.getString("stat");
            }
            // Starts empty so that a response with no data key still delivers an empty list to
            // onSuccess.
            newsEntities = new ArrayList<>();
            if(result.has("data")) {
                JSONArray data = result.getJSONArray("data");
                newsEntities = new ArrayList<>();
                // Each missing key leaves its default: empty text, 0, "-1" for recommendType, and
                // null image lists.
                for (int i = 0; i < data.length(); i++) {
                    // 时间
                    String date = "";
                    int isnxw = 0;

                    String topic = "";
                    // 热点新闻标注
                    int hotnews = 0;

                    String source = "";
                    // 类型
                    String newsType = "";
                    // 大图
                    List<Image> lbimg = null;
                    // 小图
                    List<Image> minimg = null;
                    int ispicnews = 0;
                    // 小图的个数
                    int minimgSize = 0;
                    int isJian = 0;
                    //新闻的唯一id
                    String rowkey = "";

                    String recommendType = "-1";
                    int isvideo = 0;
                    //是否需要预加载
                    int preload = 0;
                    // 每循环一次读取一条新闻的信息
                    JSONObject channelnews = data.getJSONObject(i);
                    if (channelnews.has("hotnews")) {
                        // getInt throws when the value cannot be read as an int, with the same
                        // whole-response failure.
                        hotnews = channelnews.getInt("hotnews");
                    }
                    if (channelnews.has("isnxw")) {
                        isnxw = channelnews.getInt("isnxw");
                    }
                    if (channelnews.has("isJian")) {
                        isJian = channelnews.getInt("isJian");
                    }
                    if (channelnews.has("isvideo")) {
                        isvideo = channelnews.getInt("isvideo");
                    }
                    if (channelnews.has("topic")) {
                        topic = channelnews.getString("topic");
                    }
                    if (channelnews.has("rowkey")) {
                        rowkey = channelnews.getString("rowkey");
                    }
                    if (channelnews.has("recommendtype")) {
                        recommendType = channelnews.getString("recommendtype");
                    }
                    if (channelnews.has("miniimg_size")) {
                        minimgSize = channelnews.getInt("miniimg_size");
                    }
                    if (channelnews.has("source")) {
                        source = channelnews.getString("source");
                    }
                    if (channelnews.has("date")) {
                        date = channelnews.getString("date");
                    }
                    if (channelnews.has("type")) {
                        newsType = channelnews.getString("type");
                        if (TextUtils.isEmpty(newsType)) {
                            // A type that is present but empty becomes "unknow"; an absent type
                            // stays empty.
                            newsType = "unknow";
                        }
                    }
                    String url = "";
                    if (channelnews.has("url")) {
                        url = channelnews.getString("url");
                    }
                    if (channelnews.has("ispicnews")) {
                        ispicnews = channelnews.getInt("ispicnews");
                    }
                    if (channelnews.has("preload")) {
                        preload = channelnews.getInt("preload");
                    }
                    if (channelnews.has("miniimg")) {
                        // The list exists only when the key is present; an empty array gives an
                        // empty list, which the filter below still rejects.
                        minimg = new ArrayList<>();
                        JSONArray minimgArray = channelnews.getJSONArray("miniimg");
                        // 解析小图
                        for (int j = 0; j < minimgArray.length(); j++) {
                            String src = "";
                            int imgheight = 0;
                            int imgwidth = 0;
                            JSONObject object = minimgArray.getJSONObject(j);
                            if(object.has("src")) {
                                src = object.getString("src");
                            }
                            if(object.has("imgwidth")) {
                                imgwidth = object.getInt("imgwidth");
                            }
                            if(object.has("imgheight")) {
                                imgheight = object.getInt("imgheight");
                            }
                            // Constructor order is width, height, src; missing fields default to 0
                            // and empty text.
                            Image image = new Image(imgwidth,imgheight,src);
                            minimg.add(image);
                        }
                    }
                    if (channelnews.has("lbimg")) {
                        lbimg = new ArrayList<>();
                        JSONArray lbimgArray = channelnews.getJSONArray("lbimg");
                        // 解析大图
                        for (int j = 0; j < lbimgArray.length(); j++) {
                            String src = "";
                            int imgheight = 0;
                            int imgwidth = 0;
                            JSONObject object = lbimgArray.getJSONObject(j);
                            if(object.has("src")) {
                                src = object.getString("src");
                            }
                            if(object.has("imgwidth")) {
                                imgwidth = object.getInt("imgwidth");
                            }
                            if(object.has("imgheight")) {
                                imgheight = object.getInt("imgheight");
                            }
                            Image image = new Image(imgwidth,imgheight,src);
                            lbimg.add(image);
                        }
                    }

                    // 只保留大图和小图都存在的新闻
                    if(lbimg!=null && lbimg.size()>0 && minimg!=null && minimg.size()>0){
                        // Example: an item with two miniimg entries but an empty lbimg array is
                        // skipped, and so is one with no lbimg key at all.
                        NewsEntity newsEntity = new NewsEntity();
                        newsEntity.setDate(date);
                        // Numeric fields are stored as text, so ispicnews 1 becomes "1"; preload
                        // stays an int.
                        newsEntity.setBigpic(ispicnews+"");
                        newsEntity.setLbimg(lbimg);
                        newsEntity.setMiniimg(minimg);
                        newsEntity.setMiniimg_size(minimgSize+"");
                        newsEntity.setRowkey(rowkey);
                        newsEntity.setSource(source);
                        newsEntity.setTopic(topic);
                        newsEntity.setType(newsType);
                        newsEntity.setUrl(url);
                        newsEntity.setHotnews(hotnews+"");
                        newsEntity.setIsnxw(isnxw+"");
                        newsEntity.setIsJian(isJian+"");
                        newsEntity.setIsvideo(isvideo+"");
                        newsEntity.setRecommendtype(recommendType);
                        newsEntity.setPreload(preload);
                        newsEntities.add(newsEntity);
                    }
                }
            }

            NewsAdapter<NewsEntity> newsAdapter = new NewsAdapter<>();
            // The list goes through NewsAdapter.process, with null, 0 and its size, before it
            // reaches the callback.
            newsAdapter.process(newsEntities,null,0,newsEntities.size());
            // With a null callback, the parsed list is built and then dropped.
            if (null != callback) {
                callback.onSuccess(newsEntities);
            }
        } catch (Exception e) {
            // Any exception lands here, including one thrown by onSuccess itself; in that case the
            // callback hears onFailure after onSuccess.
            if (null != callback)
                callback.onFailure();
            e.printStackTrace();
        }
    }
}
