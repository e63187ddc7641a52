/*
 * Gathers install routes that need differing privileges: a PackageInstaller session or the system
 * installer screen, a pm install shell command, and a reflective call to a hidden PackageManager
 * method. It also reads an apk's package name and checks whether a package is installed. The shell
 * routes decide success from the text "Success" in the command output.
 */
package com.velbeno.clientcommon.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.velbeno.clientcommon.util.ShellExecutor;

import java.io.File;
import java.lang.reflect.Method;

/**
 * apk安装相关工具
 */
public class PackageUtils {

    /**
     * 普通安装：Android 7.0起用PackageInstaller会话（由系统请求用户确认），之前打开系统安装界面
     */
    public static void installFromFile(Context context, File file) {
        // From API 24 the session installer is used, and its results arrive at
        // InstallResultReceiver.
        if (Build.VERSION.SDK_INT >= 24) {
            SessionInstaller.install(context, file.getAbsolutePath(), InstallResultReceiver.class);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 没有静默安装的权限时所用的最后一种安装方式，同installFromFile
     */
    public static void installSilently(Context context, String path) {
        installFromFile(context, new File(path));
    }

    /**
     * apk文件的包名，解析失败时返回null
     */
    public static String getArchivePackageNameByPath(Context context, String path) {
        // Any exception thrown while parsing is also swallowed and turned into null.
        try {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            return info == null ? null : info.packageName;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown name instead of returning
            // null, so the catch is what produces false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 以本应用的身份执行pm install，需要INSTALL_PACKAGES权限
     */
    public static boolean installPackage(Context context, String path) {
        // -r replaces an existing install, and success means the output contains "Success".
        ShellExecutor.CommandResult result = ShellExecutor.exec("pm install -r " + path, false, true);
        return result.output != null && result.output.contains("Success");
    }

    /**
     * Android 5.0以前：反射调用隐藏的PackageManager.installPackage，需要INSTALL_PACKAGES权限
     */
    public static boolean installViaReflection(Context context, String path) {
        try {
            PackageManager pm = context.getPackageManager();
            // The observer type is hidden, so it is loaded by name only to build the method
            // signature. Null is passed as the observer, so no callback arrives, and true means
            // only that the call did not throw.
            Class<?> observer = Class.forName("android.content.pm.IPackageInstallObserver");
            Method method = pm.getClass().getMethod("installPackage", Uri.class, observer,
                    int.class, String.class);
            // 2: INSTALL_REPLACE_EXISTING
            method.invoke(pm, Uri.fromFile(new File(path)), null, 2, context.getPackageName());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
