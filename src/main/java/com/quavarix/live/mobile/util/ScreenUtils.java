/*
 * Screen helpers for an Activity: they read the display size, size a video area for a given fit
 * mode, and derive an ActivityInfo orientation constant from the display rotation plus which side
 * is longer. computeFitSize and getScreenOrientation both build on getScreenWidth and
 * getScreenHeight, each of which fetches fresh metrics, so results follow the current rotation.
 * isPortrait narrows getScreenOrientation to plain portrait.
 */
package com.quavarix.live.mobile.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;

public class ScreenUtils {

    public static boolean isOnMainThread() {
        // True only when the calling thread is the one that owns the main Looper.
        return (Thread.currentThread() == Looper.getMainLooper().getThread());
    }

    /**
     * @param adjustType 0：按比例适配，1：铺满屏幕，2：16:9，3：4:3
     */
    public static int[] computeFitSize(Activity activity, int adjustType, int width, int height) {
        // Both entries stay 0 when adjustType is not 0 to 3, so an unknown mode yields {0, 0}.
        int[] result = new int[2];
        int screenWidth = getScreenWidth(activity);
        int screenHeight = getScreenHeight(activity);
        float widthScale = 1.0f * screenWidth / width;
        float heightScale = 1.0f * screenHeight / height;
        int finalWidth, finalHeight;
        // Scales by the smaller ratio so the content fits inside the screen with its own aspect
        // kept; e.g. 640x480 content on a 1920x1080 screen gives ratios 3.0 and 2.25, so 2.25 wins
        // and the fitted size is 1440x1080.
        if (widthScale > heightScale) {
            finalWidth = (int) (width * heightScale);
            finalHeight = (int) (height * heightScale);
        } else {
            finalWidth = (int) (width * widthScale);
            finalHeight = (int) (height * widthScale);
        }
        switch (adjustType) {
            case 0:
                result[0] = finalWidth;
                result[1] = finalHeight;
                break;

            case 1:
                result[0] = screenWidth;
                result[1] = screenHeight;
                break;

            case 2:
                // Fills the screen height and derives the width from 16:9 when the width ratio is
                // not the smaller one, otherwise fills the width; for the example above this gives
                // 1080 high and (int)(1080 * 16/9) = 1920 wide.
                if (widthScale >= heightScale) {
                    result[1] = screenHeight;
                    result[0] = (int) (screenHeight * (16.0f / 9));
                } else {
                    result[0] = screenWidth;
                    result[1] = (int) (screenWidth / (16.0f / 9));
                }
                break;

            case 3:
                // Same rule with 4:3; the 1920x1080 example yields 1440x1080.
                if (widthScale >= heightScale) {
                    result[1] = screenHeight;
                    result[0] = (int) (screenHeight * (4.0f / 3));
                } else {
                    result[0] = screenWidth;
                    result[1] = (int) (screenWidth / (4.0f / 3));
                }
                break;
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills a fresh DisplayMetrics from the window's default display, so every width or height
        // lookup repeats the display query.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = getDisplayMetrics(activity);
        return metrics.heightPixels;
    }

    public static int getScreenOrientation(Activity activity) {
        int landscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        int portrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        int reversePortrait = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        int result = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int screenWidth = getScreenWidth(activity);
        int screenHeight = getScreenHeight(activity);
        // Rotation alone cannot separate portrait from landscape, because a device whose natural
        // orientation is landscape reports ROTATION_0 while wide; comparing the sides resolves it,
        // e.g. ROTATION_90 on such a device with a tall screen returns portrait.
        switch (rotation) {
            case Surface.ROTATION_90:
                if (screenWidth > screenHeight) {
                    result = landscape;
                } else {
                    result = portrait;
                }
                break;

            case Surface.ROTATION_180:
                // Upside down: a tall screen means reverse portrait, a wide one reverse landscape.
                if (screenHeight > screenWidth) {
                    result = reversePortrait;
                } else {
                    result = reverseLandscape;
                }
                break;

            case Surface.ROTATION_270:
                if (screenWidth > screenHeight) {
                    result = reverseLandscape;
                } else {
                    result = reversePortrait;
                }
                break;

            // ROTATION_0 and any other value land here; a square screen with equal sides reads as
            // landscape.
            default:
                if (screenHeight > screenWidth) {
                    result = portrait;
                } else {
                    result = landscape;
                }
                break;
        }
        return result;
    }

    /**
     * Only plain portrait counts here; reverse portrait returns false. Its callers read true as the
     * inline (non-fullscreen) player layout.
     */
    public static boolean isPortrait(Activity activity) {
        return getScreenOrientation(activity) == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

}
