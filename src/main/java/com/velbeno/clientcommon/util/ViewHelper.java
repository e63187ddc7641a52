/*
 * Handler that forwards each message to a callback it holds only weakly, so queued messages do not
 * keep the callback alive; once the callback is collected, messages are dropped.
 */
package com.velbeno.clientcommon.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 以弱引用持有回调的Handler，避免Handler导致的内存泄漏。
 */
public class ViewHelper extends Handler {
    public interface ViewHelperCallback {
        void onMessage(Message msg);
    }

    // 弱引用持有回调，回调被回收后不再分发消息
    private WeakReference<ViewHelperCallback> listener = null;

    /**
     * The Handler() super constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one.
     */
    public ViewHelper(final ViewHelperCallback listener) {
        this.listener = new WeakReference<ViewHelperCallback>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read into a local once so the reference cannot be cleared between the check and the
        // call.
        final ViewHelperCallback back = listener.get();
        if (back != null) {
            back.onMessage(msg);
        }
    }
}
