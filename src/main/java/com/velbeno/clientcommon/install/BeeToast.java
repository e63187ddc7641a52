/*
 * A Toast with its own view: a white, centered TextView inside a FrameLayout that uses the
 * toast_bg background, shown near the bottom of the screen. Every size is given for a
 * 1920-pixel-wide screen and scaled to the real one.
 */
package com.velbeno.clientcommon.install;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbeno.clientcommon.AppResources;

/**
 * Bee install hint toast message
 */
public class BeeToast extends Toast {

    private final float scale;
    private TextView textView = null;

    public BeeToast(Context context) {
        super(context);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The longer side is used, so the scale is the same in portrait and landscape; for
        // example, 1280x720 gives 1280/1920 ≈ 0.667.
        int width = Math.max(dm.widthPixels, dm.heightPixels);
        // scale to 1080P
        scale = width / 1920.f;

        FrameLayout.LayoutParams flp = null;

        // place toast near the bottom edge of the screen
        int maxHeight = Math.min(dm.heightPixels, dm.widthPixels);
        // The y offset is measured from the top: the shorter side minus 240 scaled units. On
        // 1920x1080 that is 1080 − 240 = 840 px; on 1280x720 it is 720 − 160 = 560 px.
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, maxHeight - (int)toPixels(240));

        // initialize layout
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, toPixels(39));
        textView.setTextColor(Color.parseColor("#ffffff"));
        flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Fixed height of 120 units, plus 45-unit side margins, both scaled like the text size.
        flp.height = (int) toPixels(120.0f);
        flp.leftMargin = flp.rightMargin = (int) toPixels(45.0f);
        textView.setLayoutParams(flp);

        FrameLayout layout = new FrameLayout(context);
        layout.setBackgroundResource(AppResources.DrawableResources.toast_bg);
        layout.addView(textView);
        
        setView(layout);
    }

    private float toPixels(float size) {
        return size * scale;
    }

    /**
     * Both setText overrides write to this custom TextView, because the base Toast text methods
     * only work with the standard layout built by makeText.
     */
    @Override
    public void setText(int resId) {
        textView.setText(resId);
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }
}
