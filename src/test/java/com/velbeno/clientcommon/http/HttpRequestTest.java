/*
 * Runs the client HTTP classes against a MockWebServer whose dispatcher answers three ways:
 * monitor uploads are queued and refused with 503, paths under /api/broken get 500 with a body,
 * and anything else echoes its q parameter. Because the monitor is addressed by a fixed host name,
 * setUp installs a default ProxySelector that routes just that host through the mock server, and
 * tearDown restores the saved selector. Synchronous tests call execute directly; asynchronous ones
 * submit an HttpRequest2 to HttpManager and poll with waitFor, which idles the main looper so
 * callbacks posted there can run. The failure tests then read the queued upload, and the error
 * test also checks that no second upload follows.
 */
package com.velbeno.clientcommon.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.device.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * HttpRequest + BaseResult synchronously, HttpManager + HttpRequest2 + HttpCallback
 * asynchronously (callbacks on the main thread), and the monitor upload of a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    /**
     * Requests for this host reach the mock server only through the proxy selector set up in
     * setUp.
     */
    private static final String MONITOR_HOST = "monitor.exampletv.example";

    private MockWebServer server;
    private Context context;
    private ProxySelector savedSelector;
    /**
     * Filled on the mock server's thread and read by the tests, hence a blocking queue with timed
     * polls.
     */
    private final LinkedBlockingQueue<RecordedRequest> monitorRequests = new LinkedBlockingQueue<>();

    /** A caller's result: keeps the body text. */
    static class TextResult extends BaseResult {
        /**
         * Stays null unless parseStream ran, which the 500 test relies on.
         */
        String text;

        TextResult(Context context) {
            super(context);
        }

        @Override
        protected boolean parseStream(InputStream data) throws Exception {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int n;
            while ((n = data.read(buf)) != -1) out.write(buf, 0, n);
            text = out.toString("UTF-8");
            return true;
        }
    }

    /** A caller's GET request with one query parameter. */
    static class QueryRequest extends HttpRequest {
        /**
         * The full URL, including the mock server's scheme and port.
         */
        private final String target;

        QueryRequest(Context context, BaseResult result, String target) {
            super(context, result);
            this.target = target;
        }

        @Override protected HttpMethod getMethod() { return HttpMethod.GET; }
        @Override protected String buildUrl() { return target; }
        /**
         * Null adds no caller headers; the headers the test checks are added by HttpRequest.
         */
        @Override protected ArrayMap<String, String> getHeaders() { return null; }
        @Override protected ArrayMap<String, String> getParams() {
            ArrayMap<String, String> params = new ArrayMap<>();
            // The space has to be encoded, so the echoed body reads hello live tv and the monitor
            // sees q=live+tv.
            params.put("q", "live tv");
            return params;
        }
    }

    /** Records each callback with the thread it came on. */
    static class Callback implements HttpCallback {
        /**
         * Synchronized because callbacks may come from another thread; waitFor also locks it while
         * iterating.
         */
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        volatile BaseResult result;
        /**
         * Starts true and is ANDed with each callback's thread check, so one call off the main
         * thread makes it false for good.
         */
        volatile boolean onMainThread = true;

        private void record(String name, int taskId) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            calls.add(name + ":" + taskId);
        }

        @Override public void onRequestStart(int taskId) { record("start", taskId); }
        @Override public void onRequestSuccess(int taskId, BaseResult r) { result = r; record("success", taskId); }
        @Override public void onRequestFail(int taskId, BaseResult r) { result = r; record("fail", taskId); }
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A proxied request carries the absolute URL in its request line, so the host is
                // found there rather than in the path.
                if (request.getRequestLine().contains(MONITOR_HOST)) {
                    monitorRequests.add(request);
                    // a failing monitor must not report its own failure again
                    return new MockResponse().setResponseCode(503);
                }
                if (request.getPath().startsWith("/api/broken")) {
                    return new MockResponse().setResponseCode(500).setBody("server broke");
                }
                // The echo shows that the q parameter arrived and decoded as sent.
                return new MockResponse().setBody("hello " + request.getRequestUrl().queryParameter("q"));
            }
        });
        server.start();
        // the monitor's literal host is sent to the local server, as the run's proxy settings do
        savedSelector = ProxySelector.getDefault();
        // Points at the mock server so the proxied monitor upload lands in the same dispatcher.
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                // Every other host goes direct, so requests to the mock server's own URLs are not
                // proxied.
                return Collections.singletonList(MONITOR_HOST.equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
            }
            // Connection failures through the proxy are ignored.
            @Override public void connectFailed(URI uri, SocketAddress sa, IOException ioe) { }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, since the default selector is process-wide and would otherwise still
        // reroute requests in later tests.
        ProxySelector.setDefault(savedSelector);
        server.shutdown();
    }

    /** The full URL of a request sent through the proxy (its request line carries it). */
    private static HttpUrl proxiedUrl(RecordedRequest request) {
        return HttpUrl.parse(request.getRequestLine().split(" ")[1]);
    }

    private void waitFor(Callback callback, String prefix) throws InterruptedException {
        // Gives up after 15 seconds and fails, listing the calls seen so far.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling the main looper runs callbacks posted to it; without this a main-thread
            // callback would not be delivered during the wait.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (callback.calls) {
                // A prefix match, so success finds success:7 whatever the task id.
                for (String c : callback.calls) if (c.startsWith(prefix)) return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + callback.calls);
    }

    @Test
    public void synchronousRequestSendsParamsAndHeadersAndParsesTheBody() throws Exception {
        TextResult result = new TextResult(context);

        // execute runs synchronously and returns true once the body is parsed.
        assertTrue(new QueryRequest(context, result, server.url("/api/hello").toString()).execute());

        assertEquals("hello live tv", result.text);
        assertEquals(200, result.getStatusCode());
        RecordedRequest sent = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/hello", sent.getRequestUrl().encodedPath());
        assertEquals("live tv", sent.getRequestUrl().queryParameter("q"));
        // The message argument shows the actual header if the check fails.
        assertTrue(sent.getHeader("User-Agent"), sent.getHeader("User-Agent").startsWith("kds "));
        assertEquals(context.getPackageName(), sent.getHeader("X-Kds-pkg"));
        assertEquals(DeviceUtils.getDeviceId(context), sent.getHeader("deviceId"));
    }

    @Test
    public void asynchronousRequestCallsBackOnTheMainThread() throws Exception {
        TextResult result = new TextResult(context);
        Callback callback = new Callback();
        // A fresh task id ties each recorded callback to this request.
        int taskId = HttpConfig.nextId();

        HttpManager.getInstance().submit(new HttpRequest2(context,
                new QueryRequest(context, result, server.url("/api/hello").toString()), callback, taskId));
        waitFor(callback, "success");

        // Exactly start then success, both with this task id, and nothing else.
        assertEquals(List.of("start:" + taskId, "success:" + taskId), callback.calls);
        assertTrue(callback.onMainThread);
        assertSame(result, callback.result);
        assertEquals("hello live tv", result.text);
    }

    @Test
    public void errorStatusFailsTheCallbackAndUploadsToTheMonitorOnce() throws Exception {
        TextResult result = new TextResult(context);
        Callback callback = new Callback();
        String url = server.url("/api/broken").toString();

        HttpManager.getInstance().submit(new HttpRequest2(context,
                new QueryRequest(context, result, url), callback, HttpConfig.nextId()));
        waitFor(callback, "fail");

        // The 500 appears as both status and server code, and the body becomes the message instead
        // of being parsed.
        assertEquals(500, result.getStatusCode());
        assertEquals(500, result.getServerCode());
        assertEquals("server broke", result.getMessage());
        assertNull(result.text);

        // Up to 10 seconds for the upload, which arrives separately from the failure callback.
        RecordedRequest upload = monitorRequests.poll(10, TimeUnit.SECONDS);
        HttpUrl uploadUrl = proxiedUrl(upload);
        assertEquals("POST", upload.getMethod());
        assertEquals("/data_monitor/api/upload", uploadUrl.encodedPath());
        assertEquals("1", uploadUrl.queryParameter("type"));
        // The reported URL includes the query, with the space encoded as a plus.
        assertEquals(url + "?q=live+tv", uploadUrl.queryParameter("requestUrl"));
        assertEquals("500", uploadUrl.queryParameter("statusCode"));
        // The monitor's deviceId is the MAC, not the deviceId header sent on ordinary requests.
        assertEquals(DeviceUtils.getMac(context), uploadUrl.queryParameter("deviceId"));
        assertEquals(context.getPackageName(), upload.getHeader("pkgName"));
        // the monitor's own 503 is not reported again
        assertNull(monitorRequests.poll(2500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void connectionFailureFailsWithServerCodeZeroAndUploadsTheException() throws Exception {
        // Starting and then shutting down a server yields a URL whose port refuses connections.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String url = closed.url("/api/hello").toString();
        closed.shutdown();
        TextResult result = new TextResult(context);
        Callback callback = new Callback();

        HttpManager.getInstance().submit(new HttpRequest2(context,
                new QueryRequest(context, result, url), callback, HttpConfig.nextId()));
        waitFor(callback, "fail");

        // No HTTP response arrived, so the server code stays 0.
        assertEquals(0, result.getServerCode());
        RecordedRequest upload = monitorRequests.poll(10, TimeUnit.SECONDS);
        // The upload's message carries the exception, here a ConnectException.
        assertTrue(proxiedUrl(upload).queryParameter("message").contains("ConnectException"));
        assertFalse(callback.calls.toString().contains("success"));
    }
}
