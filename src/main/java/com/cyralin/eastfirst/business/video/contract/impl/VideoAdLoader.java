/*
 * Keeps a rotating list of video-feed ads fetched from the ad server and hands them out one at a
 * time, tagging each ad it hands out for impression reporting and routing clicks on it. loadAds
 * either clears the list, when the "profit_ori_video" preference is off, or asks AdModel for ads.
 * AdSubscriber then stores the answer into the shared list and calls onAdsLoaded. nextAd cycles
 * through that list with a wrapping index and remembers the last page key and source, which
 * onAdClicked later passes to the click handlers. An ad carries a DspAdTag or GLAdTag only after
 * nextAd has returned it, so click handling relies on that call having come first.
 */
package com.cyralin.eastfirst.business.video.contract.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.business.ad.AdUtils;
import com.cyralin.eastfirst.business.ad.bean.AdLocationInfo;
import com.cyralin.eastfirst.business.ad.bean.DspAdStatistToServerParams;
import com.cyralin.eastfirst.business.ad.bean.DspAdTag;
import com.cyralin.eastfirst.business.ad.bean.GLAdTag;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AdClickHelper;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.http.api.FinishSubscriber;
import com.cyralin.eastfirst.common.manager.UserManager;
import com.cyralin.eastfirst.utils.H5JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoAdLoader {

    private Context context;

    private AdModel adModel;

    /**
     * Filled only by AdSubscriber.onCompleted and cleared only by loadAds; an empty answer from
     * the server leaves the previous ads in place.
     */
    private List<NewsEntity> ads;

    /**
     * Page key given to the latest nextAd call that returned an ad; onAdClicked passes it to the
     * click handlers.
     */
    private String lastKey;

    private String lastFrom;

    /**
     * Position of the next ad to hand out; it grows by one per returned ad and nextAd wraps it to
     * 0 once it reaches the list size.
     */
    private int index = 0;

    public VideoAdLoader(Context context){
        this.context = context;
        adModel = new AdModel(context);
        ads = new ArrayList<>();
    }

    /**
     * With the preference off, the list is emptied at once so nextAd returns null; with it on, the
     * old ads stay until a non-empty answer replaces them.
     */
    public void loadAds(String pgnum, String from) {
        if (!EastnewsPrefs.getBoolean(context, "profit_ori_video", false)) {
            ads.clear();
        } else {
            adModel.getAdFromServer("video", pgnum, from, "null", "AVIDEO", 0,
                    new AdSubscriber());
        }
    }

    public NewsEntity nextAd(String pgnum, String from, String newstype) {
        NewsEntity newsEntity = null;
        if (ads != null && ads.size() > 0) {
            // The wrap check comes before the read because the list can shrink between calls; e.g.
            // with 3 ads, index 3 becomes 0 and the first ad is handed out again.
            if (index >= ads.size()) {
                index = 0;
            }
            newsEntity = ads.get(index);
            DspAdStatistToServerParams params = new DspAdStatistToServerParams();
            params.setFr_url(from);
            params.setAdpgnum(1);
            params.setNewstype(newstype);
            params.setFrom(from);
            params.setTo(newsEntity.getUrl());
            params.setIdx("1");
            params.setAdv_id(newsEntity.getAdv_id());
            params.setPgnum("-1");
            params.setPgtype("video");
            // DSP ads get a DspAdTag reported with 1, others a GLAdTag reported with 7; the tag is
            // stored on the entity so onAdClicked can find it later.
            if (AdUtils.isDspAd(newsEntity)) {
                DspAdTag dspAdTag = new DspAdTag(context, newsEntity, params);
                newsEntity.setDspAdTag(dspAdTag);
                dspAdTag.report(1);
            } else {
                GLAdTag gLAdTag = new GLAdTag(context, newsEntity, params);
                newsEntity.setGlAdTag(gLAdTag);
                gLAdTag.report(7);
            }

            // Remembered only when an ad is returned, so a null result keeps the previous key and
            // source.
            lastKey = pgnum;
            lastFrom = from;
            index++;
        }
        return newsEntity;
    }

    public void onAdClicked(NewsEntity newsEntity, AdLocationInfo adLocationInfo) {
        // Only entities whose isadv is "1" are handled; any other entity is ignored without
        // effect.
        if (newsEntity != null && "1".equals(newsEntity.getIsadv())) {
            int hotnews = 0, isjian = 0, isVideo = 0;
            // The three parses share one try block, so a failure keeps 0 for that field and every
            // field after it; e.g. a bad hotnews leaves isjian and isVideo at 0 too.
            try {
                hotnews = Integer.parseInt(newsEntity.getHotnews());
                isjian = Integer.parseInt(newsEntity.getIsJian());
                isVideo = Integer.parseInt(newsEntity.getIsvideo());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int picnums = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;

            TopNewsInfo topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0,
                    newsEntity.getLbimg(), newsEntity.getMiniimg(), picnums, "",
                    newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(),
                    newsEntity.getUrl(), hotnews, 0, isjian, isVideo, newsEntity.getRecommendtype(),
                    "", newsEntity.getPreload());
            topNewsInfo.setIsadv(newsEntity.getIsadv());
            topNewsInfo.setIstuji(newsEntity.getIstuji());
            topNewsInfo.setPicnums(newsEntity.getPicnums());
            topNewsInfo.setComment_count(newsEntity.getComment_count());
            topNewsInfo.setEast(newsEntity.getEast());

            // For non-DSP ads the GLAdTag may take the whole click; when handleClick returns true
            // nothing below runs, including the DSP click report.
            if (!"1".equals(newsEntity.getIsdsp())) {
                GLAdTag glAdTag = newsEntity.getGlAdTag();
                if (glAdTag != null) {
                    boolean b = glAdTag.handleClick(null, topNewsInfo, lastKey, adLocationInfo);
                    if (b) return;
                }
            }

            // Ads from this source open MallAndHuodongActivity with the ad URL instead of the news
            // page.
            if ("\u5151\u5151\u770b".equals(newsEntity.getSource())) {
                Intent intent = new Intent(context, MallAndHuodongActivity.class);
                intent.putExtra("url", newsEntity.getUrl());
                intent.putExtra("from", "activity");
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (AdUtils.isDirectClickAd(newsEntity)) {
                AdClickHelper.handleClick(context, newsEntity, null);
                return;
            } else {
                H5JumpUtils.openNews(context, newsEntity.getUrl(), topNewsInfo, lastKey, "from_dsp");
            }

            // Reached only after the mall activity or the H5 news page is opened; reports the
            // click with 2 if nextAd attached a DSP tag.
            DspAdTag dspAdTag = newsEntity.getDspAdTag();
            if (dspAdTag != null) {
                dspAdTag.report(2);
            }
        }
    }

    class AdSubscriber extends FinishSubscriber<InformationEntity> {

        /**
         * Set on the background thread in storeInfo and read in onCompleted; it holds the latest
         * answer received.
         */
        InformationEntity infoWaitToSave;

        @Override
        public boolean doInBackground(InformationEntity responseData) {
            return storeInfo(responseData);
        }

        public boolean storeInfo(InformationEntity newsList) {
            // UserManager handles the raw answer before it is kept for onCompleted.
            UserManager.getInstance(context).processInformation(newsList);
            infoWaitToSave = newsList;
            return true;
        }

        @Override
        public void onCompleted() {
            // onAdsLoaded runs even when no answer arrived or it was empty, so this call alone
            // does not mean the list changed.
            if (infoWaitToSave != null) {
                List<NewsEntity> list = infoWaitToSave.getData();
                if (list != null && list.size() > 0) {
                    ads.clear();
                    ads.addAll(list);
                }
            }
            onAdsLoaded();
        }
    }

    /**
     * Told on the main thread once an answer of the ad server is taken in.
     */
    protected void onAdsLoaded() {
    }

}
