/*
 * Stamps each outgoing request with identity headers: a custom User-Agent, app name, package,
 * version, version code, channel and device id. All values are computed once in the constructor
 * and reused for every request.
 */
package com.quavarix.live.mobile.network;

import android.util.Log;

import com.quavarix.live.mobile.App;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.util.AppInfo;
import com.velbeno.clientcommon.util.CommonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.Request;

public class HeaderInterceptor implements Interceptor {
    private static final String KEY_USER_AGENT = "User-Agent";
    private static final String KEY_NAME = "X-Kds-name";
    private static final String KEY_PKG_NAME = "X-Kds-pkg";
    private static final String KEY_VERSION = "X-Kds-Ver";
    private static final String KEY_VERSION_CODE = "verCode";
    private static final String KEY_CHANNEL = "X-Kds-channel";

    private final String userAgent;
    private final String appName;
    private final String pkgName;
    private final String version;
    private final String verCode;
    private String channel;
    private final String deviceId;

    /**
     * Must be constructed while App.getInstance() returns the running app, because every field is
     * read from it here.
     */
    public HeaderInterceptor() {
        App app = App.getInstance();
        Log.d("TT", "BeeVideoInterceptor onCrate:" + AppInfo.getChannel(app));
        // Read once, so a later channel change is not reflected in requests made through this
        // instance.
        channel = AppInfo.getChannel(app);
        appName = "BeeLiveMobileassistant";
        pkgName = AppInfo.getPackageName(app);
        version = AppInfo.getVersionNameCompact(app);
        verCode = String.valueOf(AppInfo.getCompactVersionCode(app));
        // The User-Agent is kds, app name, package, compact version and system info joined with
        // spaces.
        userAgent = AppInfo.joinWithSpaces(
                "kds", appName, pkgName, version, CommonUtils.getSystemInfo());
        deviceId = DeviceUtils.getDeviceId(App.getInstance());
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder newRequestBuilder = request.newBuilder();
        newRequestBuilder.header(KEY_USER_AGENT, userAgent);
        newRequestBuilder.header(KEY_NAME, appName);
        newRequestBuilder.header(KEY_PKG_NAME, pkgName);
        newRequestBuilder.header(KEY_VERSION, version);
        newRequestBuilder.header(KEY_VERSION_CODE, verCode);
        // OkHttp's header() throws on a null value, so channel, package, version and device id
        // must be non-null for any request to proceed.
        newRequestBuilder.header(KEY_CHANNEL, channel);
        newRequestBuilder.header("deviceId", deviceId);
        // These three names are also set by BaseUrlInterceptor; because header() replaces,
        // whichever interceptor runs later decides the sent value.
        newRequestBuilder.header("softwareChannel", channel);
        newRequestBuilder.header("pkgName", pkgName);
        newRequestBuilder.header("version", version);
        Request newRequest = newRequestBuilder.build();
        return chain.proceed(newRequest);
    }
}
