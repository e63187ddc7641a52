package com.quavarix.live.mobile.network;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.util.AppInfo;
import com.velbeno.clientcommon.util.CommonUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ab;
import okhttp3.u;

/**
 * Swaps the host of any request that has a "baseUrl" header and adds client query/header fields.
 * Requests without that header pass through unchanged.
 */
public class BaseUrlInterceptor implements Interceptor {
    private static final String KEY_BASE_URL = "baseUrl";
    private static final String KEY_SOFTWARE_CHANNEL = "softwareChannel";
    private static final String KEY_PKG_NAME = "pkgName";
    private static final String KEY_VERSION = "version";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        ab request = chain.request();
        u url = request.a();

        ab.a_2 newRequestBuilder = request.e();
        List<String> baseUrls = request.b(KEY_BASE_URL);

        if (baseUrls != null && baseUrls.size() > 0) {
            // Removes the routing header so that it is never sent to the server.
            newRequestBuilder.b(KEY_BASE_URL);
            String baseUrlKey = baseUrls.get(0);
            String baseUrlValue;
            // Only "live_user" selects the user host. Any other value, such as "live_common", goes
            // to the live host.
            if ("live_user".equals(baseUrlKey)) {
                baseUrlValue = ApiUrls.userHost;
            } else {
                baseUrlValue = ApiUrls.liveHost;
            }
            u baseUrl = u.e(baseUrlValue);
            // Only the scheme, host and port are replaced. The path and the query of the original
            // request are kept.
            u newUrl = url.o().a(baseUrl.b()).d(baseUrl.f()).a(baseUrl.g()).c();
            // softwareChannel,pkgName,version
            String softwareChannel = AppInfo.getChannel(App.getInstance());
            if (CommonUtils.isEmpty(softwareChannel)) {
                // Falls back to a fixed channel name when the app channel is missing or empty.
                softwareChannel = "m.default";
            }
            return chain.proceed(newRequestBuilder
                    .a(newUrl)
                    .b(KEY_SOFTWARE_CHANNEL,softwareChannel)
                    .b(KEY_PKG_NAME,AppInfo.getPackageName(App.getInstance()))
                    .b(KEY_VERSION,AppInfo.getVersionName(App.getInstance()))
                    .a());
        }

        return chain.proceed(request);
    }
}
