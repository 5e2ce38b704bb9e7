/*
 * Holds the app's shared background executors. A TaskExecutor is built lazily under a lock. Two
 * RxJava schedulers are created once when the class loads: one wraps a bounded pool and the other
 * a single-thread executor. TaskExecutor creates its ThreadPoolExecutor on first use or after
 * shutdown. That pool queues at most 10 tasks and drops the oldest queued task when full, and
 * callers can bypass it with a raw thread.
 */
package com.cyralin.common.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class ThreadPools {
    /**
     * 任务线程池
     **/
    private static TaskExecutor taskExecutor;

    private static Object taskExecutorLock = new Object();

    /**
     * 获取任务线程池
     **/
    public static TaskExecutor getTaskExecutor() {
        synchronized (taskExecutorLock) {
            if (taskExecutor == null) {
                // 5 core and 10 maximum threads, with keep-alive 3, which TaskExecutor reads as
                // milliseconds.
                taskExecutor = new TaskExecutor(5, 10, 3);
            }
            return taskExecutor;
        }
    }

    /**
     * 2 core threads, up to 20, and extra threads exit after 10 idle seconds. With 100 queued and
     * 20 running, the next submission is rejected by the default abort policy.
     */
    final static Executor poolExecutor = new ThreadPoolExecutor(2, 20, 10,
            TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(100));

    final static Scheduler poolScheduler = Schedulers.from(poolExecutor);

    public static Scheduler getPoolScheduler() {
        return poolScheduler;
    }

    final static Executor singleExecutor = Executors.newSingleThreadExecutor();
    final static Scheduler singleScheduler = Schedulers.from(singleExecutor);

    public static Scheduler getSingleScheduler() {
        return singleScheduler;
    }

    public static class TaskExecutor {

        private int corePoolSize;

        private int maxPoolSize;

        private long keepAliveTime;

        private ThreadPoolExecutor executor;

        public TaskExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            super();
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void execute(Runnable task) {
            executeOnNewThread(task, false);
        }

        public void executeOnNewThread(Runnable task, boolean newThread) {
            if (task != null) {
                if (newThread) {
                    new Thread(task).start();
                } else {
                    synchronized (this) {
                        // Rebuilds the pool if it was never made or has been shut down; the
                        // instance lock stops two callers from each creating one.
                        if (executor == null || executor.isShutdown()) {
                            executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
                                    keepAliveTime, TimeUnit.MILLISECONDS,
                                    new LinkedBlockingQueue<Runnable>(10),
                                    Executors.defaultThreadFactory(),
                                    new ThreadPoolExecutor.DiscardOldestPolicy());
                        }
                        executor.execute(task);
                    }
                }
            }
        }

        public void cancel(Runnable task) {
            if (task != null && executor != null && !executor.isShutdown()) {
                // Only removes a task still waiting in the queue; a running task, or one started
                // on its own thread, is unaffected.
                executor.getQueue().remove(task);
            }
        }
    }
}
