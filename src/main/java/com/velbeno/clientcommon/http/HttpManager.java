package com.velbeno.clientcommon.http;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import javax.net.ssl.HttpsURLConnection;

/**
 * Lazily created singleton that owns one OkHttp-backed URL factory and a registry of running
 * HttpRequest2 tasks keyed by task id. startTask, and submit through it, attaches this manager to
 * the task, records it under the tasks lock and runs it on a new thread; the task unregisters
 * itself through removeTask when done. mainHandler is what tasks use to post callbacks to the main
 * looper.
 */
public class HttpManager {
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static HttpManager instance = null;
    protected OkUrlFactory client;
    private SparseArray<HttpRequest2> tasks;

    private HttpManager() {
        tasks = new SparseArray<HttpRequest2>();

        OkHttpClient socketFactory = new OkHttpClient();
        socketFactory.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        // A failure here is only printed, so construction still completes, just without the custom
        // socket factory.
        try {
            socketFactory.setSslSocketFactory(SslUtils.createDefault());
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = new OkUrlFactory(socketFactory);
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    protected void removeTask(int taskId) {
        synchronized (tasks) {
            tasks.remove(taskId);
        }
    }

    public void submit(HttpRequest2 httpRequest) {
        startTask(httpRequest);
    }

    /**
     * 登记任务并在新线程中执行。
     *
     * @deprecated use {@link #submit(HttpRequest2)} instead.
     */
    @Deprecated
    public void startTask(HttpRequest2 httpRequest) {
        synchronized (tasks) {
            // setManager also hands this manager to the wrapped HttpRequest as its client, which
            // doRequest needs before it opens connections.
            httpRequest.setManager(this);
            tasks.put(httpRequest.taskId, httpRequest);
        }

        // Each task gets a thread of its own; no pool limits how many run at once.
        new Thread(httpRequest).start();
    }

}
