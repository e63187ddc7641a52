/*
 * A process-wide front end for downloads: the first caller's Context is kept in one shared
 * instance, and each call wraps a URL in a DownloadTask bound to the shared DownloadManager.
 * Cancellation looks the task up again by the same URL, so a URL is the key that links download
 * and cancel calls.
 */
package com.velbeno.clientcommon.download;

import android.content.Context;

/**
 * 下载辅助类
 */
public class DownloadManager2 {
    private static DownloadManager2 instance;

    private Context context;
    private DownloadManager manager;

    /**
     * Only the Context from the first call is stored; contexts passed on later calls are ignored.
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager2.class) {
                if (instance == null) {
                    instance = new DownloadManager2(context);
                }
            }
        }
        return instance;
    }

    private DownloadManager2(Context context) {
        this.context = context;
        this.manager = DownloadManager.getInstance();
    }

    public void cancel(String url) {
        DownloadTask task = manager.getTask(url);
        if (task == null) {
            return;
        }
        // When the manager's cancel returns nonzero, the task is also stopped directly.
        int ret = manager.cancel(task);
        if (ret == 0) {
            return;
        }
        task.stop();
    }

    public void download(String url, DownloadListener listener) {
        // The null name and, below, a file size of 0 are passed through unchanged to the
        // DownloadTask constructor.
        download(url, null, listener);
    }

    public void download(String url, String name, DownloadListener listener) {
        enqueue(url, name, listener, 0L);
    }

    public void enqueue(String url, String name, DownloadListener listener, long fileSize) {
        DownloadTask task = new DownloadTask(context, url, name, listener, fileSize);
        // The manager must be set before enqueue so the task can reach it once queued.
        task.setManager(manager);
        manager.enqueue(task);
    }

}
