/*
 * Callbacks through which an implementer receives a range, progress values, completion and an
 * Intent.
 */
package cn.velbeno.ad.sdk.listener;

import android.content.Intent;

public interface ActionListener {
    public void onRangeChanged(int i, int i2);

    public void onProgress(int i);

    public void onComplete();

    public void onIntent(Intent intent);
}
