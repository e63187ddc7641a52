package com.quavarix.live.mobile.loader;

import android.text.TextUtils;

import com.extremep2p.sdk.P2pSdk;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.util.CrackLibsManager;

class P2pSourceProcessor extends BaseSourceProcessor {
    private static final String TAG = "c";
    /**
     * Written by each task in execute and read back in its onFinished; it belongs to the
     * processor, not the task.
     */
    private String resolvedUrl;

    @Override
    void init() {
    }

    @Override
    public void process(final String id, final String url) {

        if (TextUtils.isEmpty(url)) {
            callback.onSuccess(id, url);
            return;
        }

        TaskExecutor.getInstance().executeTask(new PriorityTask() {
            // Keeps the id this request was made for, so SourceManager can drop results for a
            // source that has since been replaced.
            String sourceId = id;
            @Override
            public void execute() {
                if (url.startsWith("p2ptv://")) {
                    resolvedUrl = P2pSdk.getInstance().resolveUrl(url);
                } else {
                    resolvedUrl = CrackLibsManager.getInstance().getPlayUrl(App.getInstance().getApplicationContext(), url);
                }
            }

            @Override
            protected void onFinished() {
                callback.onSuccess(sourceId, resolvedUrl);
            }
        });
    }

}
