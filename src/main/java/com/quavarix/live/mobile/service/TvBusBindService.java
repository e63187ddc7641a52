package com.quavarix.live.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.quavarix.live.mobile.util.LogUtil;

/**
 * Hosts the TvBus engine while the home screen is bound to it. Stand-in: the engine can't be had,
 * so start() only records that the screen asked for it (see loader.TvBusPlayer).
 */
public class TvBusBindService extends Service {

    /**
     * One binder serves every binding. It works only in-process, because it hands back the service
     * object itself.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Makes start() act once per service instance; a new instance starts over.
     */
    private boolean started;

    public class LocalBinder extends Binder {
        public TvBusBindService getService() {
            return TvBusBindService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LogUtil.log("TvBus engine stand-in started");
    }
}
