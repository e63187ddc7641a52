/*
 * Streams an APK file into a new PackageInstaller session and commits it. The outcome is delivered
 * as a broadcast to the given receiver class through a PendingIntent whose request code is the
 * session id. A true result only means the commit was submitted; the install itself finishes
 * later. On IOException the method logs, abandons any opened session and returns false. The
 * finally block closes the input, any output still open, and the session.
 */
package com.velbeno.clientcommon.install;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import com.velbeno.clientcommon.util.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用PackageInstaller会话安装apk，结果发给receiverClass指定的BroadcastReceiver。
 * 系统应用直接安装完成，普通应用由系统请求用户确认。会话已提交时返回true。
 */
public class SessionInstaller {
    private static final String TAG = "SessionInstaller";

    public static boolean install(Context context, String apkPath, Class<?> receiverClass) {
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        PackageInstaller.Session session = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File apk = new File(apkPath);
            // If createSession throws, session is still null, so nothing is abandoned.
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
            in = new FileInputStream(apk);
            // Writes the whole file at offset 0 under the APK's file name, declaring its full
            // length up front.
            out = session.openWrite(apk.getName(), 0, apk.length());
            byte[] buffer = new byte[16 * 1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            session.fsync(out);
            CommonUtils.closeQuietly(out);
            // Closed and nulled before commit, so the finally block's close of out does nothing.
            out = null;

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= 31) {
                // PackageInstaller fills the status into the intent
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            // Using sessionId as the request code gives each session its own PendingIntent; with
            // FLAG_UPDATE_CURRENT, a shared code would reuse one intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId,
                    new Intent(context, receiverClass), flags);
            session.commit(pendingIntent.getIntentSender());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "install " + apkPath + " failed", e);
            // Only IOException is handled here, including a missing APK file; any other exception
            // leaves the method after the finally block.
            if (session != null) {
                session.abandon();
            }
        } finally {
            CommonUtils.closeQuietly(in);
            CommonUtils.closeQuietly(out);
            // Runs after commit or abandon as well, and releases this process's handle on the
            // session.
            CommonUtils.closeQuietly(session);
        }
        return false;
    }
}
