package com.quavarix.live.mobile.loader;

/**
 * Sources of url type 111 belong to the TvBus engine, which turns them into a stream it serves
 * locally. Stand-in: the engine can't be had, so the URL is handed on as it is.
 */
public class TvBusPlayer extends BaseSourceProcessor {

    @Override
    void init() {
    }

    @Override
    public void process(String id, String url) {
        // The URL reaches the callback unchanged, on the thread that called process.
        callback.onSuccess(id, url);
    }
}
