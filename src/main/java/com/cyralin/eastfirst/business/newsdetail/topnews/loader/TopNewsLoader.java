/*
 * Requests top-news items for a given article URL and delivers them as a TopNewsInfo list through
 * a DataCallback. It implements TopNewsView, but those methods are empty; results flow only
 * through load's callback. load stores the article, type, application context and callback.
 * sendRequest posts the URL, the type and a tab-joined common parameter string, and a per-request
 * JsonResponseHandler restores its callback and calls parseResponse. parseResponse keeps items
 * whose two image lists are both non-empty, passes the list through NewsAdapter.process, and calls
 * onSuccess, or onFailure on any exception.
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
import com.cyralin.eastfirst.business.newsdetail.topnews.TopNewsView;
import com.cyralin.eastfirst.business.newsdetail.model.topnews.util.NewsAdapter;
import com.cyralin.eastfirst.common.net.http.request.HttpRequest;
import com.cyralin.eastfirst.common.net.http.core.ResponseHandler;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopNewsLoader implements TopNewsView {

    /**
     * Shared by all loads on this instance; parseResponse reads it only after the handler has put
     * back the callback captured for that request.
     */
    private DataCallback callback;
    /**
     * NewsEntityLoader posts to this same endpoint.
     */
    private String requestUrl = AppConstants.checkNewsUrl;
    private Context context;
    private TopNewsInfo newsInfo;

    private String type;

    /**
     * Rebuilt for each response, and null until a response with a data key is parsed.
     */
    private List<TopNewsInfo> newsList;

    /**
     * Tab placed between the fields of the param string built in addCommonParams.
     */
    protected static final String FIELD_SEPARATOR = "\t";

    /**
     * The TopNewsView methods do nothing; callers receive data only through the DataCallback given
     * to load.
     */
    @Override
    public void start() {

    }

    @Override
    public void showTopNewsList(List<TopNewsInfo> list) {

    }

    @Override
    public void showTopNews(TopNewsInfo data) {

    }

    /**
     * 加载数据，外界调用
     */
    public void load(Context context, TopNewsInfo info, String type, DataCallback callback) {
        // Each call overwrites the shared fields. The response handler puts back the callback of
        // its own load before parseResponse reads it, so each result goes to the caller that asked.
        newsInfo = info;
        this.callback = callback;
        // Keeps the application context rather than the one passed in; context must not be null.
        this.context = context.getApplicationContext();
        this.type = type;
        sendRequest();

    }

    private void sendRequest() {
        List<NameValuePair> params = new ArrayList<>();
        // newsInfo must be non-null; its URL and the type are the per-request parameters.
        params.add(new BasicNameValuePair("url", newsInfo.getUrl()));
        params.add(new BasicNameValuePair("type", type));
        // 发送post请求时需要的数据
        addCommonParams(context, params);
        // With addCommonParams as written here, the posted list holds url, type and param, with no
        // base-class entries.
        HttpRequest request = new HttpRequest(context, requestUrl, params);
        // 设置请求回调，监听请求的成功与失败
        request.execute(buildResponseListener());
    }

    /**
     * Built for each request, so the handler reports failures to the callback of that load.
     */
    private ResponseHandler buildResponseListener() {
        // Captured so that a later load overwriting the callback field cannot redirect this
        // response. The constructor below receives the field's value at this same moment.
        final DataCallback requestCallback = callback;
        return new JsonResponseHandler(context, callback) {
        @Override
        public void onJsonResponse(JSONObject result) throws JSONException {
            // 解析json数据的地方
            TopNewsLoader.this.callback = requestCallback;
            // parseResponse reads the field, so the restore above must happen first.
            parseResponse(result);
        }
        };
    }

    /**
     * 把公共参数加入到参数列表中
     */
    protected void addCommonParams(Context context, List<NameValuePair> params) {
        // Every value is read fresh on each request, so a login or network change shows up in the
        // next one.
        String pageName = ChannelNames.secondaryName;// 次级页
        String pageID = ChannelNames.secondaryId;// 次级页ID
        String channel = DeviceUtils.getChannel(context);// 渠道
        // A missing qid is null, and StringBuilder writes it as the text null.
        String qid = EastnewsPrefs.getString(CommonUtils.getContext(), "app_qid", (String) null);// QID
        String appID = AppConfig.appTypeId;// 应用ID
        String uuID = DeviceUtils.getUuid(context);// uuID
        String os = "Android" + DeviceUtils.getOsVersion();// OS版本号
        String user = "";// 用户名称
        String net = DeviceUtils.getNetworkType(context);// 网络类型
        // Without login info, user stays empty, leaving two separators next to each other.
        LoginInfo loginInfo = LoginHelper.getInstance(context).getLoginInfo(context);
        if (loginInfo != null) {
            user = loginInfo.getAccid();// 用户名称
        }
        String apkUpdatelChannel = UrlUtils.getChannelId(context);

        StringBuilder sb = new StringBuilder();
        // Ten fields in fixed order: page name, page id, channel, qid, app id, uuid, os, user,
        // update channel, network. Moving one shifts every later position. For example, an OS
        // version of 10 yields the os field Android10.
        sb.append(pageName).append(FIELD_SEPARATOR).append(pageID).append(FIELD_SEPARATOR).append(channel).append(FIELD_SEPARATOR).append(qid).append(FIELD_SEPARATOR).append(appID).append(FIELD_SEPARATOR).append(uuID).append(FIELD_SEPARATOR).append(os)
                .append(FIELD_SEPARATOR).append(user).append(FIELD_SEPARATOR).append(apkUpdatelChannel).append(FIELD_SEPARATOR).append(net);
        params.add(new BasicNameValuePair("param", sb.toString()));
    }

    /**
     * 解析服务器端返回的json数据，生成对应的list
     */
    private void parseResponse(JSONObject result) {
        try {
            if (result.has("stat")) {
                result.getString("stat");
            }
            // Reset first. Without a data key it stays null, newsList.size() below throws, and the
            // catch reports onFailure instead of delivering an empty list.
            newsList = null;
            if (result.has("data")) {
                JSONArray data = result.getJSONArray("data");
                newsList = new ArrayList<>();
                // Missing keys keep their defaults: empty text, 0, "-1" for recommendType, and
                // null image lists.
                for (int i = 0; i < data.length(); i++) {
                    // 时间
                    String date = "";
                    int isnxw = 0;

                    String topic = "";
                    // 热点新闻标注
                    int hotnews = 0;
                    String dbInfo = "";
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
                    String topicMsg = "";
                    String recommendType = "-1";
                    int isvideo = 0;
                    //是否需要预加载
                    int preload = 0;
                    // 每循环一次读取一条新闻的信息
                    JSONObject channelnews = data.getJSONObject(i);
                    if (channelnews.has("hotnews")) {
                        // getInt throws if the value cannot be read as an int, with the same
                        // whole-response result.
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
                    if (channelnews.has("topic_gbk")) {
                        channelnews.getString("topic_gbk");
                    }
                    if (channelnews.has("source_gbk")) {
                        channelnews.getString("source_gbk");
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
                        // Created only when the key exists; an empty array gives an empty list,
                        // which the filter still rejects.
                        minimg = new ArrayList<>();
                        JSONArray minimgArray = channelnews.getJSONArray("miniimg");
                        // 解析小图
                        for (int j = 0; j < minimgArray.length(); j++) {
                            String src = "";
                            int imgheight = 0;
                            int imgwidth = 0;
                            JSONObject object = minimgArray.getJSONObject(j);
                            if (object.has("src")) {
                                src = object.getString("src");
                            }
                            if (object.has("imgwidth")) {
                                imgwidth = object.getInt("imgwidth");
                            }
                            if (object.has("imgheight")) {
                                imgheight = object.getInt("imgheight");
                            }
                            // Arguments go width, height, src; missing fields default to 0 and
                            // empty text.
                            Image image = new Image(imgwidth, imgheight, src);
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
                            if (object.has("src")) {
                                src = object.getString("src");
                            }
                            if (object.has("imgwidth")) {
                                imgwidth = object.getInt("imgwidth");
                            }
                            if (object.has("imgheight")) {
                                imgheight = object.getInt("imgheight");
                            }
                            Image image = new Image(imgwidth, imgheight, src);
                            lbimg.add(image);
                        }
                    }

                    // 只保留大图和小图都存在的新闻
                    if (lbimg != null && lbimg.size() > 0 && minimg != null && minimg.size() > 0) {

                        // Example: an item with one lbimg entry and no miniimg key never reaches
                        // this line. This local newsInfo shadows the field. Arguments are
                        // positional, so they must follow the TopNewsInfo constructor order, and
                        // numeric fields stay ints here.
                        TopNewsInfo newsInfo = new TopNewsInfo(date, ispicnews, lbimg, minimg, minimgSize, rowkey, source, topicMsg, topic, newsType, url,
                                hotnews, isnxw, isJian, isvideo, recommendType, dbInfo, preload);

                        newsList.add(newsInfo);
                    }

                }
            }

            NewsAdapter<TopNewsInfo> newsAdapter = new NewsAdapter<>();
            // The list passes through NewsAdapter.process, with null, 0 and its size, before
            // delivery.
            newsAdapter.process(newsList, null, 0, newsList.size());
            // With a null callback, the parsed list is built and then dropped.
            if (null != callback) {
                callback.onSuccess(newsList);
            }
        } catch (Exception e) {
            // Any exception ends here, including one from onSuccess, so a callback can receive
            // onFailure after onSuccess.
            if (null != callback)
                callback.onFailure();
            e.printStackTrace();
            // The raw response is printed to standard output alongside the stack trace.
            System.out.println("json格式错误");
            System.out.println("result:" + result);
        }
    }


}
