/*
 * Sends the SDK's plain-http requests to an in-process MockWebServer by setting the JVM's
 * http.proxyHost and http.proxyPort, so the code keeps its real URLs while the test picks the
 * answers. The dispatcher logs each request in requests for find. It looks the request up by host
 * and path in answers, and otherwise falls back to a bare status-0 JSON. useApp resets the
 * AdDatabase singleton and AdSdk's static application and config, and must run before SDK code
 * opens the database. close drains the SDK's task queue before removing the proxy. The static
 * helpers build schedule JSON, md5 checksums and pre-cached schedules, and wait on the queue or on
 * a polled condition.
 */
package cn.velbeno.ad.sdk;

import android.app.Application;

import cn.velbeno.ad.sdk.bean.AdRequestInfo;
import cn.velbeno.ad.sdk.bean.AdSchedule;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.helper.AdUtil;
import cn.velbeno.ad.sdk.helper.CacheUtil;
import cn.velbeno.ad.sdk.helper.TaskHelper;
import cn.velbeno.ad.sdk.helper.TaskQueueIds;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.ConnectionPool;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Test support: the SDK's hosts answered by a MockWebServer that the JVM's http proxy points at
 * (the code's URLs stay as they are), and a fresh SDK state for each test.
 */
public class AdTestSupport {

    /**
     * Started by the constructor; its host and port become the proxy address.
     */
    public final MockWebServer server = new MockWebServer();
    /** Answers by "host/path" (no query); anything else gets {"status":0}. */
    public final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /**
     * Each entry is the method, host and path with any query, and the body, in arrival order. It
     * is copy-on-write, so the server's thread can append while a test iterates.
     */
    public final CopyOnWriteArrayList<String> requests = new CopyOnWriteArrayList<>();

    public AdTestSupport() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String target = request.getRequestLine().split(" ")[1].replaceFirst("^https?://", "");
                // Drops the query, so "ad.example/x?a=1" is looked up as "ad.example/x", while
                // target keeps the query for the log.
                String key = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
                requests.add(request.getMethod() + " " + target + " " + request.getBody().readUtf8());
                MockResponse answer = answers.get(key);
                // Unlisted URLs still get a parseable status-0 JSON instead of an error.
                return answer != null ? answer : json("{\"status\":0}");
            }
        });
        server.start();
        // OkHttp keeps connections to a host across tests; a new proxy must not find an old one
        ConnectionPool.getDefault().evictAll();
        // Java's http.proxyHost and http.proxyPort properties apply only to plain-http URLs; https
        // requests are not sent through this proxy.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    public void close() throws Exception {
        // Drained first, so SDK work already queued reaches this server instead of a real host
        // once the proxy is cleared.
        drainQueue();
        ConnectionPool.getDefault().evictAll();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    public static MockResponse bytes(byte[] body) {
        // The bytes are served unchanged, so the downloaded file's md5 equals md5 of the same
        // array.
        return new MockResponse().setBody(new Buffer().write(body));
    }

    /**
     * Returns the first logged request that starts with prefix, such as "POST ad.example/", or
     * null if none does.
     */
    public String find(String prefix) {
        for (String request : requests) {
            if (request.startsWith(prefix)) {
                return request;
            }
        }
        return null;
    }

    /** The SDK as the README's initialize leaves it, without its timers: a new database, a located device. */
    public static void useApp(Application app) throws Exception {
        // The private static singleton is reached by reflection; closing the old instance and
        // nulling the field makes the next getInstance open a new database.
        Field field = AdDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((AdDatabase) field.get(null)).close();
        }
        field.set(null, null);
        // Fixed location values, so requests and syncs see a located device; 440000 and 440300
        // match what storeCached passes to syncSchedules.
        AdSdk.application = app;
        AdSdk.config = new AdRequestInfo(app, "ch1", "model1");
        AdSdk.config.setIp("1.2.3.4");
        AdSdk.config.setProCode("440000");
        AdSdk.config.setCityCode("440300");
    }

    /** Waits until the SDK's task queue has run everything queued so far. */
    public static void drainQueue() throws Exception {
        // The marker task goes behind everything already queued, so its countdown means the
        // earlier tasks have run, provided the queue runs tasks in order.
        final CountDownLatch done = new CountDownLatch(1);
        TaskHelper.getQueue(TaskQueueIds.AD_QUEUE).enqueue(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // After 60 s the test fails instead of going on with work still queued.
        if (!done.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("queue still busy");
        }
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s in all. A null or Boolean.FALSE result
     * means not yet, and any other value is returned, so the same helper serves yes/no checks and
     * lookups that return the found object.
     */
    public static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lowercase hex with two digits per byte, so a 16-byte digest gives 32 characters; a
        // negative byte such as -1 prints as ff.
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** One schedule of a space with one material, as the ad server lists it. */
    public static String schedule(String space, String scheduleId, String materialId, int width, String url, String md5,
                                  String action, int limitCount, int deliveryLimit) {
        // Start an hour before now and end a day after, so the schedule and its limit window are
        // active while the test runs. monitorUrl holds a JSON array written inside a JSON string.
        long now = System.currentTimeMillis();
        return "{\"scheduleId\":\"" + scheduleId + "\",\"orderNo\":\"o-" + scheduleId + "\",\"spaceCode\":\"" + space + "\","
                + "\"startTime\":" + (now - 3600000L) + ",\"endTime\":" + (now + 86400000L) + ",\"deliverySpeed\":0,"
                + "\"deliveryLimit\":" + deliveryLimit + ",\"limitState\":0,\"monitorUrl\":\"[\\\"http://monitor.example/imp?s="
                + scheduleId + "\\\"]\",\"limitInfo\":[{\"limitStartDate\":" + (now - 3600000L) + ",\"limitEndDate\":"
                + (now + 86400000L) + ",\"limitCount\":" + limitCount + "}],\"materialList\":[{\"materialId\":\"" + materialId
                + "\",\"width\":" + width + ",\"height\":720,\"materialUrl\":\"" + url + "\",\"md5\":\"" + md5
                + "\",\"duration\":5,\"materialType\":0,\"spaceCode\":\"" + space + "\",\"action\":\"" + action + "\"}]}";
    }

    /** Stores one schedule as UpdateSchedulesTask does, its material file already in the cache (so nothing is downloaded). */
    public static File storeCached(String space, String scheduleId, String materialId, int limitCount, int deliveryLimit)
            throws Exception {
        // The content depends on the material id, so each stored material has its own md5.
        byte[] data = ("material " + materialId).getBytes("UTF-8");
        String url = "http://cdn.example/" + materialId + ".png";
        // Parsed with Gson from the same JSON the ad server would return, so the beans match what
        // UpdateSchedulesTask receives.
        List<AdSchedule> schedules = new Gson().fromJson("[" + schedule(space, scheduleId, materialId, 1280, url, md5(data),
                "http://ad.example/" + materialId, limitCount, deliveryLimit) + "]", new TypeToken<List<AdSchedule>>() {
        }.getType());
        AdDatabase.getInstance().syncSchedules(schedules, space, "440000", "440300", "1.2.3.4");
        // Writes the bytes to the path the cache uses for this URL, so the file already matches
        // the schedule's md5.
        File file = new File(CacheUtil.getFilePath(AdSdk.application, "mipt_ad", url));
        Files.write(file.toPath(), data);
        // Runs after the file is written, so the cache step finds it in place.
        AdUtil.cacheList(AdSdk.application, schedules.get(0).getMaterialList(), 0);
        return file;
    }
}
