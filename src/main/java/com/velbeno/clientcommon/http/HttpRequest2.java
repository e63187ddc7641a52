/*
 * Runnable that runs an HttpRequest off the main thread and reports to an HttpCallback on it. run
 * posts onRequestStart, calls doRequest on the worker thread, posts resultNotifier with the
 * outcome, then unregisters itself from its HttpManager. setManager must be called before run, as
 * startTask does, since both doRequest and removeFromManager use the manager.
 */
package com.velbeno.clientcommon.http;

import android.content.Context;
import android.util.Log;

public class HttpRequest2 implements Runnable {
    private Context context;
    protected HttpRequest request;
    protected HttpCallback listener;
    protected int taskId;
    protected HttpManager manager;
    /**
     * Set on the worker thread before resultNotifier is posted.
     */
    protected Boolean requestSucceeded;
    private Runnable resultNotifier = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }

            // An invalid result gets onError whatever doRequest returned; otherwise
            // requestSucceeded chooses between success and failure.
            if (isRequestValid()) {
                if (requestSucceeded) {
                    listener.onRequestSuccess(taskId, request.result);
                } else {
                    listener.onRequestFail(taskId, request.result);
                }
            } else {
                listener.onError(taskId);
            }
        }
    };

    public HttpRequest2(final Context context, final HttpRequest request,
                        final int taskId) {
        this(context, request, null, taskId);
    }

    public HttpRequest2(final Context context, final HttpRequest request,
                        final HttpCallback listener, final int taskId) {
        super();
        this.context = context;
        this.request = request;
        // A null listener becomes an EmptyCallback, so the start callback can call it without a
        // check.
        if (listener == null) {
            this.listener = new HttpCallback.EmptyCallback();
        } else {
            this.listener = listener;
        }
        this.taskId = taskId;
    }

    private void removeFromManager() {
        manager.removeTask(taskId);
    }

    private void postResult() {
        HttpManager.mainHandler.post(resultNotifier);
    }

    public void setManager(HttpManager manager) {
        this.manager = manager;
        request.setHttpClient(manager);
    }

    public boolean isRequestValid() {
        return request.isResultValid();
    }

    @Override
    public void run() {
        // Posted to the same main-thread handler before the result, so the listener always sees
        // start before success, fail or error, though start may run after doRequest has begun.
        HttpManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestStart(taskId);
            }
        });
        requestSucceeded = request.doRequest();
        Log.d("HttpTask", "requestResult : " + requestSucceeded);
        postResult();
        // Runs after the result is posted, so the task may leave the registry before the listener
        // has been called.
        removeFromManager();
    }
}
