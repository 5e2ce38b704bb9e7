/*
 * Keeps a map of per-task progress keyed by the task type id as text, filled from getTaskList, and
 * rebuilds a fixed list of rows from it on every request for rows. loadTaskList answers at once
 * from the current map. reloadTaskList and loadTasks fetch first, then hand over the rows on the
 * main thread whether or not the fetch worked. The presenter also holds the one attached lucky bag
 * prompt view, which loadSignState shows and detachView hides.
 */
package com.cyralin.eastfirst.common.presentation.presenter.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyralin.eastfirst.common.base.callback.DataCallback;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagPromptController;
import com.cyralin.eastfirst.common.domain.interactor.LuckyBagPromptView;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.http.api.ApiService;
import com.cyralin.eastfirst.common.http.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.DeviceInfo;
import com.hktoutiao.toutiao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The task centre's rows: the new-user and daily tasks under their labels, each with the
 * account's progress from the task list (ApiService.getTaskList, by task type id).
 */
public class TaskPresenter implements LuckyBagPromptController {

    public interface GlobalInfoListener {
        void onGlobalInfo(TaskListBean.DataBean.GlobalInfoBean bean);
    }

    private final Context context;
    private GlobalInfoListener globalInfoListener;
    /**
     * Only the success branch of request fills this map, replacing all entries at once. A failed
     * or rejected answer leaves the previous progress in place, and keys are strings such as "5".
     */
    private final HashMap<String, TaskListBean.DataBean.EachInfoBean> taskInfo = new HashMap<>();
    private LuckyBagPromptView promptView;

    public TaskPresenter(Context context) {
        this.context = context;
    }

    public void setGlobalInfoListener(GlobalInfoListener listener) {
        this.globalInfoListener = listener;
    }

    /** The rows with the progress known so far. */
    public void loadTaskList(DataCallback callback) {
        // There is no network call and no null check here, so callback must be non-null. Before
        // any fetch, every task row carries a null progress.
        callback.onData(buildTasks());
    }

    /** Asks the server for the progress, then hands over the rows. */
    public void reloadTaskList(final DataCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onData(buildTasks());
                }
            }
        });
    }

    /** Same as reloadTaskList, for DailyTaskManager's callback. */
    public void loadTasks(final com.cyralin.eastfirst.common.data.remote.DataCallback callback) {
        request(new Runnable() {
            @Override
            public void run() {
                // Unlike reloadTaskList, this has no null check, so callback must not be null.
                callback.onResult(buildTasks());
            }
        });
    }

    @Override
    public void attachView(LuckyBagPromptView view) {
        promptView = view;
    }

    /** The page leaving takes its lucky bag prompt away. */
    @Override
    public void detachView(LuckyBagPromptView view) {
        // Only the view currently attached is hidden and released. Detaching a view that has
        // already been replaced does nothing.
        if (promptView == view) {
            view.hidenLucklyBagPrompt();
            promptView = null;
        }
    }

    /**
     * After the sign state is known: the lucky bag prompt shows while the week's present is on,
     * and the rows are handed over again when a callback is given.
     */
    public void loadSignState(boolean weekPresentStatus, DataCallback callback) {
        if (weekPresentStatus && promptView != null) {
            promptView.displeyLucklyBagPrompt();
        }
        if (callback != null) {
            callback.onData(buildTasks());
        }
    }

    public TaskListBean.DataBean.EachInfoBean getEachInfo(int type) {
        return taskInfo.get(String.valueOf(type));
    }

    public Map<String, TaskListBean.DataBean.EachInfoBean> getTaskInfo() {
        return taskInfo;
    }

    /** The rows are handed over on the main thread. */
    private void request(final Runnable answer) {
        // A main-looper Handler is made for each request. done posts answer to it from whichever
        // thread Retrofit calls back on, so the rows always arrive on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        final Runnable done = new Runnable() {
            @Override
            public void run() {
                main.post(answer);
            }
        };
        ApiService service = RetrofitFactory.createService(ApiService.class);
        // A logged-out user is sent as account "0".
        String accid = DeviceInfo.isLoggedIn() ? DeviceInfo.getAccid() : "0";
        service.getTaskList(ApiUrls.taskListUrl, accid, DeviceInfo.getQid(), DeviceInfo.getOem(),
                DeviceInfo.getAppVersion(), DeviceInfo.getPlatform()).enqueue(new Callback<TaskListBean>() {
            @Override
            public void onResponse(Call<TaskListBean> call, Response<TaskListBean> response) {
                TaskListBean body = response.body();
                // status must be the text "true". The global listener is called even when
                // each_info is absent, with whatever global_info holds, which may be null.
                if (body != null && "true".equals(body.getStatus()) && body.getData() != null) {
                    if (body.getData().getEach_info() != null) {
                        taskInfo.clear();
                        taskInfo.putAll(body.getData().getEach_info());
                    }
                    if (globalInfoListener != null) {
                        globalInfoListener.onGlobalInfo(body.getData().getGlobal_info());
                    }
                }
                // Success, a rejected answer and a failure all end in done, so a waiting caller is
                // answered in every case.
                done.run();
            }

            @Override
            public void onFailure(Call<TaskListBean> call, Throwable t) {
                done.run();
            }
        });
    }

    /**
     * Rows come in this order: label -50, tasks 5 and 8 (50 points each), label -51, then tasks 2,
     * 7, 11, 9 and 6 worth 10, 20, 10, 100 and 0 points. Labels take a progress object built from
     * their own name text rather than from the map.
     */
    private List<TaskEntity> buildTasks() {
        List<TaskEntity> tasks = new ArrayList<>();
        tasks.add(label(-50, R.string.new_user_only));
        tasks.add(task(5, R.string.task_center_task5, R.string.task_center_task5_detail, 50));
        tasks.add(task(8, R.string.task_center_task8, R.string.task_center_task8_detail, 50));
        tasks.add(label(-51, R.string.daily_label));
        tasks.add(task(2, R.string.task_center_task2, R.string.task_center_task2_detail, 10));
        tasks.add(task(7, R.string.push_news, R.string.task_center_task7_detail, 20));
        tasks.add(task(11, R.string.task_center_task11, R.string.task_center_task11_detail, 10));
        tasks.add(task(9, R.string.task_center_task9, R.string.task_center_task9_detail, 100));
        tasks.add(task(6, R.string.task_center_task6, R.string.task_center_task6_detail, 0));
        return tasks;
    }

    private TaskEntity label(int id, int name) {
        return new TaskEntity(id, name, 0, 0, false,
                new TaskListBean.DataBean.EachInfoBean(context.getString(name)));
    }

    private TaskEntity task(int id, int name, int detail, int point) {
        return new TaskEntity(id, name, detail, point, false, getEachInfo(id));
    }
}
