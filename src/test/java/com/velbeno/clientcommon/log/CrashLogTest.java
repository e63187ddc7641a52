/*
 * Crashes a new thread while CrashHandler is set up, then checks that the crash leaves exactly one
 * log file, named with a yyyy-MM-dd_HH-mm-ss stamp, under CrashLogHelper's log path. It also
 * checks that LogcatActivity lists that file and, on a click, shows it with the exception text
 * HTML-escaped. The finally block puts back the default uncaught-exception handler that was there
 * before, so later tests run with it unchanged.
 */
package com.velbeno.clientcommon.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.velbeno.clientcommon.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CrashHandler writes a crash log; LogcatActivity lists it and shows it. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void crashIsWrittenAndShownInLogcatActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // Cleared first so that no handler left by an earlier test is in place when
            // CrashHandler.getInstance runs.
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler.getInstance(app);
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom <init> & co");
            });
            crashing.start();
            // An uncaught-exception handler runs on the dying thread, so once join returns the log
            // should already be on disk; the 10 s bound keeps a hung thread from stalling the
            // test.
            crashing.join(10000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        File[] logs = new File(CrashLogHelper.getLogPath(app)).listFiles();
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("exampletvlog\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.txt"));

        LogcatActivity activity = Robolectric.buildActivity(LogcatActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_logcats);
        // Each list entry is the file's 1-based position, two spaces, then its absolute path.
        assertEquals("1  " + logs[0].getAbsolutePath(), list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);

        String html = shadowOf((WebView) activity.findViewById(R.id.wv_display_logcat))
                .getLastLoadData().data;
        // The <, > and & in the message must arrive as &lt;, &gt; and &amp;, so the WebView shows
        // them as text and does not parse them as markup.
        assertTrue(html, html.contains("java.lang.IllegalStateException: boom &lt;init&gt; &amp; co"));
        // After the click the display layout is shown and the file list is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_display_logcat).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_show_logfiles).getVisibility());
    }
}
