/*
 * Installs one object as the process-wide default uncaught-exception handler and, when a thread
 * dies, writes a crash log on a separate thread before passing the exception on to the handler
 * that was installed before it. The crashing thread holds the lock, starts a CrashWriter and waits
 * on the condition. The writer signals once the write has finished or failed, so the earlier
 * handler runs only after the log attempt. Device info is built once in the constructor and reused
 * for every crash.
 */
package com.velbeno.clientcommon.log;

import android.content.Context;

import java.io.File;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = Logger.getCallerClassName();

    /**
     * Set once by getInstance. Building it also registers the handler, so only the first call
     * changes the process-wide handler.
     */
    private static volatile CrashHandler instance = null;
    private Context context = null;
    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    private String versionInfo = null;

    private CrashHandler(Context context) {
        this.context = context;
        try {
            versionInfo = CrashLogHelper.buildDeviceInfo(context);
            // The previous handler is saved before being replaced so that uncaughtException can
            // chain to it; without this the platform's own crash handling would never run.
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Context from the first call is kept; later arguments are ignored once the instance
     * exists.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (null == instance) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (null != ex) {
            // wait for the crash log to be written before passing on to the default handler;
            // the lock is taken first so the writer cannot signal before we wait
            lock.lock();
            CrashWriter writer = new CrashWriter(ex);
            writer.start();
            try {
                condition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            lock.unlock();
        }
        // Also reached when ex is null, in which case no log is written but the exception is still
        // forwarded.
        if (null != defaultHandler) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private class CrashWriter extends Thread {

        private Throwable throwable = null;

        public CrashWriter(Throwable throwable) {
            this.throwable = throwable;
        }

        /**
         * Returns quietly when there is no log path or the target directory is not writable, so a
         * crash may leave no file at all.
         */
        private void writeCrashFile() {
            String logPath = CrashLogHelper.getLogPath(context);
            if (null == logPath) {
                return;
            }
            String logName = CrashLogHelper.buildLogFileName(context);
            File logFile = new File(logPath, logName);
            if (!logFile.getParentFile().canWrite()) {
                return;
            }
            CrashLogHelper.writeCrashLog(context, logFile, versionInfo, throwable);
        }

        @Override
        public void run() {
            try {
                writeCrashFile();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // Signals even when writeCrashFile threw, because the crashing thread stays blocked in
            // await until this runs.
            lock.lock();
            condition.signalAll();
            lock.unlock();
        }

    }
}
