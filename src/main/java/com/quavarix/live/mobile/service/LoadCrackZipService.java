package com.quavarix.live.mobile.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.quavarix.live.mobile.util.LogUtil;

/**
 * Preloads the play-URL library that util.CrackLibsManager uses. Stand-in: that library can't be
 * had, so nothing is fetched; the service only meets the foreground-start rule and stops.
 */
public class LoadCrackZipService extends Service {

    private static final String CHANNEL_ID = "load_crack";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started with startForegroundService on API 26 and up, which requires startForeground.
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist from API 26. Creating a channel whose id already exists adds no
            // second one, so doing it on every start is fine.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Loading", NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .build();
            // The notification id must not be 0, or the service is not made foreground.
            startForeground(1, notification);
        }
        LogUtil.log("LoadCrackZipService: nothing to preload");
        // Stops only if no later start has arrived; a newer startId keeps the service running.
        stopSelf(startId);
        // Not restarted after being killed, since there is nothing to resume.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
