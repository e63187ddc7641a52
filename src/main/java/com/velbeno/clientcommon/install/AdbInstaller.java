/*
 * Installs an apk by running two commands in one shell session: it connects adb to ADB_DEVICE,
 * then runs pm install -r through that connection.
 */
package com.velbeno.clientcommon.install;

import com.velbeno.clientcommon.util.ShellExecutor;

/**
 * 通过本机adb（shell用户）执行pm install安装，apk须放在所有人可读的位置
 */
public class AdbInstaller {
    private static final String ADB_DEVICE = "127.0.0.1:5555";

    public boolean installApk(String path) {
        ShellExecutor.CommandResult result = ShellExecutor.execCommands(new String[] {
                "adb connect " + ADB_DEVICE,
                "adb -s " + ADB_DEVICE + " shell pm install -r " + path }, false, true);
        // The result is judged only by whether the output contains "Success"; null output counts
        // as failure.
        return result.output != null && result.output.contains("Success");
    }
}
