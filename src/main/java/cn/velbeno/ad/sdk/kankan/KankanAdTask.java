package cn.velbeno.ad.sdk.kankan;

import android.util.Log;

/**
 * Stands in for the Kankan ad source, a separate ad service this SDK starts when its switch is
 * on. Nothing in the SDK says what that service fetches or stores, so this stand-in fetches
 * nothing and only notes the start.
 */
public class KankanAdTask implements Runnable {

    /**
     * Holds no state, so running it again only logs again.
     */
    @Override
    public void run() {
        Log.i("KankanAdTask", "kankan ad source: no service in this build");
    }
}
