/*
 * Gathers crash details and writes them to a text file on the device. The methods are independent
 * statics with no shared state. writeCrashLog takes the summary string from buildDeviceInfo as an
 * argument, and takes a File whose folder can come from getLogPath and whose name can come from
 * buildLogFileName. Folder lookup tries external storage first and falls back to the app's
 * internal data folder. Each candidate gets a log subfolder that must be creatable and writable.
 */
package com.velbeno.clientcommon.log;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.util.TimeUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Crash日志辅助类
 */
public class CrashLogHelper {
	
	private static final String logTag = Logger.getCallerClassName();
	
	/**
	 * 构建设备及软件信息
	 * @param context 上下文
	 * @return 设备及软件信息
	 */
	public static String buildDeviceInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		int sdkVer = Build.VERSION.SDK_INT;
		
		sb.append("Build.VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n");
        sb.append("Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + "\n");
        // CPU_ABI and CPU_ABI2 are written only below API 21, where they are the platform's ABI
        // fields; from API 21 on they are deprecated in favour of SUPPORTED_ABIS.
        if (sdkVer < 21) {
        	sb.append("Build.CPU_ABI: " + Build.CPU_ABI + "\n");
            sb.append("Build.CPU_ABI2: " + Build.CPU_ABI2 + "\n");
        }
        sb.append("Build.BOARD: " + Build.BOARD + "\n");
        sb.append("Build.PRODUCT: " + Build.PRODUCT + "\n");
        sb.append("Build.MODEL: " + Build.MODEL + "\n");
        sb.append("Build.ID: " + Build.ID + "\n");
        sb.append("Build.HARDWARE: " + Build.HARDWARE + "\n");
        sb.append("deviceMac: " + DeviceUtils.getMac(context) + "\n");
        
        // Without a package manager or a package name the version lookup cannot run, so only the
        // device lines gathered so far are returned.
        if (context.getPackageManager() == null) {
        	return sb.toString();
        }
        if (context.getPackageName() == null) {
        	return sb.toString();
        }
        
        // A lookup failure is printed and swallowed, so the caller still gets the device lines,
        // just without the package and version lines.
        try {
        	PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        	if (pi != null) {
        		sb.append("packageName: " + context.getPackageName() + "\n");
        		sb.append("versionCode: " + pi.versionCode + "\n");
        		sb.append("versionName: " + pi.versionName + "\n");
        	}
        } catch (Exception e) {
        	e.printStackTrace();
		}
        
		return sb.toString();
	}
	
	/**
     * 保存log日志
     * @param context 上下文
     * @param file 存储日志的文件
     * @param deviceInfo 设备信息
     * @param x  UncatchException对象
     * @return 是否成功
     */
    public static boolean writeCrashLog(Context context, File file, String deviceInfo, Throwable x) {
        // A missing file is created first; if creation throws, nothing is written and false is
        // returned.
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        
        // The file is checked again because createNewFile can return false without throwing, and a
        // file that exists but is not writable cannot be opened for output.
        if(!file.exists() || !file.canWrite()){
            return false;
        }
                
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        boolean result = false;
        try {
            // FileOutputStream(file) truncates, so each call replaces any earlier content of the
            // file instead of appending to it.
            fos = new FileOutputStream(file);
            osw = new OutputStreamWriter(fos, "utf-8");
            bw = new BufferedWriter(osw);
            bw.write("===========printStackTrace()============\n");
            StringWriter sw = new StringWriter();
            // The full trace, nested causes included, is first captured into a string so it can go
            // out through the UTF-8 writer.
            x.printStackTrace(new PrintWriter(sw, true));
            bw.write(sw.getBuffer().toString());
            bw.flush();
            bw.write("\n\n===========next============\n");
            bw.flush();
            // A second, flat section follows: the message, written as "null" when the throwable
            // has none, then each frame of only the top-level trace, one per line.
            bw.write(x.getMessage() + "\n");
            bw.flush();
            StackTraceElement[] stacks = x.getStackTrace();
            if(stacks != null) {
                int length = stacks.length;
                for (int i = 0; i < length; ++i) {
                    bw.write(stacks[i].toString() + "\n");
                }
                bw.flush();
            }
            
            // The cause is written through its toString, or as "Cause by null" when there is none.
            bw.write("Cause by " + x.getCause() + "\n");
            bw.flush();
            bw.write("\n\n===========device info============\n");
            // The local clock and the time from TimeUtils.getHostTime share one pattern, so the
            // two can be compared side by side in the log.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            bw.write("Local time: " + dateFormat.format(Calendar.getInstance().getTime()) + "\n");
            bw.write("Exampletv Host time: " 
                    + dateFormat.format(TimeUtils.getHostTime(context)) + "\n");
        
            bw.flush();
            bw.write(deviceInfo);
            bw.flush();
            // Reached only when every write and flush above succeeded; any IOException leaves
            // result false.
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // Closing the buffered writer also flushes and closes the writers beneath it. A
            // failure while closing returns false even when every write succeeded.
            try {
                if (bw != null) {
                    bw.close();
                }
                if (osw != null) {
                    osw.close();
                }
                if (fos != null) {
                    fos.close();
                }
                // setReadable(true, false) grants read access to all users, not only the owner, so
                // the log can be read outside the app's own user id.
                file.setReadable(true, false);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        
        return result;
    }
    
    /**
     * 获取日志文件夹路径（优先为外部存储路径，无外部存储则为内部存储）
     * @param context 上下文
     * @return 根路径
     */
    public static String getLogPath(Context context) {
        String logPath = null;
        
        // Below API 19 the folder is <external root>/<packageName>/log. From API 19 on it sits
        // beside the app's external cache folder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            logPath = getSdcardLogDir(context);
        } else {
            logPath = getExternalLogDir(context);
        }
        // Either external choice yields null when storage is missing, unmounted, lacks permission
        // or is not writable; the internal data folder is then tried, and null reaches the caller
        // only if that fails as well.
        if (logPath == null) {
            logPath = getCacheLogDir(context);
        }
        if (logPath != null) {
            File logFolder = new File(logPath);
            // Read and execute for all users let other processes list the folder and open files in
            // it; the boolean results of these calls are ignored.
            logFolder.setReadable(true, false);
            logFolder.setExecutable(true, false);
        }
        
        return logPath;
    }
    
    /**
     * 构建日志文件名称
     * @param context 上下文
     * @return 日志名称
     */
    public static String buildLogFileName(Context context) {
        // Underscores and dashes keep spaces and colons out of the name, so a host time formatted
        // by this pattern yields "exampletvlog" + that text + ".txt".
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.CHINA);
        String timeStr = dateFormat.format(TimeUtils.getHostTime(context));
        return "exampletvlog" + timeStr + ".txt"; 
    }
    
    /**
     * 获取系统外部存储私有文件夹中的KitKat日志根目录
     * @param context 上下文
     * @return 日志根目录
     */
    private static String getExternalLogDir(Context context) {
        // From API 23 storage permissions are granted at run time, so this folder is used only
        // when both read and write are currently granted to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            boolean readPermission = pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_GRANTED;
            if (!readPermission) {
                return null;
            }
            boolean writePermission = pm.checkPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName) == PackageManager.PERMISSION_GRANTED;
            if (!writePermission) {
                return null;
            }
        }
        try {
            // Storage must be mounted read-write. If the state query itself throws, the check is
            // skipped and the folder is still tried.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
        } catch (Exception e) {
            /*
             * if we can't check the state, we still try to use it.
             */
        }
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The parent of the external cache folder is the app's own external folder, so logs land
        // in a log folder next to cache.
        File rootDir = cacheDir.getParentFile();
        if(rootDir == null){
            return null;
        }
        // A failed mkdirs, a non-folder at this path or missing write access each return null so
        // getLogPath can fall back.
        File logDir = new File(rootDir.getAbsolutePath(), "log");
        if (!logDir.exists()){
            if (!logDir.mkdirs()) {
                return null;
            }
        }
        if (!logDir.isDirectory() || !logDir.canWrite()) {
            return null;
        }
        return logDir.getAbsolutePath();
    }

    /**
     * 获取SD卡根目录的日志根目录
     * @param context 上下文
     * @return 日志根目录
     */
    private static String getSdcardLogDir(Context context) {
        // The storage root must exist, or be creatable, and be writable before a per-package
        // folder is made under it.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File sdcardDir = new File(root);
        if (!sdcardDir.exists()){
            if (!sdcardDir.mkdirs()) {
                return null;
            }
        }
        if (!sdcardDir.isDirectory() || !sdcardDir.canWrite()) {
            return null;
        }
        // mkdirs below also creates the package-named folder when it is missing.
        String multiPackageDir = root + File.separator + context.getPackageName();
        File logDir = new File(multiPackageDir, "log");
        if (!logDir.exists()){
            if (!logDir.mkdirs()) {
                return null;
            }
        }
        if (!logDir.isDirectory() || !logDir.canWrite()) {
            return null;
        }
        
        return logDir.getAbsolutePath();
    }
    
    /**
     * 获取缓存根目录的日志根目录
     * @param context 上下文
     * @return 日志根目录
     */
    private static String getCacheLogDir(Context context) {
        // The parent of the internal cache folder is the app's private data folder, so the result
        // is that folder plus /log.
        File rootDir = context.getCacheDir().getParentFile();
        File logDir = new File(rootDir.getAbsolutePath(), "log");
        if (!logDir.exists()){
            if (!logDir.mkdirs()) {
                return null;
            }
        }
        if (!logDir.isDirectory() || !logDir.canWrite()) {
            return null;
        }
        return logDir.getAbsolutePath();
    }
}
