// Stand-in for the Oneway ad SDK's OWSplashAd (served by no registry here). An ad service can't be had here:
// show fetches and shows no ad, and tells the listener on the main thread that there is no ad to show.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {

    public static void show(Activity activity, ViewGroup container, final OWSplashAdListener listener, long timeoutMillis) {
        // The activity, container and timeout go unused here; the Oneway SDK shows its splash ad
        // in the container.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdError(OnewaySdkError.NO_FILL, "No ad to show"));
    }
}
