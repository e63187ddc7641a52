/*
 * Callback that an ad view calls when its ad is clicked.
 */
package cn.velbeno.ad.sdk.listener;

public interface AdViewController {
    public void onAdClick();
}
