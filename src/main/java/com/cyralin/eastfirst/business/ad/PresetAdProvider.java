/*
 * Keeps one process-wide list of default ads that is filled lazily. The first getAd on an empty
 * list starts an InformationAdLoader fetch and returns null; later calls pick from whatever the
 * fetch appended. The list is appended under a lock on this same instance, the monitor the
 * synchronized getAd holds, so it never changes while getAd is iterating it.
 */
package com.cyralin.eastfirst.business.ad;

import android.content.Context;

import com.cyralin.eastfirst.business.ad.api.InformationAdLoader;
import com.cyralin.eastfirst.business.newsstream.data.model.InformationEntity;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.http.api.FinishSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 预置广告（"pre_adv" 打开时）：缓存取空时，用服务端的默认广告（InformationAdLoader）顶上。
 */
public class PresetAdProvider {
    private static PresetAdProvider instance;
    private final Context context;
    /**
     * Never cleared, so once a fetch has added entries, getAd stops starting new fetches.
     */
    private final List<NewsEntity> ads = new ArrayList<>();
    /**
     * Stops a second fetch while one is running. It is reset in onFinish whatever the result, so
     * an empty answer lets the next getAd try again.
     */
    private boolean loading;

    private PresetAdProvider(Context context) {
        this.context = context;
    }

    public static synchronized PresetAdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PresetAdProvider(context);
        }
        return instance;
    }

    /**
     * A default ad of the position (one without a position serves any), or null while none has
     * arrived; the defaults are fetched on the first call.
     */
    public synchronized NewsEntity getAd(String position) {
        if (ads.isEmpty()) {
            load();
            return null;
        }
        // The first match in arrival order wins. For example, with [A with no position, B at
        // "p1"], getAd("p1") returns A.
        for (NewsEntity ad : ads) {
            if (ad.getPosition() == null || ad.getPosition().equals(position)) {
                return ad;
            }
        }
        return null;
    }

    private void load() {
        if (loading) {
            return;
        }
        loading = true;
        new InformationAdLoader(context).fetchInformation(new FinishSubscriber<InformationEntity>() {
            @Override
            public boolean doInBackground(InformationEntity info) {
                synchronized (PresetAdProvider.this) {
                    if (info != null && info.getData() != null) {
                        ads.addAll(info.getData());
                    }
                }
                return true;
            }

            @Override
            protected void onFinish() {
                loading = false;
            }
        });
    }
}
