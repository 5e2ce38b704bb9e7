/*
 * Reports a video playback action to the server as a fire-and-forget POST.
 * postVideoOperationLogToServer builds a name-value list from the caller's playback values and the
 * account and device fields held by the StatisticsModel base class. It turns that list into one
 * string with the inherited getParamsByCustomTABType and posts it to videoActUrl asynchronously.
 * getVideoLogParams calls refreshAccountInfo on the base class before it reads inherited fields
 * such as qid, ime and ttloginid.
 */
package com.cyralin.eastfirst.business.video.data.model;

import android.content.Context;

import com.cyralin.common.util.network.NetworkUtils;
import com.cyralin.eastfirst.common.domain.model.StatisticsModel;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.CommonUtils;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 记录用户行为，上传到服务器
 */
public class VideoOperationLogModel extends StatisticsModel{

    public VideoOperationLogModel(Context context) {
        super(context);
    }

    /**
     * 上报视频相关操作日志
     */
    public void postVideoOperationLogToServer(String newstype, String videotype, String idx, String pturl,
                                              String duration, String playingTime, String process,
                                              String action, String actionPosition ) {
        List<NameValuePair> params = getVideoLogParams(newstype, videotype, idx,pturl, duration, playingTime, process, action, actionPosition);
        String paramWithToken = getParamsByCustomTABType(params);

        ApiService apiService = RetrofitFactory.createService(ApiService.class);
        // postParam returns a Retrofit Call that has not run yet; enqueue below sends it in the
        // background and returns at once.
        Call<ResponseBody> call = apiService.postParam(AppConstants.videoActUrl, paramWithToken);

        // Both callbacks are empty, so the response and any failure are discarded and the caller
        // gets no signal either way.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    /**
     * Public, so other code can build the same parameter list without posting it. Every value is a
     * string, and duration, playingTime and process are passed through exactly as given.
     */
    public List<NameValuePair> getVideoLogParams(String newstype, String videotype, String idx, String pturl,
                                                 String duration, String playingTime, String process,
                                                 String action, String actionPosition) {
        super.refreshAccountInfo();

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("qid", qid));
        // uid and ime both carry the inherited ime value.
        params.add(new BasicNameValuePair("uid", ime));
        params.add(new BasicNameValuePair("softtype", softType));
        params.add(new BasicNameValuePair("softname", softName));
        params.add(new BasicNameValuePair("newstype", newstype));
        params.add(new BasicNameValuePair("videotype", videotype));
        params.add(new BasicNameValuePair("os", osType));
        params.add(new BasicNameValuePair("idx", idx));
        // browser_type is always sent with a null value.
        params.add(new BasicNameValuePair("browser_type", null));// null
        params.add(new BasicNameValuePair("url", pturl));
        params.add(new BasicNameValuePair("duration", duration));
        params.add(new BasicNameValuePair("playingTime", playingTime));
        // The caller's process argument is sent under the name currentTime, and actionPosition
        // under play_pos.
        params.add(new BasicNameValuePair("currentTime", process));
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("play_pos", actionPosition));
        params.add(new BasicNameValuePair("ime", ime));
        params.add(new BasicNameValuePair("appqid", appqid));// appqid
        params.add(new BasicNameValuePair("apptypeid", apptypeid));// apptypeid
        params.add(new BasicNameValuePair("ver", ver));
        // The inherited ttloginid is sent under the name ttaccid.
        params.add(new BasicNameValuePair("ttaccid", ttloginid));
        params.add(new BasicNameValuePair("appver", appver));// app版本号
        params.add(new BasicNameValuePair("deviceid", androidID));//设备id
        // iswifi carries the network type string from NetworkUtils, the same value the loaders
        // send as do_type.
        params.add(new BasicNameValuePair("iswifi", NetworkUtils.getNetworkType(CommonUtils.getContext())));
        return params;
    }
}
