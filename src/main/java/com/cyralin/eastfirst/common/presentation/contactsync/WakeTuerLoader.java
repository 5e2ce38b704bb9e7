/*
 * Posts form maps through a Retrofit string service on the io scheduler and handles the answers on
 * the main thread. load sends the account, the page and the presenter's page size, then parses the
 * body's data object with Gson. It reports any cursor to the optional CursorCallback first, and
 * then the list with its has_next flag. markRecognized posts the same way and discards the answer.
 */
package com.cyralin.eastfirst.common.presentation.contactsync;

import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The account's apprentices to wake up, a page at a time (with the cursor a wake-up share
 * carries), and the marks of those a wake-up was sent to.
 */
public class WakeTuerLoader {

    /**
     * onError's flag receives load's more argument unchanged, so a caller can tell whether a first
     * load or a further page failed.
     */
    public interface WakeTuerLoadCallback {
        void onLoaded(List<WakeTuerInfo> infoList, boolean hasNextPage);

        void onError(boolean done);
    }

    public interface CursorCallback {
        void onCursor(String cursor);
    }

    /**
     * This is optional. When set, it receives the cursor of each page whose data holds one, before
     * onLoaded fires for that page.
     */
    private CursorCallback cursorCallback;

    public void setCursorCallback(CursorCallback cursorCallback) {
        this.cursorCallback = cursorCallback;
    }

    public void load(String page, final boolean more, final WakeTuerLoadCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accid", DeviceInfo.getAccid());
        params.put("page", page);
        params.put("pagesize", String.valueOf(WakeTuerFriendsPresenter.PAGE_SIZE));
        post(AppConstants.URL_WAKEUP_APPRENTICE_LIST, params, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(more);
            }

            @Override
            public void onNext(String body) {
                // The body is expected to look like {"data": {"cursor"?, "list": [...],
                // "has_next": bool}}.
                JsonObject data = new Gson().fromJson(body, JsonObject.class).getAsJsonObject("data");
                if (cursorCallback != null && data.has("cursor")) {
                    cursorCallback.onCursor(data.get("cursor").getAsString());
                }
                // A TypeToken supplies the List<WakeTuerInfo> type, because the generic type is
                // erased at runtime.
                List<WakeTuerInfo> list = new Gson().fromJson(data.get("list"),
                        new TypeToken<List<WakeTuerInfo>>() {
                        }.getType());
                callback.onLoaded(list, data.get("has_next").getAsBoolean());
            }
        });
    }

    /** Marks the accounts (accids joined by ",") with flag. */
    public void markRecognized(String accids, String flag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accid", DeviceInfo.getAccid());
        params.put("apprentices", accids);
        params.put("flag", flag);
        // The subscriber does nothing, so both answers and errors of the marking are dropped.
        post(AppConstants.URL_WAKE_FLAG, params, new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
            }
        });
    }

    /**
     * createStringService yields the raw body as a String. subscribeOn(io) keeps the network call
     * off the main thread, and observeOn(mainThread) lets subscribers update views.
     */
    private void post(String url, Map<String, String> params, Subscriber<String> subscriber) {
        RetrofitFactory.createStringService(ApiService.class).postFieldMapForString(url, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
