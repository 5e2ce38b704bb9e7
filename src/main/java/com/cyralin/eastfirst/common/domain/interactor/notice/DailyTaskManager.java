/*
 * Keeps one shared, lazily created list of task entities and counts how many tasks are still open.
 * setListener stores the listener and, when no load is running, starts a load through a
 * TaskPresenter. TaskLoadCallback then swaps in any non-empty result and tells the listener to
 * redraw half a second later. countPendingTasks counts the shared list, while the static
 * countPendingTasksIn counts a list passed in. For logged-out users both return a fixed 3 or 2,
 * chosen by the stored "reviewConfig" flag.
 */
package com.cyralin.eastfirst.common.domain.interactor.notice;

import android.content.Context;
import android.os.Handler;

import com.cyralin.common.util.storage.EastnewsPrefs;
import com.cyralin.eastfirst.common.data.remote.DataCallback;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.presentation.presenter.task.TaskPresenter;
import com.cyralin.eastfirst.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskManager {
	
	private static String TAG = DailyTaskManager.class.getSimpleName();
	/**
	 * Only a non-null, non-empty load result replaces this list, so an empty or null result keeps
	 * the previous tasks.
	 */
	private List<TaskEntity> tasks = new ArrayList<TaskEntity>();
	/**
	 * Set when a load starts and cleared in onResult, so a second setListener call does not start
	 * a parallel load.
	 */
	private boolean loading;
	private TaskPresenter taskPresenter;
	private TaskLoadCallback loadCallback;
	private DailyTaskListener listener;
	private static DailyTaskManager instance;
	
	public interface DailyTaskListener{
		void updateDailyTaskView();
	}
	
	private DailyTaskManager(){}
	
	/**
	 * The second null check inside the class lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static DailyTaskManager getInstance(){
		
		if(instance == null){
			
			synchronized (DailyTaskManager.class) {
				if(instance == null){
					instance = new DailyTaskManager();
				}				
			}
		}
		return instance;
	}

	/**
	 * The listener is replaced on every call, even when no load starts; a null context only stores
	 * the listener. The presenter gets the application context rather than the caller's.
	 */
	public void setListener(Context context, DailyTaskListener listener) {
		
		this.listener = listener;
		if(context != null && !loading){
			loading = true;
			taskPresenter = new TaskPresenter(context.getApplicationContext());
			loadCallback = new TaskLoadCallback();
			taskPresenter.loadTasks(loadCallback);
		}
	}

	class TaskLoadCallback implements DataCallback {
		@Override
		public void onResult(Object task) {
			// Cleared before any checks, so a later setListener can reload even when this result
			// is null or empty.
			loading = false;
			if(null != task) {
				// Unchecked cast: a result that is not a list throws ClassCastException here.
				List<TaskEntity> taskList = (List<TaskEntity>)task;
				if(taskList != null && taskList.size() != 0){
					tasks.clear();
					tasks.addAll(taskList);
					if(null != listener){
						// The Handler binds to the looper of the calling thread. The listener
						// field is read when the runnable runs, so whichever listener is set 500
						// ms later gets the call.
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								listener.updateDailyTaskView();
							}
						}, 500);
						
					}
				}
			}
		}
	}

	/**
	 * 获取未完成的任务数
	 */
	public static int countPendingTasksIn(Context context, List<TaskEntity> dataList) {
		// Only ids 2, 7 and 11 count, and a task counts when its info is missing or finish_nums is
		// below max_times. For example "1" of "3" counts, but "3" of "3" does not. Both values go
		// through parseInt, so a non-numeric string throws NumberFormatException.
		int pendingTasks = 0;
		if (!LoginHelper.getInstance(context.getApplicationContext()).isLogin()) {
				// The flag is read through CommonUtils.getContext(), not through the context
				// passed in.
				boolean revewConfig = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "reviewConfig",
					false);
			pendingTasks = revewConfig ? 3 : 2;
		} else if (dataList != null) {
			for (int i = 0; i < dataList.size(); i++) {
				TaskEntity task = dataList.get(i);
				TaskListBean.DataBean.EachInfoBean eachInfo = task.getInfo();
				int id = task.getId();
				switch (id) {
				case 2:
				case 7:
				case 11:
					// Each path here, including the early breaks, leaves the switch after adding
					// at most one.
					if (eachInfo != null){
						int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
						int max_times = Integer.parseInt(eachInfo.getMax_times());
						if(finish_nums < max_times){
							pendingTasks++;
							break;
						}
					} else {
						pendingTasks++;
						break;
					}
					break;
				default:
					break;
				}
			}
		}
		return pendingTasks;

	}

	/**
	 * Applies the same finish_nums < max_times test to the shared list, but over ids 2, 7, 11, 15,
	 * 16 and 19. The list field is never reassigned, so the null check always passes.
	 */
	public int countPendingTasks(Context context) {
		int pendingTasks = 0;
		if (!LoginHelper.getInstance(context.getApplicationContext()).isLogin()) {
			boolean revewConfig = EastnewsPrefs.getBoolean(CommonUtils.getContext(), "reviewConfig",
					false);
			pendingTasks = revewConfig ? 3 : 2;
		} else if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				TaskEntity task = tasks.get(i);
				TaskListBean.DataBean.EachInfoBean eachInfo = task.getInfo();
				int id = task.getId();
				switch (id) {
					case 2:
						if (eachInfo != null){
							int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
							int max_times = Integer.parseInt(eachInfo.getMax_times());
							if(finish_nums < max_times){
								pendingTasks++;
							}
						} else {
							pendingTasks++;
						}
						break;
					case 7:
						if (eachInfo != null){
							int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
							int max_times = Integer.parseInt(eachInfo.getMax_times());
							if(finish_nums < max_times){
								pendingTasks++;
								break;
							}
						} else if (eachInfo == null) {
							pendingTasks++;
						}
						break;
					case 11:
						if (eachInfo != null){
							int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
							int max_times = Integer.parseInt(eachInfo.getMax_times());
							if(finish_nums < max_times){
								pendingTasks++;
							}
						} else if(eachInfo == null) {
							pendingTasks++;
						}

						break;
					case 15:
						if (eachInfo != null){
							int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
							int max_times = Integer.parseInt(eachInfo.getMax_times());

							if(finish_nums < max_times) {
								pendingTasks++;
							}
						}
						else if(eachInfo == null) {
							pendingTasks++;
						}
						break;
					case 16:
						if (eachInfo != null){
							int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
							int max_times = Integer.parseInt(eachInfo.getMax_times());

							if(finish_nums < max_times) {
								pendingTasks++;
							}
						}
						else if(eachInfo == null) {
							pendingTasks++;
						}
						break;
					case 19:
						if (eachInfo != null){
							int finish_nums = Integer.parseInt(eachInfo.getFinish_nums());
							int max_times = Integer.parseInt(eachInfo.getMax_times());

							if(finish_nums < max_times) {
								pendingTasks++;
							}
						}
						else if(eachInfo == null) {
							pendingTasks++;
						}
						break;
					default:
						break;
				}
			}
		}
		return pendingTasks;
	}
}
