/*
 * Loads leaderboard data for a chosen rankType and rankPeriod and keeps a local copy. It checks
 * the network and whether the last refresh was today, then either reads rows from the
 * UserRankStore database or fetches the full list from the server. After a fetch it parses all
 * nine boards into rows, saves them and reads the chosen board back. The instance fields carry
 * state between calls: rankType and rankPeriod pick the board, and showSelf and selfScore go into
 * every RankInfo built. The raw response kept in the "userRank" preference links loadRank,
 * RankRefresher and the callback made by createSelfRankTask.
 */
package com.cyralin.eastfirst.business.sensastion.rank;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BackgroundTask;
import com.cyralin.common.util.DeviceUtils;
import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.App;
import com.cyralin.eastfirst.business.sensastion.data.model.RankInfo;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;
import com.cyralin.eastfirst.common.net.http.DataCallback;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.common.net.http.core.JsonResponseHandler;
import com.cyralin.eastfirst.common.net.http.core.LoginCallback;
import com.cyralin.eastfirst.common.database.UserRankStore;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.common.util.network.NetworkUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankLoader {
    /**
     * parseRankList uses this to write preferences and the store. loadRank and createSelfRankTask
     * set it, so one of them must run before any parse.
     */
    private Context context;
    /**
     * These start as false and "" and change only in parseSelfData, so any RankInfo built before
     * that runs carries these defaults.
     */
    boolean showSelf = false;
    String selfScore = "";
    /**
     * The switch in parseSelfData shows rankType 1, 2, 3 as yesterday, week, all and rankPeriod 1,
     * 2, 3 as share, read, income.
     */
    int rankType;
    int rankPeriod;

    public void loadRank(final Context context, int rankType, int rankPeriod, final BackgroundTask<RankInfo> callback) {
        this.rankType = rankType;
        this.rankPeriod = rankPeriod;
        //获取排行榜列表数据
        String url = AppConstants.toplistUrl;
        this.context = context;
        // Defaults to 0L when no successful parse has stored a refresh time yet.
        final long refreshTime = EastnewsPrefs.getLong(context, "rank_refrsh_time", 0L);
        boolean netAvaliable = NetworkUtils.isNetworkAvailable(context);
        //上次刷新不在今天时需要重新请求
        boolean delay = !DeviceUtils.isSameDay(System.currentTimeMillis(), refreshTime);

        // Offline: the cached raw response is cleared and the callback gets onError with no
        // throwable.
        if (!netAvaliable) {
            EastnewsPrefs.putString(context, "userRank", "");
            callback.onError(null);
        } else {
            // Refreshed earlier today: the rows saved by the last parse come from the store, and
            // no request is sent.
            if (!delay) {
                callback.onNext(buildLocalRank(context, rankType, rankPeriod));
            } else {
                // Stale or first load: the cached raw response is cleared before requesting again.
                EastnewsPrefs.putString(context, "userRank", "");
                ApiService apiService = RetrofitFactory.createStringService(ApiService.class);
                // Logged-in users post their accid and the raw answer is stored as userRank.
                // Guests use a plain GET whose answer is not stored.
                if (LoginHelper.getInstance(context).isLogin()) {
                    //用户已登录时，带上accid请求排行榜
                    Observable<String> loadRank = apiService.postAccidForString(url, LoginHelper.getInstance(context).getAccid());
                    String userRank = EastnewsPrefs.getString(context, "userRank", "");
                    if (TextUtils.isEmpty(userRank)) {
                        // Network and parsing run on computation threads. Only the callback runs
                        // on the main thread.
                        loadRank.subscribeOn(Schedulers.computation())
                                .unsubscribeOn(Schedulers.computation()).map(new Func1<String, RankInfo>() {
                            @Override
                            public RankInfo call(String rankString) {
                                // Stored before parsing, so the raw text is kept even when the
                                // parse then fails.
                                EastnewsPrefs.putString(App.getInstance().getContext(), "userRank", rankString);
                                RankInfo rankInfo = null;
                                try {
                                    // When status is false, the mapped value is null and goes
                                    // on to the callback as null. A JSONException goes to onError.
                                    rankInfo = parseRankList(rankString);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                                return rankInfo;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);

                    } else {

                        // Parses a cached response on the calling thread. A JSONException here is
                        // only printed, and the callback receives nothing.
                        try {
                            RankInfo rankInfo = parseRankList(userRank);
                            callback.onNext(rankInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    //用户未登录时，不带accid请求排行榜
                    Observable<String> loadRank = apiService.getPlainString(url);
                    // Same parse as the logged-in path, but nothing for parseSelfData is stored on
                    // this path.
                    loadRank.subscribeOn(Schedulers.computation())
                            .unsubscribeOn(Schedulers.computation()).map(new Func1<String, RankInfo>() {
                        @Override
                        public RankInfo call(String rankString) {
                            RankInfo rankInfo = null;
                            try {
                                rankInfo = parseRankList(rankString);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            return rankInfo;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);

                }

            }
        }
    }

    /**
     * Reads one board's rows, capped by the show_num limit saved by the last parse (10 before any
     * parse). Pairs them with the current showSelf and selfScore fields.
     */
    public RankInfo buildLocalRank(Context context, int rankType, int rankPeriod) {
        List<UserRankInfo> rankInfoList = UserRankStore.getInstance(context).queryByTypes(rankType, rankPeriod, EastnewsPrefs.getInt(context, "rank_limit", 10));
        RankInfo rankInfo = new RankInfo(showSelf, selfScore, rankInfoList);
        return rankInfo;
    }

    /**
     * Fills showSelf and selfScore from a raw response. Any error, such as an empty string or a
     * missing key, is caught and printed, and the fields are reset to false and "".
     */
    public void parseSelfData(String userRank) {
        try {
            JSONObject jsonObject = new JSONObject(userRank);
            boolean status = jsonObject.getBoolean("status");
            showSelf = jsonObject.getBoolean("show_self");
            // The own score is read only when both status and show_self are true. Otherwise
            // showSelf takes the response's flag and selfScore keeps its previous value.
            if (status && showSelf) {
                JSONObject self_data = jsonObject.getJSONObject("self_data");
                // The product of the two selectors picks the board, and where two pairs share a
                // product the larger rankType decides. For example, rankType 2 and rankPeriod 3
                // give 6 with rankType the smaller, so income_week. A product with no case leaves
                // selfScore unchanged.
                switch (rankType * rankPeriod) {
                    case 9:
                        //总收益榜
                        selfScore = self_data.getString("income_all");
                        break;
                    case 6:
                        if (rankType > rankPeriod) {
                            //总阅读榜
                            selfScore = self_data.getString("read_all");
                        } else {
                            //周收入榜
                            selfScore = self_data.getString("income_week");
                        }
                        break;
                    case 3:
                        if (rankType > rankPeriod) {
                            //总分享榜
                            selfScore = self_data.getString("share_all");
                        } else {
                            //昨日收益榜
                            selfScore = self_data.getString("income_yestoday");
                        }

                        break;
                    case 4:
                        //周阅读榜
                        selfScore = self_data.getString("read_week");
                        break;
                    case 2:

                        if (rankType > rankPeriod) {
                            //周分享榜
                            selfScore = self_data.getString("share_week");
                        } else {
                            //昨日阅读榜
                            selfScore = self_data.getString("read_yestoday");
                        }
                        break;
                    case 1:
                        //昨日分享榜
                        selfScore = self_data.getString("share_yestoday");
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            showSelf = false;
            selfScore = "";
        }
    }


    /**
     * 解析排行榜数据
     */
    private RankInfo parseRankList(String rankString) throws JSONException {
        JSONObject jsonObject = new JSONObject(rankString);
        RankInfo rankInfo = null;
        // A false status also leaves the refresh time unsaved, so the next load requests again.
        if (jsonObject.getBoolean("status")) {
            List<UserRankInfo> rankList = new ArrayList<>();
            // show_num becomes rank_limit, the row cap that buildLocalRank applies to every board.
            int limitCount = jsonObject.getInt("show_num");

            JSONObject dataObj = jsonObject.getJSONObject("data");

            JSONArray yesterdayShareList = dataObj.getJSONArray("share_yestoday");


            // Each entry keeps its index within its own list, so every board's rows are numbered
            // from 0. The nine loops differ only in the array they read.
            for (int i = 0; i < yesterdayShareList.length(); i++) {
                JSONObject jsonItem = yesterdayShareList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));
            }


            JSONArray yesterdayReadList = dataObj.getJSONArray("read_yestoday");


            for (int i = 0; i < yesterdayReadList.length(); i++) {
                JSONObject jsonItem = yesterdayReadList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));
            }


            JSONArray yesterdayIncomeList = dataObj.getJSONArray("income_yestoday");


            for (int i = 0; i < yesterdayIncomeList.length(); i++) {
                JSONObject jsonItem = yesterdayIncomeList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));
            }


            JSONArray weekShareList = dataObj.getJSONArray("share_week");

            for (int i = 0; i < weekShareList.length(); i++) {
                JSONObject jsonItem = weekShareList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));

            }

            JSONArray weekReadList = dataObj.getJSONArray("read_week");

            for (int i = 0; i < weekReadList.length(); i++) {
                JSONObject jsonItem = weekReadList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));

            }

            JSONArray weekIncomeList = dataObj.getJSONArray("income_week");

            for (int i = 0; i < weekIncomeList.length(); i++) {
                JSONObject jsonItem = weekIncomeList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));

            }


            JSONArray allShareList = dataObj.getJSONArray("share_all");

            for (int i = 0; i < allShareList.length(); i++) {
                JSONObject jsonItem = allShareList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));

            }

            JSONArray allReadList = dataObj.getJSONArray("read_all");

            for (int i = 0; i < allReadList.length(); i++) {
                JSONObject jsonItem = allReadList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));

            }

            JSONArray allIncomeList = dataObj.getJSONArray("income_all");

            for (int i = 0; i < allIncomeList.length(); i++) {
                JSONObject jsonItem = allIncomeList.getJSONObject(i);
                String userName = jsonItem.getString("username");
                String userIcon = jsonItem.getString("userface");
                String userScore = jsonItem.getString("userbonus");
                int top = jsonItem.getInt("top_type");
                int cycle = jsonItem.getInt("cycle_type");
                rankList.add(new UserRankInfo(userName, userIcon, userScore, top, cycle, i));

            }

            // These writes happen only after all nine lists have parsed. The requested board is
            // then read back from the store rather than from rankList, so it is capped and
            // filtered like a cached load.
            EastnewsPrefs.putInt(context, "rank_limit", limitCount);
            EastnewsPrefs.putLong(context, "rank_refrsh_time", System.currentTimeMillis());
            UserRankStore.getInstance(context).saveAll(rankList);
            rankInfo = buildLocalRank(context, rankType, rankPeriod);
        }
        return rankInfo;
    }


    /**
     * The callback of a finished own-rank request (RankDialogTask): it reads the user's own score
     * for type and period from the stored "userRank" response and hands callback the stored rows
     * with it.
     */
    public LoginCallback createSelfRankTask(Context context, int rankType, int rankPeriod, DataCallback callback) {
        // RankDialogTask reads these fields through RankLoader.this, so a later loadRank or
        // createSelfRankTask on the same loader changes the board a pending callback queries.
        this.context = context;
        this.rankType = rankType;
        this.rankPeriod = rankPeriod;
        // The dialog argument is null. RankTask only carries the DataCallback that receives the
        // result.
        return new RankDialogTask(context, null, new RankTask(context, rankType, rankPeriod, callback));
    }

    /**
     * parseData does nothing with the JSON object. The class serves to hold the DataCallback and
     * hand it the result through deliverResult.
     */
    class RankTask extends JsonResponseHandler {
        int rankType, rankPeriod;

        public RankTask(Context mContext, int rankType, int rankPeriod, DataCallback back) {
            super(mContext, back);
            this.rankType = rankType;
            this.rankPeriod = rankPeriod;
        }

        @Override
        public void parseData(JSONObject jsonObject) throws JSONException {

        }
    }

    class RankDialogTask extends LoginCallback {
        RankTask rankTask;

        public RankDialogTask(Context context, Dialog mDialog, RankTask task) {
            super(context, mDialog);
            rankTask = task;
        }

        /**
         * Only the success path re-reads the own score from the stored userRank. An empty or bad
         * value resets showSelf and selfScore through parseSelfData's catch.
         */
        @Override
        public boolean onSuccess() {
            String userRank = EastnewsPrefs.getString(mContext, "userRank", "");
            parseSelfData(userRank);
            UserRankStore dbHelper = UserRankStore.getInstance(mContext);
            int limit = EastnewsPrefs.getInt(mContext, "rank_limit", 10);
            List<UserRankInfo> rankInfoList = dbHelper.queryByTypes(RankLoader.this.rankType, RankLoader.this.rankPeriod, limit);
            RankInfo rankInfo = new RankInfo(showSelf, selfScore, rankInfoList);
            rankTask.deliverResult(rankInfo);
            return super.onSuccess();
        }

        /**
         * Failure and error skip parseSelfData, so the rows go out with whatever showSelf and
         * selfScore the loader last held. Each path still returns the superclass's result.
         */
        @Override
        public boolean onFailure() {
            UserRankStore dbHelper = UserRankStore.getInstance(mContext);
            int limit = EastnewsPrefs.getInt(mContext, "rank_limit", 10);
            List<UserRankInfo> rankInfoList = dbHelper.queryByTypes(RankLoader.this.rankType, RankLoader.this.rankPeriod, limit);
            RankInfo rankInfo = new RankInfo(showSelf, selfScore, rankInfoList);
            rankTask.deliverResult(rankInfo);
            return super.onFailure();
        }

        @Override
        public boolean onError() {
            UserRankStore dbHelper = UserRankStore.getInstance(mContext);
            int limit = EastnewsPrefs.getInt(mContext, "rank_limit", 10);
            List<UserRankInfo> rankInfoList = dbHelper.queryByTypes(RankLoader.this.rankType, RankLoader.this.rankPeriod, limit);
            RankInfo rankInfo = new RankInfo(showSelf, selfScore, rankInfoList);
            rankTask.deliverResult(rankInfo);
            return super.onError();
        }
    }


}
