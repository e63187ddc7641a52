/*
 * Shows an animated loading image through a Fresco drawee and ties its playback to the view's
 * visibility. The animation handle only exists after Fresco delivers the final image. Until then,
 * start and stop calls do nothing, and the controller's auto-play runs the animation.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;

public class LiveChannelLoadingView extends RelativeLayout {

    private Animatable animatable;
    private SimpleDraweeView drawee;

    public LiveChannelLoadingView(Context context) {
        this(context, null);
    }

    public LiveChannelLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChannelLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_channel_loading, this);
        initDrawee();
    }

    private void initDrawee() {
        drawee = (SimpleDraweeView) findViewById(R.id.loading_drawee);
        // Builds a res: URI whose path is the drawable's resource id, the form Fresco uses to load
        // app resources.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.live_loading))
                .build();
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
                // Stores the handle Fresco provides once the final image is set. Both start and
                // stop depend on it.
                LiveChannelLoadingView.this.animatable = animatable;
            }
        };

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(uri)
                .setControllerListener(listener)
                .build();
        drawee.setController(controller);
    }

    @Override
    public void setVisibility(int visibility) {
        // Visible starts the animation and any other state stops it. This runs before the
        // framework changes visibility.
        if (visibility == VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        if (null == animatable) {
            return;
        }
        animatable.start();
    }

    public void stopAnimation() {
        if (null == animatable) {
            return;
        }
        animatable.stop();
    }
}
