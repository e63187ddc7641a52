/*
 * Runs DownloadManager2 against a local MockWebServer and records listener callbacks to check four
 * cases: a full download with progress, a cancel during transfer, a new request for a URL while a
 * cancelled task is still stopping, and retries after HTTP errors. waitFor polls the recorder
 * while idling the main looper, so callbacks posted there are delivered. The singleton
 * DownloadManager stays alive across tests; each test uses its own URL path.
 */
package com.velbeno.clientcommon.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DownloadManager2 downloads to a file with progress; cancel and failure paths. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    /**
     * A new server is created and started in setUp and shut down in tearDown.
     */
    private MockWebServer server;
    private Application app;

    /** Records the listener calls in order, as "event" strings. */
    static class Recorder implements DownloadListener {
        final List<String> events = new ArrayList<>();
        long lastDownloaded = -1;
        long lastTotal = -1;
        File file;

        @Override public void onStart(String url) { events.add("start"); }
        @Override public void onProgress(String url, long downloaded, long total) {
            // Only the first progress call is recorded, so a download yields e.g. [start,
            // progress, complete] however many chunks arrive.
            if (!events.contains("progress")) events.add("progress");
            lastDownloaded = downloaded;
            lastTotal = total;
        }
        @Override public void onComplete(String url, File f) { events.add("complete"); file = f; }
        @Override public void onPause(String url) { events.add("pause"); }
        @Override public void onFailed(String url) { events.add("failed"); }
        @Override public void onRetrying(String url) { events.add("retrying"); }
        @Override public void onStopped(String url) { events.add("stopped"); }
        @Override public void onDelete(String url) { events.add("delete"); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Polls every 20 ms for up to 15 s. A final idle delivers any pending callbacks before the
     * assertion, whose message lists the events seen.
     */
    private void waitFor(Recorder r, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!r.events.contains(event) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no " + event + " in " + r.events, r.events.contains(event));
    }

    private static byte[] payload(int size) {
        byte[] data = new byte[size];
        // The byte is i*31 truncated to 8 bits; because 31 is odd the pattern repeats only every
        // 256 bytes (i=9 gives 279, stored as 23), so a shifted or reordered chunk fails the
        // comparison.
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31);
        return data;
    }

    @Test
    public void downloadWritesTheFileWithProgress() throws Exception {
        byte[] data = payload(100 * 1024);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        String url = server.url("/app/update.apk").toString();
        Recorder r = new Recorder();

        DownloadManager2.getInstance(app).download(url, r);
        waitFor(r, "complete");

        assertEquals("start", r.events.get(0));
        // 100 * 1024 = 102400 bytes; the last progress call must report both downloaded and total
        // at that size.
        assertEquals(data.length, r.lastDownloaded);
        assertEquals(data.length, r.lastTotal);
        assertNotNull(r.file);
        assertArrayEquals(data, Files.readAllBytes(r.file.toPath()));
        // Once complete, no file with the _temp suffix may remain beside the result.
        assertFalse(new File(r.file.getPath() + "_temp").exists());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePartialFile() throws Exception {
        // 8 KB per 100 ms makes 200 KB take about 2.5 s (25 chunks), so the cancel after the first
        // progress lands during the transfer.
        server.enqueue(new MockResponse().setBody(new Buffer().write(payload(200 * 1024)))
                .throttleBody(8 * 1024, 100, TimeUnit.MILLISECONDS));
        String url = server.url("/app/slow.apk").toString();
        Recorder r = new Recorder();

        DownloadManager2.getInstance(app).download(url, r);
        waitFor(r, "progress");
        DownloadManager2.getInstance(app).cancel(url);
        waitFor(r, "delete");

        assertTrue(r.events.contains("stopped"));
        assertFalse(r.events.contains("complete"));
        // After the stop, the DownloadManager singleton no longer holds a task for the URL.
        assertEquals(null, DownloadManager.getInstance().getTask(url));
        File dir = new File(PathUtils.getCacheRoot(app), "download");
        // Any file in the cache download directory whose name begins with the URL's file name
        // counts as left over, partial or temp.
        File[] left = dir.listFiles((d, name) -> name.startsWith(PathUtils.toFileName(url)));
        assertEquals(0, left == null ? 0 : left.length);
    }

    @Test
    public void aCancelledDownloadHoldsItsUrlUntilItHasStopped() throws Exception {
        byte[] data = payload(200 * 1024);
        server.enqueue(new MockResponse().setBody(new Buffer().write(data))
                .throttleBody(8 * 1024, 100, TimeUnit.MILLISECONDS));
        // The second response is for the later download; the third is spare, in case the early
        // request reached the server.
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(data)));
        String url = server.url("/app/again.apk").toString();
        Recorder first = new Recorder();
        Recorder early = new Recorder();
        Recorder later = new Recorder();

        DownloadManager2.getInstance(app).download(url, first);
        waitFor(first, "progress");
        DownloadManager2.getInstance(app).cancel(url);
        // asked again while the first task is still stopping: it would share its temp file
        DownloadManager2.getInstance(app).download(url, early);
        waitFor(first, "delete");
        // The early request got no callbacks at all: it was dropped, not queued behind the
        // stopping task.
        assertEquals(List.of(), early.events);

        // After the delete event the URL is free again, and a new request downloads the whole
        // file.
        DownloadManager2.getInstance(app).download(url, later);
        waitFor(later, "complete");
        assertArrayEquals(data, Files.readAllBytes(later.file.toPath()));
    }

    @Test
    public void failedDownloadIsRetriedThenReportsFailure() throws Exception {
        // Four 404 responses: one first attempt plus three retries, each using one response.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(404));
        }
        String url = server.url("/app/missing.apk").toString();
        Recorder r = new Recorder();

        DownloadManager2.getInstance(app).download(url, r);
        waitFor(r, "failed");

        // Exactly four requests and three retrying events, then failed: the retry limit is reached
        // with no extra request.
        assertEquals(4, server.getRequestCount());
        assertEquals(3, r.events.stream().filter("retrying"::equals).count());
        assertFalse(r.events.contains("complete"));
    }
}
