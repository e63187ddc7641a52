/*
 * Runs Runnables in the background on numbered queues. Each queue holds its tasks in first-in
 * order and has at most one worker thread, so tasks on one queue run one at a time while separate
 * queues run in parallel. A queue's worker starts on the first enqueue and exits after 200 ms with
 * nothing to do. It then drops the queue from the shared map, so the next getQueue for that id
 * makes a new queue.
 */
package cn.velbeno.ad.sdk.helper;

import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务帮助类
 */
public class TaskHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static TaskHelper instance;

    /**
     * 按编号区分的任务队列
     */
    private SparseArray<TaskQueue> queues;

    private TaskHelper() {
        if (queues == null) {
            queues = new SparseArray<>();
        }
    }

    /**
     * Creates the queue on first request, but no thread starts until something is enqueued. A
     * reference kept after the queue goes idle points at a queue no longer in the map, and
     * enqueueing on it still starts a worker.
     */
    public static TaskQueue getQueue(int queue) {
        TaskHelper instance = getInstance();
        synchronized (instance.queues) {
            TaskQueue taskQueue = instance.queues.get(queue);
            if (taskQueue == null) {
                taskQueue = new TaskQueue(queue);
                instance.queues.put(queue, taskQueue);
            }
            return taskQueue;
        }
    }

    public static TaskHelper getInstance() {
        if (instance == null) {
            synchronized (TaskHelper.class) {
                if (instance == null) {
                    instance = new TaskHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Drops tasks not yet taken. A task already running finishes, and the worker then exits at its
     * next idle timeout.
     */
    public void removeQueue(int queue) {
        synchronized (queues) {
            TaskQueue taskQueue = queues.get(queue);
            if (taskQueue != null) {
                taskQueue.clear();
                queues.remove(queue);
            }
        }
    }

    public static class TaskQueue {

        private int queueId;

        private BlockingQueue<Runnable> tasks;

        private Thread worker;

        private boolean running = false;
        private final Object lock = new Object();

        private TaskQueue(int queueId) {
            this.queueId = queueId;
            tasks = new LinkedBlockingQueue<Runnable>();
        }

        public void clear() {
            tasks.clear();
        }

        public void enqueue(Runnable runnable) {
            // Adding and starting under the same lock that the idle check holds means a task added
            // during shutdown is either seen by the old worker or starts a new one.
            synchronized (lock) {
                tasks.add(runnable);
                startWorker();
            }
        }

        public void startWorker() {
            synchronized (lock) {
                if (running) {
                    return;
                }
                running = true;
                worker = new Thread() {
                    @Override
                    public void run() {
                        // The loop ends after 200 ms with no task. An exception from a task is
                        // logged and the next task still runs.
                        while (running) {
                            try {
                                Runnable task = tasks.poll(200, TimeUnit.MILLISECONDS);
                                if (task == null) {// 200毫秒没有任务，终止任务线程
                                    synchronized (lock) {
                                        // Checked again under the lock because a task may have
                                        // arrived after the poll timed out; if so the loop keeps
                                        // running.
                                        if (tasks.isEmpty()) {
                                            running = false;
                                            TaskHelper.getInstance().removeQueue(queueId);
                                        }
                                    }
                                } else {
                                    // 顺序执行一条任务
                                    Log.i("TaskHelper", "run task name:" + task.getClass().getName() + queueId);
                                    task.run();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                worker.setPriority(Thread.MAX_PRIORITY);
                worker.start();
            }
        }
    }

}
