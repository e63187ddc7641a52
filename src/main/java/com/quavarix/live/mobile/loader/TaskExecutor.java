/*
 * Runs work on a shared pool of two background threads and posts results back to the main thread.
 * execute and executeTask hand work to the same pool, where tasks waiting for a free thread are
 * taken PriorityTask first, and postToMain queues a Runnable on a Handler bound to the main
 * looper.
 */
package com.quavarix.live.mobile.loader;

import android.os.Handler;
import android.os.Looper;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the loader tasks on background threads and posts their results to the main thread. Tasks
 * that wait are taken in PriorityTask order.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * Core and maximum size are both 2 and the queue is unbounded, so a third task waits in the
     * queue instead of getting a new thread; the comparator orders only these waiting tasks.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>(11, new Comparator<Runnable>() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                @Override
                public int compare(Runnable a, Runnable b) {
                    boolean aPriority = a instanceof PriorityTask;
                    boolean bPriority = b instanceof PriorityTask;
                    if (aPriority && bPriority) {
                        // Two PriorityTasks are ordered by their own compareTo, and the smaller
                        // one is taken first.
                        return ((Comparable) a).compareTo(b);
                    }
                    if (aPriority) {
                        return -1;
                    }
                    if (bPriority) {
                        return 1;
                    }
                    // Plain Runnables compare equal, and PriorityBlockingQueue gives no order
                    // among equal elements.
                    return 0;
                }
            }));

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
        // Lets idle threads end after the 30-second keep-alive; otherwise core threads stay alive.
        executor.allowCoreThreadTimeOut(true);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // execute queues the Runnable itself, unlike submit, so the comparator's instanceof
        // PriorityTask check still sees the task's own type.
        executor.execute(task);
    }

    public void executeTask(PriorityTask task) {
        executor.execute(task);
    }

    public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
