package com.quavarix.live.mobile.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touch gestures on the player into player actions: a vertical fling is a swipe up or
 * down, a horizontal drag seeks, and taps are passed on.
 */
public class PlayerCallbacks extends GestureDetector.SimpleOnGestureListener {

    /**
     * Horizontal drag distance, in pixels, that seeks one second.
     */
    private static final float PIXELS_PER_SECOND = 10f;

    private final PlayerListener listener;

    public PlayerCallbacks(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the gesture; returning false here would stop scroll and fling events for it.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Only confirmed taps arrive here, so the first tap of a double tap is not also a single
        // tap.
        return listener.onSingleTap(0);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return listener.onDoubleTap();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags that are mostly vertical are left alone, and a tie counts as vertical. distanceX
        // is the move since the last scroll event, so 25 pixels to the right gives -25 and
        // onSeek(true, 2.5).
        if (Math.abs(distanceX) <= Math.abs(distanceY)) {
            return false;
        }
        // A negative distance means the finger moved to the right.
        listener.onSeek(distanceX < 0, Math.abs(distanceX) / PIXELS_PER_SECOND);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityY) <= Math.abs(velocityX)) {
            return false;
        }
        // A negative velocityY is upward on screen. A fling that is equally fast both ways counts
        // as horizontal and is ignored.
        if (velocityY < 0) {
            listener.onSwipeUp();
        } else {
            listener.onSwipeDown();
        }
        return true;
    }

    public interface PlayerListener {
        void onSwipeUp();

        void onSwipeDown();

        boolean onDoubleTap();

        /**
         * @param seconds the time a tap seeks by; a plain tap seeks by 0
         */
        boolean onSingleTap(int seconds);

        void onSeek(boolean isRight, float seconds);
    }
}
