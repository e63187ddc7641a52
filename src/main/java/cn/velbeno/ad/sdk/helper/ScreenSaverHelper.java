/*
 * Switches a screen-saver flag and its delayed handler message 0 under the instance's lock. Both
 * methods do nothing when no instance exists.
 */
package cn.velbeno.ad.sdk.helper;

import android.os.Handler;
import android.util.Log;

public class ScreenSaverHelper {

    private static ScreenSaverHelper instance;

    private Handler handler;
    private Object lock;
    private boolean screenSaverActive;
    private int delaySeconds;

    public static void turnScreenSaverOff() {
        if (instance == null) return;
        synchronized (instance.lock) {
            Log.d("AdScreenSaverHelper", "setScreenSaverOff: ");
            instance.screenSaverActive = false;
            instance.handler.removeMessages(0);
        }
    }

    public static void turnScreenSaverOn() {
        if (instance == null) return;
        synchronized (instance.lock) {
            instance.screenSaverActive = true;
            // Removing before sending restarts the countdown, so repeated calls push the message
            // back by delaySeconds each time instead of queueing several.
            instance.handler.removeMessages(0);
            instance.handler.sendEmptyMessageDelayed(0, instance.delaySeconds * 1000);
        }
    }
}
