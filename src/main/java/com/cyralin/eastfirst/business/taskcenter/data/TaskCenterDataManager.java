/*
 * Singleton that fetches task-center data over Retrofit and shapes it into one flat list for the
 * UI. loadTaskList subscribes to an Rx request and parses the reply on an IO thread. The parse
 * rebuilds the shared taskList as a header row (id -21) followed by the kept daily tasks, and
 * updates the cash, change and slogan fields and the TaskCenterTimer statics. It then saves the
 * list to TaskListCache and to a disk cache under "center_task_key", and delivers it on the main
 * thread. loadCachedTaskList reads that disk entry, or builds placeholder rows, so the screen can
 * show something without a fresh reply. requestDrawHistory and requestGuidePop hand their Retrofit
 * Callback straight to enqueue.
 */
package com.cyralin.eastfirst.business.taskcenter.data;

import com.cyralin.eastfirst.config.AppConstants;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.domain.model.DrawHistoryInfo;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.utils.CacheUtils;
import com.cyralin.eastfirst.utils.CommonUtils;
import com.cyralin.eastfirst.utils.DeviceInfo;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * 任务中心数据管理类（单例）
 */
public class TaskCenterDataManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final TaskCenterDataManager instance = new TaskCenterDataManager();
    /**
     * Reused by every load. It is cleared and refilled on each valid reply, so a listener that
     * keeps the list it was given sees it change on the next load.
     */
    private List<TaskCenterRevisionBean.DataBean> taskList = new ArrayList<>();

    /**
     * The cash, change and slogan fields are written only during a valid parse and are null until
     * the first one.
     */
    private String cashNum;
    private String changeNum;
    private String slogan;

    private TaskCenterDataManager() {

    }

    public static TaskCenterDataManager getInstance() {
        return instance;
    }

    /**
     * 提现记录
     */
    public void requestDrawHistory(Callback<DrawHistoryInfo> callback) {
        // Enqueue runs the call asynchronously, and the callback receives both success and
        // failure.
        RetrofitFactory.createService(ApiService.class)
                .getDrawHistory(AppConstants.drawHistoryUrl)
                .enqueue(callback);
    }

    /**
     * 任务中心引导弹窗
     */
    public void requestGuidePop(Callback<TaskCenterGuidePopBean> callback) {
        // Sends an empty account id when the user is not logged in.
        String userId = DeviceInfo.isLoggedIn() ? DeviceInfo.getAccid() : "";
        RetrofitFactory.createService(ApiService.class)
                .getTaskCenterGuidePop(AppConstants.firstBeMasterPopUrl,
                        userId,
                        DeviceInfo.getDeviceId(),
                        DeviceInfo.getAppVersion(),
                        DeviceInfo.getChannel(),
                        "android",
                        DeviceInfo.getOsVersion(),
                        DeviceInfo.getModel())
                .enqueue(callback);
    }

    /**
     * 加载任务列表，有本地缓存
     */
    public void loadTaskList(final ITaskListCallback listener) {

        String userId = DeviceInfo.isLoggedIn() ? DeviceInfo.getAccid() : "";
        // The request is only sent when subscribe is called at the end of this method.
        Observable<TaskCenterRevisionBean> observable = RetrofitFactory.createService(ApiService.class)
                .getTaskCenterRevision(ApiUrls.taskCenterTaskListUrl,
                        userId,
                        DeviceInfo.getDeviceId(),
                        DeviceInfo.getAppVersion(),
                        DeviceInfo.getChannel(),
                        "android",
                        DeviceInfo.getOsVersion(),
                        DeviceInfo.getModel());

        // onNext receives either the parsed list or null from parseRevision.
        Subscriber<List<TaskCenterRevisionBean.DataBean>> callback = new Subscriber<List<TaskCenterRevisionBean.DataBean>>() {
            @Override
            public void onNext(List<TaskCenterRevisionBean.DataBean> taskList) {
                handleTaskList(taskList);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network errors and exceptions thrown in the map step both arrive here.
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

            public void handleTaskList(List<TaskCenterRevisionBean.DataBean> taskList) {
                if (listener != null) {
                    // A null list means the reply failed isResponseValid or had no data, so it is
                    // reported as a failure rather than as an empty list.
                    if (taskList == null) {
                        listener.onLoadFailed();
                    } else {
                        // The false flag marks fresh network data, while loadCachedTaskList passes
                        // true.
                        listener.onTaskListLoaded(taskList, false);
                    }
                }
            }
        };

        // subscribeOn(io) makes this parse, including the disk write, run off the main thread.
        observable.map(new Func1<TaskCenterRevisionBean, List<TaskCenterRevisionBean.DataBean>>() {
            @Override
            public List<TaskCenterRevisionBean.DataBean> call(TaskCenterRevisionBean revisionBean) {
                return parseRevision(revisionBean);
            }

            public List<TaskCenterRevisionBean.DataBean> parseRevision(
                    TaskCenterRevisionBean revisionBean) {

                List<TaskCenterRevisionBean.DataBean> taskList = null;

                if (isResponseValid(revisionBean)) {
                    TaskCenterRevisionBean.TaskData taskData = revisionBean.getData();

                    if (taskData != null) {

                        // Returns the manager's own list rather than a new one, so the previous
                        // contents are dropped here.
                        taskList = TaskCenterDataManager.this.taskList;
                        taskList.clear();

                        cashNum = taskData.getCash_num();
                        changeNum = taskData.getChange_num();

                        slogan = taskData.getSlogan();

                        // 分类 : 日常任务
                        List<TaskCenterRevisionBean.DataBean> daily_task = taskData.getDaily_task();
                        // If there are no daily tasks, no header is added. The method then returns
                        // an empty list, which the listener receives as a success.
                        if (daily_task != null && !daily_task.isEmpty()) {

                            for (Iterator<TaskCenterRevisionBean.DataBean> iterator = daily_task.iterator(); iterator.hasNext(); ) {
                                TaskCenterRevisionBean.DataBean dataBean = iterator.next();
                                // The rule text is rewritten for every entry before filtering,
                                // including entries removed below.
                                dataBean.setRule(CommonUtils.replaceAppName(dataBean.getRule()));
                                // Only entries with ids 28, 33, 34, 35 or 36 are kept. For
                                // example, ids [28, 12, 33] become [28, 33].
                                if (dataBean.getId() != 28
                                        && dataBean.getId() != 33
                                        && dataBean.getId() != 36
                                        && dataBean.getId() != 34
                                        && dataBean.getId() != 35) {

                                    iterator.remove();
                                }

                            }

                            // The last remaining task is flagged as last. If the filter removed
                            // every entry, position is -1 and nothing is flagged.
                            int position = daily_task.size() - 1;

                            if (position >= 0) {
                                daily_task.get(position).setLast(true);
                            }

                            // The synthetic header row uses -21 as both its id and its list type.
                            // The same list type is stamped on every task in the section so they
                            // group under it.
                            TaskCenterRevisionBean.DataBean dailyTask = new TaskCenterRevisionBean.DataBean();
                            dailyTask.setId(-21);
                            dailyTask.setName(CommonUtils.getString5(R.string.task_center_daily));
                            dailyTask.setTaskListType(-21);
                            taskList.add(dailyTask);
                            for (int i = 0; i < daily_task.size(); i++) {
                                daily_task.get(i).setTaskListType(-21);
                            }
                            // The header is added before the tasks, so the order is header first,
                            // then the tasks in reply order.
                            taskList.addAll(daily_task);
                        }

                        TaskCenterRevisionBean.Bonus_tree bonus_tree = taskData.getYaoqianshu();
                        // When the reply has no bonus tree, the timer statics keep their previous
                        // values.
                        if (bonus_tree != null) {
                            try {
                                // The remaining time is a string of seconds, and the end time is
                                // now plus that many milliseconds. For example, "90" gives
                                // remainingSeconds 90 and endTimeMillis equal to now plus 90000. A
                                // null or non-numeric value sets both to -1.
                                TaskCenterTimer.remainingSeconds = Long.parseLong(bonus_tree.getRemaining_time());
                                TaskCenterTimer.endTimeMillis =
                                        TaskCenterTimer.remainingSeconds * 1000 + System.currentTimeMillis();
                            } catch (Exception e) {
                                e.printStackTrace();
                                TaskCenterTimer.remainingSeconds = -1;
                                TaskCenterTimer.endTimeMillis = -1;
                            }
                        }

                        // 缓存任务列表
                        TaskListCache.save(taskList);

                        // 缓存一次任务列表到data中
                        CacheUtils.saveObject(CommonUtils.getContext(), "center_task_key", taskList);
                    }
                }

                // Returns null when the reply is invalid, and otherwise the shared taskList.
                return taskList;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Valid means the bean and its data are non-null and the status flag is true.
     */
    public boolean isResponseValid(TaskCenterRevisionBean revisionBean) {
        return revisionBean != null && revisionBean.getData() != null && revisionBean.isStatus();
    }

    /**
     * Returns the map field itself, so callers share and can change its contents.
     */
    public Map<Integer, TaskListBean.DataBean.EachInfoBean> getEachInfoMap() {
        return eachInfoMap;
    }

    /**
     * Kept apart from taskList, so cached and fresh lists never share an instance.
     */
    private List<TaskCenterRevisionBean.DataBean> cachedTaskList = new ArrayList<>();
    private Map<Integer, TaskListBean.DataBean.EachInfoBean> eachInfoMap = new HashMap<>();

    /**
     * 加载缓存的任务列表
     */
    public void loadCachedTaskList(final ITaskListCallback listener) {
        Observable.just(cachedTaskList)
                .map(new Func1<List<TaskCenterRevisionBean.DataBean>, List<TaskCenterRevisionBean.DataBean>>() {
                    @Override
                    public List<TaskCenterRevisionBean.DataBean> call(List<TaskCenterRevisionBean.DataBean> dataBeans) {
                        return parseCachedList(dataBeans);
                    }

                    public List<TaskCenterRevisionBean.DataBean> parseCachedList(
                            List<TaskCenterRevisionBean.DataBean> dataBeans) {

                        List<TaskCenterRevisionBean.DataBean> cachedTaskList = null;
                        // Reads the list that loadTaskList saved under the same key, with an
                        // unchecked cast.
                        List<TaskCenterRevisionBean.DataBean> list = (List<TaskCenterRevisionBean.DataBean>) CacheUtils.readObject(
                                CommonUtils.getContext(), "center_task_key");

                        // A non-empty disk copy replaces whatever the in-memory cached list held.
                        if (list != null && list.size() > 0) {
                            cachedTaskList = TaskCenterDataManager.this.cachedTaskList;
                            cachedTaskList.clear();
                            cachedTaskList.addAll(list);
                        } else {
                            cachedTaskList = TaskCenterDataManager.this.cachedTaskList;
                            // Placeholders are built only when both the disk entry and the
                            // in-memory list are empty. Otherwise the earlier in-memory contents
                            // are returned unchanged.
                            if (cachedTaskList.size() == 0) {
                                TaskCenterRevisionBean.DataBean dailyTask = new TaskCenterRevisionBean.DataBean();
                                dailyTask.setId(-21);
                                dailyTask.setName(CommonUtils.getString5(R.string.task_center_daily));
                                dailyTask.setTaskListType(-21);
                                cachedTaskList.add(dailyTask);
                                // Builds one placeholder per entry of the static daily_task array,
                                // named from daily_task_name at the same index. Each one shows
                                // "--" and is flagged as having no data.
                                for (int i = 0; i < TaskCenterRevisionBean.daily_task.length; i++) {
                                    TaskCenterRevisionBean.DataBean dataBean = new TaskCenterRevisionBean.DataBean();

                                    dataBean.setDescript("--");
                                    dataBean.setHasData(false);
                                    dataBean.setName(TaskCenterRevisionBean.daily_task_name[i]);
                                    dataBean.setTaskListType(-21);
                                    cachedTaskList.add(dataBean);
                                }

                                for (Iterator<TaskCenterRevisionBean.DataBean> iterator = cachedTaskList.iterator(); iterator.hasNext(); ) {
                                    TaskCenterRevisionBean.DataBean dataBean = iterator.next();

                                    // Keeps only rows whose name is one of these six strings. The
                                    // header survives only when its resource string resolves to
                                    // exactly 日常任务.
                                    if (!"日常任务".equals(dataBean.getName())
                                            && !"分享被阅读".equals(dataBean.getName())
                                            && !"阅读文章".equals(dataBean.getName())
                                            && !"优质评论".equals(dataBean.getName())
                                            && !"阅读推送文章".equals(dataBean.getName())
                                            && !"分享新闻".equals(dataBean.getName())) {
                                        iterator.remove();
                                    }
                                }

                                // Flags the final remaining row as last, as the network path does.
                                cachedTaskList.get(cachedTaskList.size() - 1).setLast(true);
                            }
                        }

                        return cachedTaskList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TaskCenterRevisionBean.DataBean>>() {
                    @Override
                    public void call(List<TaskCenterRevisionBean.DataBean> dataBeans) {
                        handleCachedList(dataBeans);
                    }

                    public void handleCachedList(List<TaskCenterRevisionBean.DataBean> dataBeans) {
                        // A null or empty list calls nothing on the listener, so no failure is
                        // reported from this path.
                        if (dataBeans != null && dataBeans.size() > 0) {
                            if (listener != null) {
                                // The true flag tells the listener this list came from the cache.
                                listener.onTaskListLoaded(dataBeans, true);
                            }
                        }
                    }
                });
    }

    /**
     * Holds the value from the most recent valid parse of loadTaskList.
     */
    public String getCashNum() {
        return cashNum;
    }

    public String getChangeNum() {
        return changeNum;
    }

    public String getSlogan() {
        return slogan;
    }
}
