/*
 * Runs app installs in the background for requests arriving as start intents, each carrying a
 * package name and an APK path. Requests go into a static queue that drops repeats by package
 * name. One worker thread at a time takes them in order. For each entry the worker tries the
 * firmware, OEM and cache installers it set up, then falls back to a plain package install, and
 * broadcasts prepare and finished intents to the app's own package. A handler shows toasts and
 * runs a five-minute timeout per entry; when it fires, the stuck worker is stopped and a new one
 * takes over the rest of the queue.
 */
package com.velbeno.clientcommon.install;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velbeno.clientcommon.AppResources;
import com.velbeno.clientcommon.OEMUtils;
import com.velbeno.clientcommon.util.CommonUtils;
import com.velbeno.clientcommon.util.ViewHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * App install service
 */
public class AppInstallService extends Service implements ViewHelper.ViewHelperCallback {
    private static final String logTag = AppInstallService.class.getSimpleName();

    // handler message ids
    private static final int APP_INSTALL_TIMEOUT = 1000;
    /**
     * ON_INSTALLING and INSTALL_FINISHED only trigger toasts in onMessage, while
     * APP_INSTALL_TIMEOUT carries the timed-out StringPair in msg.obj.
     */
    private static final int ON_INSTALLING = 1001;
    private static final int INSTALL_FINISHED = 1002;

    private static boolean sReserved = false;
    private static boolean sUnusedFlag = false;
    /**
     * Checked in onMessage before either toast is shown.
     */
    private static boolean sToastEnabled = true;

    private static Object sLock = new Object();
    /**
     * Shared by every service instance and worker. The head stays in the queue while it is being
     * installed, so the duplicate check in enqueueInstall still sees it.
     */
    private static BlockingQueue<StringPair> sInstallQueue = new LinkedBlockingQueue<StringPair>();
    /**
     * Replaced whenever the previous worker has stopped looping, since a stopped worker never
     * takes another entry.
     */
    private static InstallThread sInstallThread = null;
    private Context context;

    private BeeToast toast = null;
    /**
     * Messages sent through this helper come back to onMessage via the ViewHelperCallback
     * interface.
     */
    private ViewHelper handler = new ViewHelper(this);

    /**
     * Static, so once a cache install fails, no later worker in this process sets up cache
     * installation again.
     */
    private static volatile boolean sCacheInstallAllowed = true;
    
    
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is only driven through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        toast = new BeeToast(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default onStartCommand return value lets the system restart the service with a null
        // intent, which is skipped here.
        if (null != intent) {
            String packageName = intent.getStringExtra("packageName");
            String appPath = intent.getStringExtra("extra_app_path");

            // Trimming makes "pkg " and "pkg" count as the same package in the duplicate check.
            if (null != packageName) packageName = packageName.trim();
            if (null != appPath) appPath = appPath.trim();
            
            enqueueInstall(new StringPair(packageName, appPath));
        }
        
        return super.onStartCommand(intent, flags, startId);
    }
    

    /**
     * Adds the entry unless one with the same package name is already queued; TextUtils.equals
     * treats two null names as equal. The queue is unbounded, so put does not block. Then it makes
     * sure a live worker exists and, if that worker is new, starts it and waits up to 1200 ms for
     * run to signal that it has begun.
     */
    private void enqueueInstall(StringPair entry) {
        final String pkg = entry.first;
        if (null == find(sInstallQueue, new Comparable<StringPair>(){
            public int compareTo(StringPair other) {
                return TextUtils.equals(other.first, pkg) ? 0 : 1;
            }})) {
            try {
                sInstallQueue.put(entry);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(logTag, "postInstall app:" + entry.second + ", already onInstalling.");
            return;
        }

        if (null == sInstallThread || !sInstallThread.hasMore()) {
            sInstallThread = new InstallThread();
        }

        // started is only set inside run, so waitBriefly gives run time to set it before another
        // request checks it.
        if (!sInstallThread.isStarted()) {
            sInstallThread.start();
            sInstallThread.waitBriefly();
        }
    }

    /**
     * Install worker
     */
    private class InstallThread extends Thread {
        /**
         * Guards started, looping and current, and is also the monitor for the start handshake
         * between waitBriefly and run.
         */
        private Object lock = new Object();

        private volatile boolean started = false;
        private volatile boolean looping = true;

        /**
         * The queue head being installed, read by finishCurrent to match a timeout message to this
         * worker.
         */
        private StringPair current = null;
        
        /**
         * All four stay null unless setupInstallers creates them; a null installer is skipped in
         * installOne.
         */
        private AdbInstaller apkInstaller = null;
        private FirmwareInstallation firmwareInstallation = null;
        private OEMB01Installation oemInstallation = null;
        private CacheInstallation cacheInstallation = null;

        public InstallThread() {}

        /**
         * Each strategy that succeeds returns at once. Firmware and OEM report type 101, cache
         * reports 102, and the fallback reports 100 with the silent flag off. setupInstallers
         * returns right after creating the firmware installer, so one worker never has both a
         * firmware and an OEM installer.
         */
        private void installOne(StringPair entry) {
            final String appPath = entry.second;

            // An empty path or a missing file ends the entry with no broadcast or toast; run still
            // removes it from the queue.
            if (!prepareApkFile(appPath)) return;

            // Try firmware installation
            if (null != firmwareInstallation) {
                handler.sendEmptyMessage(ON_INSTALLING);
                sendInstallPrepareBroadcast(context, appPath, 101, true);
                if (firmwareInstallation.install(entry)) {
                    handler.sendEmptyMessage(INSTALL_FINISHED);
                    sendInstallFinishedBroadcast(context, appPath, 101, 1);
                    return;
                }
            }

            // Try OEM install
            if (null != oemInstallation) {
                handler.sendEmptyMessage(ON_INSTALLING);
                sendInstallPrepareBroadcast(context, appPath, 101, true);
                if (oemInstallation.install(entry)) {
                    handler.sendEmptyMessage(INSTALL_FINISHED);
                    sendInstallFinishedBroadcast(context, appPath, 101, 1);
                    return;
                }
            }

            // Try cache install
            if (null != cacheInstallation) {
                handler.sendEmptyMessage(ON_INSTALLING);
                sendInstallPrepareBroadcast(context, appPath, 102, true);
                // Unlike the other two strategies, success here posts no success toast.
                if (cacheInstallation.install(entry)) {
                    sendInstallFinishedBroadcast(context, appPath, 102, 1);
                    return;
                } else {
                    // The failure disables cache installation for this worker and, through the
                    // static flag, for every later worker.
                    sCacheInstallAllowed = false;
                    cacheInstallation = null;
                }
            }
            
            // On devices whose model name contains the given text in either case, the fallback is
            // skipped, so the entry ends without a finished broadcast.
            if (!TextUtils.isEmpty(Build.MODEL)
                    && (Build.MODEL.contains("TCL") || Build.MODEL.contains("tcl"))) {
                return;
            }
            
            // Try SDK version install
            sendInstallPrepareBroadcast(context, appPath, 100, false);
            PackageUtils.installSilently(context, appPath);
        }

        /**
         * Runs once at the start of each worker. checkInstallability runs first so that
         * isSilentAllowed reflects the check. If silent install is allowed, only the firmware
         * installer is created. Otherwise the OEM installer is created if supported, and the cache
         * installer if no earlier cache install has failed.
         */
        private void setupInstallers() {
            new SilentInstallManager(getApplicationContext()).checkInstallability();
            if (SilentInstallManager.isSilentAllowed()) {
                firmwareInstallation = new FirmwareInstallation(context);
                return;
            }

            if (OEMB01Installation.isOEMB01Supported(context)) {
                oemInstallation = new OEMB01Installation(context);
            }

            if (sCacheInstallAllowed) {
                apkInstaller = new AdbInstaller();
                cacheInstallation = new CacheInstallation(context, apkInstaller);
            }
        }

        
        /**
         * Returns when run calls notifyAll or after 1200 ms; an interrupt is printed and ignored.
         */
        public void waitBriefly() {
            synchronized (lock) {
                try {
                    lock.wait(1200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public StringPair getCurrent() {
            synchronized (lock) { return current; }
        }
        
        public boolean isStarted() {
            synchronized (lock) { return started; }
        }

        public boolean hasMore() {
            synchronized (lock) { return looping; }
        }

        /**
         * Called by finishCurrent. The loop ends after the current installOne returns, and that
         * last pass does not poll the queue.
         */
        public void stopLooping() {
            synchronized (lock) { looping = false; }
        }

        /**
         * Peeks rather than polls so the entry being installed still blocks duplicates. The entry
         * is polled only while looping is still true, because finishCurrent has already removed it
         * when a timeout stopped this worker. For example, with A and B queued: after A, A is
         * polled, B remains and the loop goes on; after B the queue is empty, looping turns false,
         * and the next request creates a new worker.
         */
        public void run() {
            synchronized (lock) {
                started = true;
                lock.notifyAll();
            }

            setupInstallers();

            while (hasMore()) {
                synchronized (lock) {
                    current = sInstallQueue.peek();
                }

                // Cancels the previous entry's timeout before arming one for this entry; 5 * 60 *
                // 1000 is 300000 ms.
                handler.removeMessages(APP_INSTALL_TIMEOUT);
                Message msg = handler.obtainMessage(APP_INSTALL_TIMEOUT);
                msg.obj = current;
                handler.sendMessageDelayed(msg, 5 * 60 * 1000);

                installOne(current);

                synchronized (lock) {
                    this.current = null;
                    if (this.looping) {
                        sInstallQueue.poll();
                    }
                    this.looping = this.looping && !sInstallQueue.isEmpty();
                }
            }

            // With nothing queued, no entry needs a pending timeout.
            if (sInstallQueue.isEmpty()) {
                handler.removeMessages(APP_INSTALL_TIMEOUT);
            }
        }
    }

    /**
     * Linear scan that returns the first item whose compareTo gives 0, or null. Iterating a
     * LinkedBlockingQueue is weakly consistent and does not throw ConcurrentModificationException.
     */
    private static <T> T find(Iterable<T> items, Comparable<T> comparable) {
        for (T item : items) {
            if (0 == comparable.compareTo(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Readiness depends only on the file existing. setReadable(true, false) grants read access to
     * all users, and its result is ignored.
     */
    private boolean prepareApkFile(String path) {
        if (CommonUtils.isEmpty(path)) { return false; }

        File file = new File(path);
        boolean isReady = file.exists();
        if (isReady) { file.setReadable(true, false); }

        return isReady;
    }
    
    /**
     * Send install prepare broadcast
     */
    private static void sendInstallPrepareBroadcast(Context context, String appPath, int type,
            boolean isSilent) {
        // setPackage limits delivery to receivers in this app. The package name is read from the
        // archive at appPath, not taken from the request.
        Intent intent = new Intent("com.velbeno.store.intent.APP_INSTALL_PREPARE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_installing_type", type);
        intent.putExtra("extra_apk_path", appPath);
        intent.putExtra("extra_install_prepare", isSilent);
        intent.putExtra("packageName",
                PackageUtils.getArchivePackageNameByPath(context, appPath));
        intent.putExtra("extra_from_package", context.getPackageName());
        context.sendBroadcast(intent);
    }
    
    /**
     * Runs when an entry's timeout fires. It does nothing if the worker has since moved on;
     * x.equals(null) is false, so a cleared current also returns. Otherwise it stops the stuck
     * worker, removes the entry if it is still at the head, and starts a new worker for any
     * remaining entries. The old thread's installOne keeps running until it returns.
     */
    private void finishCurrent(StringPair appInfo) {
        if (!appInfo.equals(sInstallThread.getCurrent())) { return; }

        sInstallThread.stopLooping();

        StringPair nextInfo = sInstallQueue.peek();
        if (appInfo.equals(nextInfo)) {
            sInstallQueue.poll();
        }

        if (sInstallQueue.isEmpty()) {
            return;
        }

        sInstallThread = new InstallThread();
        sInstallThread.start();
        sInstallThread.waitBriefly();

    }
    
    /**
     * TCL phone installation
     */
    @Deprecated
    private static class TCLInstallation {
        Context context = null;
        public TCLInstallation(Context context) {
            this.context = context;
        }
    }
  
    /**
     * OEM B01 phone installation
     */
    private static class OEMB01Installation {
        private final int oemCode = 298;
        private Context context = null;
        /**
         * Cache the result of checkSupport so the class name and reflection checks run once per
         * process.
         */
        private static boolean sChecked = false;
        private static boolean sSupported = false;

        public OEMB01Installation(Context context) {
            this.context = context;
        }
        
        /**
         * Native init is called on every query, before the native support check.
         */
        public static boolean isOEMB01Supported(Context context) {
            if (!checkSupport(context)) {
                return false;
            }
            OEMUtils.native_initOEMB01(context);
            return OEMUtils.native_isOEMB01(context);
        }

        /**
         * Returns false unless OEMUtils has its expected fully qualified name and declares the
         * public methods a(Context, String) and a(String); getMethod only finds public methods.
         */
        private static boolean checkSupport(Context context) {
            if (sChecked) {
                return sSupported;
            }
            sChecked = true;
            sSupported = false;
            if (!TextUtils.equals(OEMUtils.class.getName(), "com.velbeno.clientcommon.OEMUtils")) {
                return sSupported;
            }
            try {
                OEMUtils.class.getMethod("a", new Class[] { Context.class, String.class });
                OEMUtils.class.getMethod("a", new Class[] { String.class });
                sSupported = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return sSupported;
        }

        /**
         * If the native call reports failure, the install still counts as done when the package is
         * now found installed.
         */
        public boolean install(StringPair appInfo) {
            boolean install = OEMUtils.native_installAppB01(appInfo.second, oemCode, 200000);
            if (!install) {
                install = PackageUtils.isPackageInstalled(context, appInfo.first);
            }
            return install;
        }
    }
  
    /**
     * Firmware installation
     */
    private static class FirmwareInstallation {
        private Context context = null;
        private BeeInstallationCompat beeInstallation = null;
        
        public FirmwareInstallation(Context context) {
            this.context = context;
        }

        /**
         * The helper is created once per FirmwareInstallation, and only a return value of 1 counts
         * as success.
         */
        private boolean installWithBee(String appPath) {
            if (null == beeInstallation) {
                beeInstallation = new BeeInstallationCompat(context);
                Log.w(logTag, "installAsLoadJar. init BeeInstallationCompat");
            }
            
            return beeInstallation.installApk(appPath)==1;
        }
        
        /**
         * Picks a route by API level: 28 and up uses a session install with InstallResultReceiver;
         * 24 to 27 tries installPackage, then the helper; 21 to 23 uses installPackage; 14 to 20
         * uses reflection. Below 14 nothing is tried and it returns false.
         */
        public boolean install(StringPair appInfo) {
            boolean bInstall = false;

            String appPath = appInfo.second;

            if (Build.VERSION.SDK_INT >= 24) {
                if (Build.VERSION.SDK_INT >= 28) {
                    bInstall = SessionInstaller.install(context, appPath, InstallResultReceiver.class);
                } else {
                    // try packageUtils
                    bInstall = PackageUtils.installPackage(context, appPath);
                    Log.w(logTag, "install b01Installation1 " + bInstall);

                    if (!bInstall) {// use bee
                        bInstall = installWithBee(appPath);
                    }
                    Log.w(logTag, "install b01Installation2 " + bInstall);
                }

            } else if (Build.VERSION.SDK_INT >= 21) {
                bInstall = PackageUtils.installPackage(context, appPath);
            } else if (Build.VERSION.SDK_INT >= 14) {
                bInstall = PackageUtils.installViaReflection(context, appPath);
            }

            return bInstall;
        }
    }

    /**
     * Cache installation
     */
    private static class CacheInstallation {
        private Context context = null;
        private AdbInstaller installer = null;
        
        public CacheInstallation(Context context, AdbInstaller adbInstaller) {
            this.context = context;
            this.installer = adbInstaller;

            // Since each worker builds a new instance, copies left over from earlier runs are
            // deleted whenever a worker starts.
            this.clearTempDir();
        }
        
        /**
         * Copies the APK into cache/apk_tmp under its own name, overwriting any existing copy. The
         * copy is made world-readable before writing. It returns null on any I/O error, and a
         * partial copy is left for clearTempDir to delete later.
         */
        private File copyToCache(File srcFile) {
            FileInputStream ism = null;
            FileOutputStream fos = null;

            File dstFile = null;
            try {
                String filePath = getTempDir();
                dstFile = new File(filePath, srcFile.getName());

                boolean exists = dstFile.exists();
                if (!exists) {
                    dstFile.createNewFile();
                }
                
                if (dstFile.exists()) {
                    dstFile.setReadable(true, false);
                } else {
                    return null;
                }

                ism = new FileInputStream(srcFile);
                fos = new FileOutputStream(dstFile);

                byte[] buf = new byte[4096];
                int len = -1;
                while (-1 != (len = ism.read(buf, 0, buf.length))) {
                    fos.write(buf, 0, len);
                    fos.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                CommonUtils.closeQuietly(ism);
                CommonUtils.closeQuietly(fos);
            }
            
            return dstFile;
        }

        /**
         * The cache directory is made readable and executable by all users on every call, but
         * apk_tmp gets these permissions only when it is created. The path is returned even if
         * mkdirs fails.
         */
        private String getTempDir() {
            context.getCacheDir().setReadable(true, false);
            context.getCacheDir().setExecutable(true, false);
            
            File tempDir = new File(context.getCacheDir(), "apk_tmp");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
                tempDir.setReadable(true, false);
                tempDir.setExecutable(true, false);
            }
            return tempDir.getAbsolutePath();
        }
        
        /**
         * Deletes only the direct children of apk_tmp; listFiles returns null on an I/O error, so
         * the null check skips the loop.
         */
        private void clearTempDir() {
            File dir = new File(getTempDir());
            if (!dir.exists()) {
                return;
            }
            File[] files = dir.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (null != file) {
                        file.delete();
                    }
                }
            }
        }
        
        /**
         * Below API 24 the original path is handed to the installer. From API 24 the copy is
         * installed instead and then deleted, whether or not the install worked.
         */
        public boolean install(StringPair appInfo) {
            boolean install = false;
            String appPath = appInfo.second;

            if (Build.VERSION.SDK_INT < 24) {
                install = installer.installApk(appPath);
            } else {
                // copy the apk into the world-readable cache directory first
                File file = copyToCache(new File(appPath));
                if (null == file) {
                    return false;
                }

                install = installer.installApk(file.getAbsolutePath());
                file.delete();
            }

            return install;
        }
    }

    /**
     * Send install finished broadcast
     */
    public void sendInstallFinishedBroadcast(Context context, String appPath,
            int installType, int returnValue) {
        // Same extras as the prepare broadcast, plus the result; every call shown passes 1.
        Intent intent = new Intent("com.velbeno.store.intent.APP_INSTALL_FINISHED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_installing_type", installType);
        intent.putExtra("extra_apk_path", appPath);
        intent.putExtra("extra_install_result", returnValue);
        intent.putExtra("packageName", PackageUtils.getArchivePackageNameByPath(context, appPath));
        intent.putExtra("extra_from_package", context.getPackageName());
        context.sendBroadcast(intent);
    }


    /**
     * Message handle
     */
    @Override
    public void onMessage(Message msg) {
        // Timeout messages go to finishCurrent, and the other two ids only show toasts.
        if (APP_INSTALL_TIMEOUT == msg.what) {
            StringPair appInfo = (StringPair) msg.obj;
            finishCurrent(appInfo);
        } else if (ON_INSTALLING == msg.what) {
            if (sToastEnabled) {
                toast.setText(AppResources.StringResources.clicom_install_background);
                toast.show();
            }
        } else if (INSTALL_FINISHED == msg.what) {
            if (sToastEnabled) {
                toast.setText(AppResources.StringResources.clicom_install_success);
                toast.show();
            }
        }
    }
}
