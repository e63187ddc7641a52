/*
 * Routes requests tagged with a baseUrl header to the host chosen by that tag and adds channel,
 * package and version headers. Untagged requests pass through unchanged.
 */
package com.quavarix.live.mobile.network;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.util.AppInfo;
import com.velbeno.clientcommon.util.CommonUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class BaseUrlInterceptor implements Interceptor {
    private static final String KEY_BASE_URL = "baseUrl";
    private static final String KEY_SOFTWARE_CHANNEL = "softwareChannel";
    private static final String KEY_PKG_NAME = "pkgName";
    private static final String KEY_VERSION = "version";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        Request.Builder newRequestBuilder = request.newBuilder();
        List<String> baseUrls = request.headers(KEY_BASE_URL);

        if (baseUrls != null && baseUrls.size() > 0) {
            // The tag is only for routing, so it is removed before the request is sent; if several
            // values exist, only the first decides the host.
            newRequestBuilder.removeHeader(KEY_BASE_URL);
            String baseUrlKey = baseUrls.get(0);
            String baseUrlValue;
            if ("live_user".equals(baseUrlKey)) {
                baseUrlValue = ApiUrls.userHost;
            } else {
                baseUrlValue = ApiUrls.liveHost;
            }
            HttpUrl baseUrl = HttpUrl.parse(baseUrlValue);
            HttpUrl newUrl = url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
            // softwareChannel,pkgName,version
            String softwareChannel = AppInfo.getChannel(App.getInstance());
            // An empty channel falls back to m.default, so this header is never sent blank.
            if (CommonUtils.isEmpty(softwareChannel)) {
                softwareChannel = "m.default";
            }
            // header() replaces earlier values with the same name instead of appending a second
            // one.
            return chain.proceed(newRequestBuilder
                    .url(newUrl)
                    .header(KEY_SOFTWARE_CHANNEL,softwareChannel)
                    .header(KEY_PKG_NAME,AppInfo.getPackageName(App.getInstance()))
                    .header(KEY_VERSION,AppInfo.getVersionName(App.getInstance()))
                    .build());
        }

        return chain.proceed(request);
    }
}
