/*
 * Runs a full-screen slideshow of ad images that cross-fades between two stacked Fresco views.
 * onCreate fetches a batch from AdProvider. A main-thread handler then alternates messages 1 and
 * 2: each starts a fade and loads the next ad into the view being faded in, then schedules the
 * opposite message after that ad's display time plus the 3 s fade. Missing image files are
 * dropped, a finished batch is replaced by a new one, and an empty batch ends the activity. A key
 * press or touch may open the current ad's action and closes the screen; the system screen saver
 * is off while this runs and is turned back on in finish.
 */
package cn.velbeno.ad.sdk.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.velbeno.ad.sdk.bean.AdIntentParams;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.task.UpdateBaiduMaterialsTask;
import cn.velbeno.ad.sdk.helper.AdProvider;
import cn.velbeno.ad.sdk.helper.AdUtil;
import cn.velbeno.ad.sdk.helper.ScreenSaverHelper;
import cn.velbeno.ad.sdk.helper.TaskHelper;
import cn.velbeno.ad.sdk.helper.TaskQueueIds;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

public class AdScreenSaverActivity extends Activity {

    /**
     * Current batch from AdProvider; replaced when currentIndex wraps, and shrunk in place when an
     * ad's file is missing.
     */
    private List<AdInfo> ads;
    private SimpleDraweeView frontView, backView;
    private AnimatorSet frontCycle, backCycle;
    private ObjectAnimator frontFadeOut, frontFadeIn, backFadeOut, backFadeIn;
    /**
     * Index of the ad most recently loaded into a view; getDisplayDuration and openCurrentAd both
     * read it.
     */
    private int currentIndex = 0;
    /**
     * Maps each file path to the Uri given to Fresco, so the image can be evicted from Fresco's
     * cache once its view shows another ad or the activity is destroyed.
     */
    private ArrayMap<String, Uri> imageUris;

    // alternates the two views: 1 shows the next ad on the front view, 2 on the back view
    private Handler switchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message arriving after onStop is dropped without posting the next one, so the
            // alternation stops there.
            if (stopped) return;

            if (msg.what == 1) {
                backCycle.start();
                advance(frontView);
                // getDisplayDuration now refers to the ad just loaded. The extra 3000 ms covers
                // the 2000 ms fade-out plus the 1000 ms fade-in, e.g. an ad lasting 10 s means the
                // next switch comes 13 s later.
                switchHandler.sendEmptyMessageDelayed(2, getDisplayDuration() + 3000);
            } else if (msg.what == 2) {
                frontCycle.start();
                advance(backView);
                switchHandler.sendEmptyMessageDelayed(1, getDisplayDuration() + 3000);
            }
        }
    };

    private boolean stopped = false;

    private void initViews() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        frontView = new SimpleDraweeView(this);
        frontView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        backView = new SimpleDraweeView(this);
        backView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        // The back view starts transparent, so only the front view shows the first ad.
        backView.setAlpha(0);
        layout.addView(frontView);
        layout.addView(backView);
        setContentView(layout);
    }

    private void advance(SimpleDraweeView view) {
        currentIndex++;
        if (currentIndex >= ads.size()) {
            currentIndex = 0;
            ads = AdProvider.getNextScreenSaverAds();
        }
        if (ads == null || ads.size() == 0) {
            finish();
        } else {
            loadImage(view);
        }
    }

    private void initAnimators() {
        frontFadeOut = ObjectAnimator.ofFloat(frontView, "alpha", 1, 0);
        frontFadeIn = ObjectAnimator.ofFloat(frontView, "alpha", 0, 1);
        backFadeOut = ObjectAnimator.ofFloat(backView, "alpha", 1, 0);
        backFadeIn = ObjectAnimator.ofFloat(backView, "alpha", 0, 1);

        frontFadeOut.setDuration(2000L);
        frontFadeIn.setDuration(1000L);

        backFadeOut.setDuration(2000L);
        backFadeIn.setDuration(1000L);

        // Each set fades one view out over 2 s and only then fades the other in over 1 s, so the
        // two images cross over without both being opaque at once.
        frontCycle = new AnimatorSet();
        frontCycle.play(frontFadeOut).before(backFadeIn);
        backCycle = new AnimatorSet();
        backCycle.play(backFadeOut).before(frontFadeIn);
    }

    private void loadImage(final SimpleDraweeView simpleDraweeView) {
        if (ads.size() == 0) {
            finish();
            return;
        }
        AdInfo imageSrc = ads.get(currentIndex);
        String newUriPath = imageSrc.getFilePath();
        // A missing file is removed from the batch and the same index is retried (wrapping to 0).
        // This recurses until an existing file is found or the list is empty; e.g. [A missing, B]
        // at index 0 becomes [B] and shows B.
        File file = new File(newUriPath);
        if (file.exists()) {
            Uri newUri = UriUtil.parseUriOrNull("file://" + newUriPath);
            if (!imageUris.containsKey(newUriPath)) {
                imageUris.put(newUriPath, newUri);
            }

            // release the image previously shown in this view
            String oldUriPath = (String) simpleDraweeView.getTag();
            if (oldUriPath != null) {
                Uri tobe = imageUris.get(oldUriPath);
                if (tobe != null) {
                    imageUris.remove(oldUriPath);
                    Fresco.getImagePipeline().evictFromCache(tobe);
                }
            }
            // The tag records which path this view now shows, so that image is evicted the next
            // time this view is loaded.
            simpleDraweeView.setTag(newUriPath);

            AdUtil.showImage(this, simpleDraweeView, newUri);
            AdProvider.playAd(imageSrc);
        } else {
            ads.remove(currentIndex);
            if (currentIndex >= ads.size()) {
                currentIndex = 0;
            }
            loadImage(simpleDraweeView);
        }
    }

    private int getDisplayDuration() {
        if (ads == null || ads.size() == 0) return 0;

        AdInfo adInfo = ads.get(currentIndex);
        // Durations are in seconds with a 3 s floor, e.g. 1 becomes 3000 ms and 10 becomes 10000
        // ms; a null or empty batch gives 0.
        return (adInfo.getDuration() > 3 ? adInfo.getDuration() : 3) * 1000;
    }

    private void startSlideshow() {
        loadImage(frontView);
        // The first switch waits only the display time, since no fade precedes the first image.
        switchHandler.sendEmptyMessageDelayed(2, getDisplayDuration());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Key codes 23 and 66 are KeyEvent's D-pad centre and Enter keys. Only they open the
            // ad, but any key press closes the saver and is consumed.
            if (event.getKeyCode() == 23 || event.getKeyCode() == 66) {
                openCurrentAd();
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            openCurrentAd();
            finish();
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    private void openCurrentAd() {
        if (ads != null && ads.size() > 0) {
            String action = ads.get(currentIndex % ads.size()).getAction();
            try {
                if (action != null && action.trim().length() != 0) {
                    // Actions starting with http open in WebAdActivity through the web_url extra.
                    // Any other non-blank action is parsed as JSON into AdIntentParams and
                    // launched as an Intent with a marker extra; parse failures and failed
                    // launches are caught and only printed.
                    if (action != null && action.startsWith("http")) {
                        Intent i = new Intent(this, WebAdActivity.class);
                        i.setPackage(this.getPackageName());
                        i.putExtra("web_url", action);
                        startActivity(i);
                    } else {
                        AdIntentParams intentObject = new Gson().fromJson(action, AdIntentParams.class);
                        Intent i = intentObject.buildIntent();
                        i.putExtra("mipt_ad_extra_from_bee_ad", "mipt_ad_extra_from_bee_ad");
                        startActivity(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        // Every exit, including the empty-batch finish in onCreate, turns back on the system
        // screen saver that onCreate turned off.
        super.finish();
        ScreenSaverHelper.turnScreenSaverOn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which runs later in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ScreenSaverHelper.turnScreenSaverOff();
        if (AdUtil.isBaiduAdEnabled()) {
            TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new UpdateBaiduMaterialsTask("JS4NsAWtj"));
        }
        imageUris = new ArrayMap<>();
        ads = AdProvider.getNextScreenSaverAds();
        if (ads == null || ads.size() == 0) {
            finish();
        } else {
            initViews();
            initAnimators();
            startSlideshow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending switches are removed so none fires after destruction. The animators are
        // null-checked because onCreate may finish before creating them.
        switchHandler.removeMessages(1);
        switchHandler.removeMessages(2);

        if (frontCycle != null) frontCycle.cancel();
        if (backCycle != null) backCycle.cancel();

        if (imageUris != null) {
            for (Uri uri : imageUris.values()) {
                Fresco.getImagePipeline().evictFromCache(uri);
            }
            imageUris.clear();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }
}
