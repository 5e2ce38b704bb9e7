/*
 * A single process-wide reporter for video events that forwards its arguments to two senders.
 * postOperationLog goes to VideoOperationLogModel, and reportVideoEvent goes to NewsDetailHelper
 * with fields read from a NewsEntity. It is built with the application context rather than the
 * caller's context. The string constants are values callers can pass as arguments.
 */
package com.cyralin.eastfirst.business.video.contract.impl;

import android.content.Context;

import com.cyralin.eastfirst.business.newsdetail.presenter.helper.NewsDetailHelper;
import com.cyralin.eastfirst.business.video.data.model.VideoOperationLogModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.DeviceInfo;

public class VideoEventReporter {

    public static final String PLAY = "play";
    public static final String PAUSE = "pause";
    public static final String PLAY_END = "playend";
    public static final String NEWS_LIST = "newslist";
    public static final String DETAIL_PAGE = "detailpg";

    private VideoOperationLogModel logModel;
    private Context context;
    private NewsDetailHelper detailReporter;

    /**
     * Created lazily in getInstance from the application context of the first caller.
     */
    private static VideoEventReporter instance;

    private VideoEventReporter(Context context){
        this.context = context;
        logModel = new VideoOperationLogModel(context);
        detailReporter = new NewsDetailHelper(context);
    }

    public static VideoEventReporter getInstance(Context context){
        if(instance == null){
            synchronized (VideoEventReporter.class){
                if(instance == null){
                    instance = new VideoEventReporter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The arguments are passed on in a different order from this method's parameters, so this
     * order must match postVideoOperationLogToServer's.
     */
    public void postOperationLog(String src, String url, String newsType, String tag,
                                 String pgnum, String from, String durations,
                                 String currpos, String videotype){
        logModel.postVideoOperationLogToServer(newsType, videotype, pgnum, url, durations, from,
                currpos, tag, src);
    }

    /**
     * newsEntity must not be null because its fields are read directly; the action code comes from
     * action through DeviceInfo.toActionCode.
     */
    public void reportVideoEvent(final NewsEntity newsEntity, String action, String channel,
                                 String params, String type){

        detailReporter.report(context,
                type,
                channel,
                action,
                newsEntity.getType(),
                params,
                newsEntity.getHotnews() + "",
                newsEntity.getRecommendtype(),
                DeviceInfo.toActionCode(action),
                newsEntity.getSuptop(),
                newsEntity.getPgnum(),
                null,
                newsEntity.getQuality());

    }
}
