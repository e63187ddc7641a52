/*
 * Reports whether the WeChat app is installed, treating a null api as not installed.
 */
package com.quavarix.live.mobile.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WechatUtils {

    public static boolean isWechatInstalled(IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }
}
