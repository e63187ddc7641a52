/*
 * Base for source processors: the instance initializer calls the subclass's init during
 * construction, before any subclass field initializer runs, and setCallback stores the callback
 * that process reports results to.
 */
package com.quavarix.live.mobile.loader;

public abstract class BaseSourceProcessor implements SourceManager.SourceProcessor {

    protected SourceCallback callback;

    {
        init();
    }

    abstract void init();

    @Override
    public final void setCallback(SourceCallback callback) {
        this.callback = callback;
    }

    public interface SourceCallback {
        void onStart();

        void onSuccess(String id, String url);

        void onError(String type, String id, String msg);
    }
}
