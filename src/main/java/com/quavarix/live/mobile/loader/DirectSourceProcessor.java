/*
 * Reports the URL back unchanged on the calling thread, with no processing; init does nothing.
 */
package com.quavarix.live.mobile.loader;

public class DirectSourceProcessor extends BaseSourceProcessor {

    @Override
    void init() {

    }

    @Override
    public void process(String id, String url) {
        callback.onSuccess(id, url);
    }
}
