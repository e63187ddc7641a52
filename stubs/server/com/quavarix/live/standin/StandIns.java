package com.quavarix.live.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Protocol;
import okhttp3.internal.http.HttpDate;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts, in this JVM, the stand-ins for every server the code calls: the app's live/user API
 * ({@link LiveApi}, on the port of {@code live.api.host}/{@code user.api.host}), WeChat's OAuth API
 * ({@link WeixinApi}), the public sites used for the time and the IP region ({@link PublicSites}), the ad
 * server with its upload/report hosts and Baidu's ad API ({@link AdServer}), and the monitor host
 * ({@link MonitorHost}).
 *
 * <p>The hosts the code names literally reach this JVM through settings of the run only (surefire's argLine
 * and the start command): {@code jdk.net.hosts.file} resolves them to 127.0.0.1, {@code socksProxyHost/Port}
 * send their sockets to the {@link SocksRelay}, which hands port 443 to the HTTPS listener (certificate
 * {@code standin-keys.p12}, trusted through {@code javax.net.ssl.trustStore=standin-trust.p12}) and any other
 * port to the HTTP listener. Both listeners dispatch on the Host header.
 *
 * <p>What they serve is in {@code stubs/server/data}: {@code live.json}, {@code regions.json}, {@code ads.json}, the
 * picture every {@code /img/} address gets ({@code img.png}) and the package the update check offers
 * ({@code update.apk}, a zip holding only a note).
 *
 * <p>Tests call {@link #start()}; the start command runs {@link #main}.
 */
public final class StandIns {
    private static boolean started;
    /** MockWebServer logs every connection at INFO; kept here so the level set below holds. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private static File dataDir;
    private static LiveApi liveApi;
    private static WeixinApi weixinApi;
    private static PublicSites publicSites;
    private static AdServer adServer;
    private static MonitorHost monitorHost;

    private StandIns() {
    }

    /**
     * Starts every stand-in once (per class loader, so once per JVM for the tests of one run); later calls
     * return at once. When a configured port is taken (another JVM runs its own stand-ins), a free port is
     * used and the settings are pointed at it.
     */
    public static synchronized void start() {
        if (started) {
            return;
        }
        SERVER_LOG.setLevel(Level.WARNING);
        try {
            File dir = new File(System.getProperty("standin.dir", "stubs/server"));
            dataDir = new File(dir, "data");
            liveApi = new LiveApi(readJson(new File(dataDir, "live.json")));
            weixinApi = new WeixinApi(liveApi);
            publicSites = new PublicSites(readJson(new File(dataDir, "regions.json")));
            adServer = new AdServer(readJson(new File(dataDir, "ads.json")), publicSites);
            monitorHost = new MonitorHost();

            Dispatcher dispatcher = new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return route(request);
                }
            };

            String liveHost = System.getProperty("live.api.host", "http://localhost:18090/");
            String userHost = System.getProperty("user.api.host", liveHost);
            MockWebServer http = listen(dispatcher, URI.create(liveHost).getPort(), null);
            System.setProperty("live.api.host", "http://localhost:" + http.getPort() + "/");
            if (URI.create(userHost).getPort() == URI.create(liveHost).getPort()) {
                System.setProperty("user.api.host", "http://localhost:" + http.getPort() + "/");
            } else {
                MockWebServer user = listen(dispatcher, URI.create(userHost).getPort(), null);
                System.setProperty("user.api.host", "http://localhost:" + user.getPort() + "/");
            }
            MockWebServer https = listen(dispatcher, 0, sslContext(new File(dir, "standin-keys.p12")));

            int socksPort = Integer.parseInt(System.getProperty("socksProxyPort", "18091"));
            SocksRelay relay = SocksRelay.start(socksPort, http.getPort(), https.getPort());
            System.setProperty("socksProxyHost", "127.0.0.1");
            System.setProperty("socksProxyPort", String.valueOf(relay.getPort()));
            pointApiUrls();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    /** Starts the stand-ins and keeps them running until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-ins: live/user API " + System.getProperty("live.api.host")
                + ", SOCKS relay 127.0.0.1:" + System.getProperty("socksProxyPort"));
        Thread.currentThread().join();
    }

    private static MockResponse route(RecordedRequest request) {
        String host = request.getHeader("Host");
        if (host == null) {
            return text(400, "no Host header");
        }
        host = host.replaceFirst(":\\d+$", "").toLowerCase();
        MockResponse response = dispatch(host, request);
        if (response == null) {
            response = text(404, "not found: " + host + request.getPath());
        }
        return response.setHeader("Date", HttpDate.format(new Date(now())));
    }

    private static MockResponse dispatch(String host, RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        if (path.startsWith("/img/")) {
            // pictures the data names (icons, avatars, adverts): one small PNG for every name
            return file("image/png", "img.png");
        }
        if (path.startsWith("/download/")) {
            // the package the update check offers
            return file("application/vnd.android.package-archive", "update.apk");
        }
        switch (host) {
            case "api.weixin.qq.com":
                return weixinApi.dispatch(request);
            case "whois.pconline.com.cn":
            case "ip.taobao.com":
            case "www.baidu.com":
            case "www.taobao.com":
                return publicSites.dispatch(host, request);
            case "ad.example":
            case "upload.example":
            case "api-server.example":
            case "report-server.example":
            case "jpad.baidu.com":
                return adServer.dispatch(host, request);
            case "monitor.exampletv.example":
                return monitorHost.dispatch(request);
            case "localhost":
            case "127.0.0.1":
                return liveApi.dispatch(request);
            default:
                return null;
        }
    }

    /** The stand-ins' clock: the time in every Date header and the base of the served schedules. */
    static long now() {
        return new Date().getTime();
    }

    /** A "yyyy-MM-dd HH:mm:ss" time of the data. */
    static long millis(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date in data: " + dateTime, e);
        }
    }

    /** The bytes of a file the stand-ins ship in their data folder. */
    static byte[] data(String name) {
        try {
            return Files.readAllBytes(new File(dataDir, name).toPath());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file missing: " + name, e);
        }
    }

    private static MockResponse file(String contentType, String name) {
        return new MockResponse().setHeader("Content-Type", contentType).setBody(new okio.Buffer().write(data(name)));
    }

    static MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(body.toString());
    }

    static MockResponse json(JsonElement body, Charset charset) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=" + charset.name())
                .setBody(new okio.Buffer().writeString(body.toString(), charset));
    }

    /** A reply with the status field the app's beans read (0 = success) and a message. */
    static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    static MockResponse text(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/plain;charset=UTF-8")
                .setBody(body);
    }

    static JsonObject readJson(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static MockWebServer listen(Dispatcher dispatcher, int port, SSLContext tls) throws IOException {
        try {
            return listenOn(dispatcher, port, tls);
        } catch (BindException e) {
            return listenOn(dispatcher, 0, tls);
        }
    }

    private static MockWebServer listenOn(final Dispatcher dispatcher, int port, SSLContext tls) throws IOException {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // the server also queues every request for takeRequest(); nothing reads them, so drop it
                server.takeRequest(0, TimeUnit.NANOSECONDS);
                return dispatcher.dispatch(request);
            }
        });
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (tls != null) {
            server.useHttps(tls.getSocketFactory(), false);
        }
        server.start(port);
        return server;
    }

    private static SSLContext sslContext(File keys) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * ApiUrls reads live.api.host/user.api.host when it loads; if it loaded before a fallback port was
     * chosen, its fields are pointed at the port in use.
     */
    private static void pointApiUrls() {
        try {
            Class<?> urls = Class.forName("com.quavarix.live.mobile.util.ApiUrls", true,
                    StandIns.class.getClassLoader());
            urls.getField("liveHost").set(null, System.getProperty("live.api.host"));
            urls.getField("userHost").set(null, System.getProperty("user.api.host"));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // not in the build yet, or its fields are final and already read the settings
        }
    }
}
