/*
 * Keeps at most one DownloadTask per URL in a map and runs the tasks on a pool of two threads with
 * an unbounded FIFO queue, so at most two download at once and the rest wait in order. enqueue
 * registers a task and submits it to the pool. start marks the task running when its download
 * begins, and finish drops its map entry when it ends; each acts only if the map still holds that
 * same task object. cancel removes a queued task at once, but a running task stays registered
 * until its own finish. Every map access is synchronized on the singleton.
 */
package com.velbeno.clientcommon.download;

import android.content.Context;
import android.util.Log;

import com.velbeno.clientcommon.storage.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载队列：同一url只有一个任务，最多两个任务同时下载
 */
public class DownloadManager {
    private static final String DOWNLOAD_DIR = "download";
    private static DownloadManager instance;

    private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
    /**
     * Core and maximum size are both 2 and the queue has no bound, so extra tasks never add
     * threads and only wait.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 2, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized DownloadTask getTask(String url) {
        return tasks.get(url);
    }

    /**
     * A second task for a URL already in the map is dropped with no callback and never runs;
     * getTask still returns the first task.
     */
    public synchronized void enqueue(DownloadTask task) {
        if (tasks.containsKey(task.getUrl())) {
            Log.d("DownloadManager", "already downloading " + task.getUrl());
            return;
        }
        tasks.put(task.getUrl(), task);
        executor.execute(task);
    }

    /**
     * 排队中的任务直接移除并回调onStopped，返回0；正在下载的任务返回1，由调用者stop，停下后才移除
     */
    public synchronized int cancel(DownloadTask task) {
        // Identity check: a task that is not the registered one, because it was never enqueued or
        // has already been removed, is left alone and 0 is returned.
        if (tasks.get(task.getUrl()) != task) {
            return 0;
        }
        // A running task keeps its map entry, so enqueue rejects the same URL until finish runs.
        if (task.isRunning()) {
            return 1;
        }
        tasks.remove(task.getUrl());
        // If a worker has already taken the task from the queue, start then fails, because the map
        // entry is gone.
        executor.remove(task);
        task.notifyCancel();
        return 0;
    }

    /**
     * 任务开始下载时调用，已被取消的任务返回false
     */
    synchronized boolean start(DownloadTask task) {
        if (tasks.get(task.getUrl()) != task) {
            return false;
        }
        task.setRunning();
        return true;
    }

    synchronized void finish(DownloadTask task) {
        // Guards against a late finish removing a newer task that was registered for the same URL
        // after this one was cancelled.
        if (tasks.get(task.getUrl()) == task) {
            tasks.remove(task.getUrl());
        }
    }

    /**
     * 下载文件的路径：给了文件名时用它，否则由url得出
     */
    String getFilePath(Context context, String url, String name) {
        if (name == null) {
            return StoragePaths.getFilePath(context, DOWNLOAD_DIR, url);
        }
        File file = new File(StoragePaths.getDirPath(context, DOWNLOAD_DIR), name);
        // The name may contain subdirectories, so its parent directory is created first; an
        // existing directory is fine.
        file.getParentFile().mkdirs();
        return file.getAbsolutePath();
    }
}
