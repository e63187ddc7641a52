/*
 * Image ad view. pause drops handler messages 1, 2 and 3. resume, for URL actions, restarts the
 * countdown tick and schedules message 1 after the full duration; otherwise it ends the ad if it
 * is still ready. resetAd also evicts the shown image from Fresco's cache. Clicks reach the
 * controller only when clickable is set.
 */
package cn.velbeno.ad.sdk.widget;

import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;

public class PicAdView extends BaseAdView {
    private boolean paused;
    private boolean clickable;
    private Uri imageUri;

    @Override
    public void pause() {
        paused = true;
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler.removeMessages(2);
    }

    @Override
    public void resume() {
        // A resume without a prior pause does nothing, so repeated visibility events cannot
        // double-post messages.
        if (!paused) {
            return;
        }
        paused = false;
        if (adInfo == null) {
            return;
        }
        String action = adInfo.getAction();
        if (action == null) {
            return;
        }
        // Back from the web page: the countdown restarts from the stored duration, e.g. 5 gives a
        // tick at 1000 ms with arg1 5 and message 1 at 5000 ms.
        if (action.startsWith("http")) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.arg1 = duration;
            handler.sendMessageDelayed(message, 1000);
            handler.sendEmptyMessageDelayed(1, duration * 1000);
        } else {
            // Back from an intent jump: a ready ad is reset and reported complete.
            if (ready) {
                resetAd();
                adListener.onComplete();
            }
        }
    }

    @Override
    protected void resetAd() {
        super.resetAd();
        if (imageUri != null) {
            Fresco.getImagePipeline().evictFromCache(imageUri);
            // Cleared so a later reset does not evict the same image again.
            imageUri = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            controller.onAdClick();
        }
    }

}
