package com.cyralin.eastfirst.business.newsdetail.model.topnews.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.eastfirst.common.database.PreloadHtmlDao;
import com.cyralin.eastfirst.common.domain.model.BaseNewsInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Preloads the article pages of a news list: of the items from start (inclusive) to end
 * (exclusive), each one flagged for preload whose page is not stored yet is fetched in the
 * background and its html saved in PreloadHtmlDao, where the detail page finds it by url.
 */
public class NewsAdapter<T extends BaseNewsInfo> {

    /**
     * A null context means the application context.
     */
    public void process(List<T> newsList, Context context, int start, int end) {
        if (newsList == null || newsList.isEmpty()) {
            return;
        }
        final Context ctx = context != null ? context : CommonUtils.getContext();
        List<T> items = new ArrayList<>();
        for (int i = Math.max(start, 0); i < Math.min(end, newsList.size()); i++) {
            T item = newsList.get(i);
            if (item != null && item.getPreload() == 1 && !TextUtils.isEmpty(item.getUrl())) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return;
        }
        Observable.from(items)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T item) {
                        preload(ctx, item);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    private void preload(Context context, T item) {
        PreloadHtmlDao dao = PreloadHtmlDao.getInstance(context);
        if (!TextUtils.isEmpty(dao.getHtmlByUrl(item.getUrl()))) {
            return;
        }
        try {
            Response<ResponseBody> response = RetrofitFactory.createRawService(ApiService.class)
                    .getPlain(item.getUrl()).execute();
            if (response.isSuccessful() && response.body() != null) {
                item.setHtmldata(response.body().string());
                dao.saveHtml(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
