/*
 * Caches in a static flag whether this app holds INSTALL_PACKAGES. The flag stays false until some
 * instance runs checkInstallability, and isSilentAllowed can read it from any thread.
 */
package com.velbeno.clientcommon.install;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断本应用能否静默安装：只有持有INSTALL_PACKAGES权限的系统应用可以
 */
public class SilentInstallManager {
    private static volatile boolean sSilentAllowed = false;

    private Context context;

    public SilentInstallManager(Context context) {
        this.context = context;
    }

    public void checkInstallability() {
        sSilentAllowed = context.checkCallingOrSelfPermission(
                "android.permission.INSTALL_PACKAGES") == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSilentAllowed() {
        return sSilentAllowed;
    }
}
