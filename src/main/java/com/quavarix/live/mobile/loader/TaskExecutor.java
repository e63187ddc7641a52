package com.quavarix.live.mobile.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the loader tasks on background threads and posts their results to the main thread. Tasks
 * that wait are taken in PriorityTask order.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void executeTask(PriorityTask task) {
        executor.execute(task);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
