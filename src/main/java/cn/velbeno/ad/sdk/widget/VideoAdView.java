/*
 * Video ad view driven by MediaPlayer callbacks. When the video is prepared and the view is ready,
 * it enables clicks, reports the play through AdProvider, starts the countdown from the ad's
 * duration and reports the range to the listener. Completion ends the ad; an error resets it and
 * reports progress 0 instead. pause and resume behave as in the image view, and also pause or
 * restart the VideoView. Detaching resets the ad and suspends the video.
 */
package cn.velbeno.ad.sdk.widget;

import android.media.MediaPlayer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import cn.velbeno.ad.sdk.helper.AdProvider;

public class VideoAdView extends BaseAdView implements MediaPlayer.OnErrorListener ,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private boolean paused;
    private boolean clickable;
    private VideoView videoView;

    @Override
    public void pause() {
        paused = true;
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler.removeMessages(2);
        // Exceptions from the player are swallowed so pause cannot throw into the visibility
        // callback.
        try {
            if (videoView != null) {
                videoView.pause();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void resume() {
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
        // The countdown tick restarts from the stored duration while playback continues from where
        // the player paused.
        if (action.startsWith("http")) {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.arg1 = duration;
            handler.sendMessageDelayed(message, 1000);
            try {
                if (videoView != null) {
                    videoView.start();
                }
            } catch (Exception e) {
            }
        } else {
            // Returning from an intent jump ends a ready ad instead of replaying it.
            if (ready) {
                resetAd();
                adListener.onComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (clickable) {
            controller.onAdClick();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // resetAd clears ready, so a completion after an error or back press is not reported
        // again.
        if (ready) {
            resetAd();
            adListener.onComplete();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Reset before suspending so no pending message runs against a released player.
        resetAd();
        if (videoView != null) {
            videoView.suspend();
            videoView = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i("VideoAdView", "what:" + what);
        if (ready) {
            resetAd();
            adListener.onProgress(0);
        }
        // Returning true marks the error as handled; per MediaPlayer's contract, onCompletion is
        // then not called for it.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (ready) {
            clickable = true;
            handler.removeMessages(2);
            AdProvider.playAd(adInfo);
            // This local shadows the field; setSkipView copies it into the field that resume later
            // reuses.
            int duration = adInfo.getDuration();
            setSkipView(duration);
            adListener.onRangeChanged(adInfo.getMaterialType(), duration);
        }
    }
}
