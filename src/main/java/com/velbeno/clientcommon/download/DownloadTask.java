/*
 * Runs one HTTP download on a worker thread. It writes into a sibling "_temp" file and renames
 * that file to the final name once the whole body has been read. run first asks the
 * DownloadManager for permission, then loops over transfer, which resumes from the temp file's
 * length with a Range header; IOExceptions lead to up to three retries spaced one second apart.
 * stop only sets a volatile flag that the copy loop and the retry path poll, and the temp file is
 * removed afterwards. Every listener call is posted to the main looper, with the counters from the
 * shared TaskBase captured when each event is posted.
 */
package com.velbeno.clientcommon.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbeno.clientcommon.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务：先写入"_temp"文件（可断点续传），下完后改名；出错时最多重试3次
 */
public class DownloadTask implements Runnable {
    private static final int MAX_RETRY = 3;
    /**
     * One handler on the main looper is shared by all tasks, so every callback reaches the
     * listener on the UI thread whichever worker runs the task.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String url;
    private final String name;
    private final DownloadListener listener;
    private final long fileSize;
    private DownloadManager manager;
    /**
     * Holds the downloaded and total byte counts. It is created inside run, so post cannot be used
     * before that point.
     */
    private TaskBase progress;

    /**
     * Volatile because stop and isRunning are called from other threads while the worker thread
     * reads the flags.
     */
    private volatile boolean running;
    private volatile boolean stopped;

    public DownloadTask(Context context, String url, String name, DownloadListener listener,
            long fileSize) {
        this.context = context;
        this.url = url;
        this.name = name;
        this.listener = listener;
        this.fileSize = fileSize;
    }

    public void setManager(DownloadManager manager) {
        this.manager = manager;
    }

    public String getUrl() {
        return url;
    }

    boolean isRunning() {
        return running;
    }

    void setRunning() {
        running = true;
    }

    /**
     * 停止下载，未下完的临时文件会被删除
     */
    public void stop() {
        // The worker only notices the flag after its current read returns or after a retry delay,
        // so a blocked read can hold off the stop for up to the 20-second read timeout.
        stopped = true;
    }

    void notifyCancel() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStopped(url);
            }
        });
    }

    @Override
    public void run() {
        // When the manager declines this task, run returns without any callback and without
        // touching files.
        if (!manager.start(this)) {
            return;
        }
        // The final path comes from the manager and the temp file sits beside it, so a partial
        // file left by an earlier attempt is picked up and resumed.
        final File file = new File(manager.getFilePath(context, url, name));
        File temp = new File(file.getAbsolutePath() + "_temp");
        progress = new TaskBase(this, file.getName(), file);
        post(0);

        // Counts failed attempts. With MAX_RETRY at 3, the fourth IOException ends the task with
        // onFailed, so there are at most four attempts.
        int retry = 0;
        while (true) {
            try {
                // transfer returns false only after a stop; control then skips the catch and falls
                // through to the cancel block.
                if (transfer(temp)) {
                    // The old file is removed first because File.renameTo is not guaranteed to
                    // replace an existing target on every platform. A failed rename throws, so it
                    // is retried like a network error.
                    file.delete();
                    if (!temp.renameTo(file)) {
                        throw new IOException("rename failed: " + temp);
                    }
                    manager.finish(this);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(url, file);
                        }
                    });
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException that arrives after stop is not retried and goes straight to
                // cleanup.
                if (!stopped) {
                    if (++retry > MAX_RETRY) {
                        manager.finish(this);
                        post(3);
                        return;
                    }
                    post(2);
                    try {
                        // An interrupt during the one-second wait is treated the same as a stop.
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        stopped = true;
                    }
                    if (!stopped) {
                        continue;
                    }
                }
            }
            // 被stop
            temp.delete();
            manager.finish(this);
            notifyCancel();
            post(4);
            return;
        }
    }

    /**
     * 下载到temp，下完返回true，被stop时返回false
     */
    private boolean transfer(File temp) throws IOException {
        // The resume point is the byte count already in the temp file. For example, 4096 bytes
        // left from an interrupted attempt are requested as "Range: bytes=4096-".
        long downloaded = temp.exists() ? temp.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(20000);
            if (downloaded > 0) {
                conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("http status " + code);
            }
            // A 200 reply means the server ignored the Range header and sent the whole body.
            // Counting restarts at zero, and because the stream below appends only when downloaded
            // is above zero, the temp file is overwritten.
            if (code == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }
            // getContentLength gives -1 when the header is missing or too large for an int, and
            // then the constructor's fileSize is used. Otherwise the total is the offset plus the
            // body length; resuming at 4096 with a 6000-byte 206 reply gives 10096.
            long length = conn.getContentLength();
            long total = length < 0 ? fileSize : downloaded + length;
            progress.setDownloaded(downloaded);
            progress.setTotal(total);

            in = conn.getInputStream();
            out = new FileOutputStream(temp, downloaded > 0);
            byte[] buffer = new byte[8192];
            long lastPost = 0;
            int count;
            // Stop is checked after each read, so the chunk just read is dropped. The temp file
            // keeps only what was written before, and run deletes it afterwards.
            while ((count = in.read(buffer)) != -1) {
                if (stopped) {
                    return false;
                }
                out.write(buffer, 0, count);
                progress.setDownloaded(progress.getDownloaded() + count);
                // Progress events are throttled to one per 200 ms of the monotonic clock, measured
                // in milliseconds.
                long now = System.nanoTime() / 1000000;
                if (now - lastPost >= 200) {
                    lastPost = now;
                    post(1);
                }
            }
            out.flush();
            // When no total was known (zero or less), the final byte count becomes the total, so
            // the last event reports a finished download.
            if (progress.getTotal() <= 0) {
                progress.setTotal(progress.getDownloaded());
            }
            // One progress event is always sent at the end, so the listener sees the final count
            // even when the last chunk fell inside the throttle window.
            post(1);
            // A stop that lands after the last read still counts as a stop, so the file is not
            // renamed.
            return !stopped;
        } finally {
            // The streams and the connection are released on every exit, including the early
            // return on stop and any thrown exception.
            CommonUtils.closeQuietly(in);
            CommonUtils.closeQuietly(out);
            CommonUtils.disconnect(conn);
        }
    }

    /**
     * 在主线程回调：0 开始，1 进度，2 重试，3 出错，4 临时文件已删除
     */
    private void post(final int event) {
        // The counters are read on the worker when the event is posted. Each queued onProgress
        // therefore carries a snapshot and not values read later on the main thread.
        final long downloaded = progress.getDownloaded();
        final long total = progress.getTotal();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 0:
                        listener.onStart(url);
                        break;
                    case 1:
                        listener.onProgress(url, downloaded, total);
                        break;
                    case 2:
                        listener.onRetrying(url);
                        break;
                    case 3:
                        listener.onFailed(url);
                        break;
                    // Covers event 4 and any other code.
                    default:
                        listener.onDelete(url);
                        break;
                }
            }
        });
    }
}
