/*
 * Reads the cached beeToken from PrefsManager; a null return makes HttpRequest.prepareUrl leave
 * the token out of the URL.
 */
package com.velbeno.clientcommon.util;

import android.content.Context;

import com.velbeno.clientcommon.prefs.PrefsManager;

/**
 * 操作token相关的工具类
 */
public class TokenUtils {

    /**
     * 获取缓存的Token
     */
    public static String getBeeToken(Context context) {
        PrefsManager prefsStore = PrefsManager.getInstance(context);
        return prefsStore.get(2, "bee_token", null);
    }

}
