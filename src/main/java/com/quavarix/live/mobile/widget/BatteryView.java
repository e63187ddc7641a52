/*
 * Draws a battery gauge straight onto the canvas. setProgress clamps and stores a percentage, then
 * asks for a redraw. onDraw derives every size from the current view width and height. It draws an
 * outlined body, a solid cap on the right, and an inner bar whose length scales with the stored
 * percentage.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery gauge of the control overlay: an outline with a cap, filled to the given percentage.
 */
public class BatteryView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts full, so a gauge that never gets setProgress draws a full bar.
     */
    private int progress = 100;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // The stroke is a tenth of the height but at least 1px, so a 40px-high view gets a 4px
        // stroke; the cap takes the right tenth of the width.
        float stroke = Math.max(1f, h / 10f);
        float capWidth = w / 10f;
        float bodyRight = w - capWidth;

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // Insetting by half the stroke keeps the outline's whole thickness inside the body bounds.
        canvas.drawRect(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2, paint);

        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, h / 4f, w, h * 3 / 4f, paint);

        // Low charge is drawn red so it stands out from a normal level.
        paint.setColor(progress <= 20 ? Color.RED : Color.WHITE);
        float inner = bodyRight - 2 * stroke;
        // The bar starts 1.5 strokes in and at 100% ends 1.5 strokes before bodyRight. With w=100
        // and h=40, the stroke is 4, bodyRight is 90 and inner is 82. The full bar spans 6 to 84,
        // and at 50% it spans 6 to 45.
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + (inner - stroke) * progress / 100f, h - stroke * 1.5f, paint);
    }
}
