/*
 * Debug screen that lists crash-log files from the crash-log directory, shows a chosen file as
 * HTML in a WebView, and can delete all logs or open a dialog of manifest meta-data. Two layouts
 * take turns: the file list, and the log viewer that the Back key closes. mLogFiles and
 * mLogFileNames are rebuilt together by loadLogFiles. The names list may hold a single status line
 * with no matching file, which onItemClick has to allow for.
 */
package com.velbeno.clientcommon.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velbeno.clientcommon.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LogcatActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = Logger.getCallerClassName();
    private static final Logger logger = new Logger(TAG);

    private View mShowLogFilesLayout = null;
    private View mDisplayLogcatLayout = null;
    private ListView mLogcats = null;
    private WebView mLogcatWebView = null;

    /**
     * Index i of mLogFiles matches row i of the list only when real files were found; otherwise
     * this list is empty while the names list holds one message.
     */
    private List<File> mLogFiles = new ArrayList<File>();
    private List<String> mLogFileNames = new ArrayList<String>();
    /**
     * Wraps mLogFileNames directly, so changes to that list show up only after
     * notifyDataSetChanged.
     */
    private BaseAdapter mLogFileAdapter = null;

    private void initViews() {
        mLogcats = (ListView) findViewById(R.id.lv_logcats);
        mLogFileAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, mLogFileNames);
        mLogcats.setAdapter(mLogFileAdapter);
        mLogcats.setOnItemClickListener(this);
        mLogcatWebView = (WebView) findViewById(R.id.wv_display_logcat);
        mShowLogFilesLayout = findViewById(R.id.layout_show_logfiles);
        mDisplayLogcatLayout = findViewById(R.id.layout_display_logcat);

        findViewById(R.id.btn_clean_files).setOnClickListener(this);
        findViewById(R.id.btn_sendlog).setOnClickListener(this);
        findViewById(R.id.btn_umeng_meta).setOnClickListener(this);
    }

    /**
     * Needs initViews to have run first, since it notifies mLogFileAdapter. It shows a status line
     * instead of files when the directory is missing or unwritable, cannot be listed, or is empty.
     */
    private void loadLogFiles() {
        mLogFiles.clear();
        mLogFileNames.clear();
        String logPath = CrashLogHelper.getLogPath(this);
        File logDir = new File(logPath);
        if (logDir.exists() && logDir.canWrite()) {
            File[] logFiles = logDir.listFiles();
            if (null == logFiles) {
                mLogFileNames.add("获取崩溃日志文件列表失败");
            } else {
                int n = logFiles.length;
                if (0 == n) {
                    mLogFileNames.add("崩溃文件存储数量: " + n);
                } else {
                    for (int i = 0; i < n; i++) {
                        final File logFile = logFiles[i];
                        // Inserting at 0 reverses the listing order. With n = 3, i = 0 gives "3
                        // f0", then "2 f1" and "1 f2" each go in front, so the rows read "1 f2",
                        // "2 f1", "3 f0", and the numbers stay equal to position + 1.
                        mLogFiles.add(0, logFile);
                        mLogFileNames.add(0, (n - i) + "  "
                                + logFile.getAbsolutePath());
                    }
                }
            }

        } else {
            mLogFileNames.add("没有发现崩溃日志目录");
        }
        // Called after both lists change, including the status-message branches, so the view never
        // shows stale rows.
        mLogFileAdapter.notifyDataSetChanged();
    }

    private void showUmengMetaDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        DialogFragment umengMetaDialog = (DialogFragment) Fragment.instantiate(this,
                UmengMetaDialog.class.getName());
        // The fragment is created by class name through the fragment framework, and the
        // transaction is committed by show().
        umengMetaDialog.show(ft, "dialog_fragmeng_umeng");
    }

    private void showCleanConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否删除崩溃日志?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCrashLogs();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Deletes every entry returned by listFiles and ignores each delete result. The list reloads
     * only when the directory was accessible, so in the other cases the screen keeps its old rows.
     */
    private void deleteCrashLogs() {
        String logPath = CrashLogHelper.getLogPath(this);
        File logDir = new File(logPath);
        if (logDir.exists() && logDir.canWrite()) {
            File[] logFiles = logDir.listFiles();
            if (null == logFiles) {
                return;

            }
            for (File logFile : logFiles) {
                logFile.delete();
            }
            loadLogFiles();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are examined, so the matching key-up still goes to the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back while a log is shown, so the first press goes back to
            // the file list instead of closing the activity.
            if (mDisplayLogcatLayout.getVisibility() == View.VISIBLE) {
                mDisplayLogcatLayout.setVisibility(View.INVISIBLE);
                mShowLogFilesLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clean_files) {
            logger.logDebug("clean logs");
            showCleanConfirmDialog();
        } else if (v.getId() == R.id.btn_sendlog) {
            logger.logDebug("send log");
        } else if (v.getId() == R.id.btn_umeng_meta) {
            showUmengMetaDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.activity_logcat);

        initViews();

        loadLogFiles();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards taps on a status row. For example, with an empty directory mLogFiles has size 0,
        // and tapping position 0 shows this message instead of opening a file.
        if (mLogFiles.size() - 1 < position) {
            String data = "out of bound, mLogFiles size: " + mLogFiles.size() +
                    ", position: " + position;
            mLogcatWebView.loadData(data, "text/html", "utf-8");
            return;
        }
        final File logFile = mLogFiles.get(position);
        if (!logFile.exists()) {
            return;
        }
        // Stays empty if reading throws, and an empty page is then still loaded and the viewer
        // layout shown.
        String html = "";
        InputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(logFile);
            isr = new InputStreamReader(fis, "utf-8");
            br = new BufferedReader(isr);
            // split holds what goes before each line: the opening tags first, then the closing tag
            // of the previous paragraph. Lines "a" and "b" give
            // "<html><body><p>a</p><p>b</p></body></html>", and an empty file gives
            // "<html><body></body></html>".
            String split = "<html><body>";
            StringBuilder content = new StringBuilder();
            String line = null;
            while (true) {
                content.append(split);
                line = br.readLine();
                if (null == line) {
                    break;
                }
                // log lines may contain markup such as "<init>" in stack traces
                content.append("<p>").append(TextUtils.htmlEncode(line));
                split = "</p>";
            }
            content.append("</body></html>");
            html = content.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
                if (null != isr) {
                    isr.close();
                }
                if (null != fis) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The viewer is switched to even when the file could not be read, and dispatchKeyEvent
        // later swaps the layouts back.
        mLogcatWebView.loadData(html, "text/html", "utf-8");
        mDisplayLogcatLayout.setVisibility(View.VISIBLE);
        mShowLogFilesLayout.setVisibility(View.INVISIBLE);
    }
}
