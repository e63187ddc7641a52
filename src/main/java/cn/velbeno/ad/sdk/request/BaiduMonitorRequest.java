/*
 * Sends a GET to a URL supplied by the caller, used as is, with no params or standard headers; the
 * only custom header is charset.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

public class BaiduMonitorRequest extends HttpRequest {
    private String url2;

    public BaiduMonitorRequest(Context context, BaseResult result, String url2) {
        super(context, result);
        this.url2 = url2;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        // Returned verbatim, so url2 must already be a complete URL, including any query string.
        return url2;
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        return null;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }

    @Override
    protected void clearCustomHeaders() {
        // A new map on each call discards any earlier custom headers.
        customHeaders = new ArrayMap<>();
        customHeaders.put("charset", "UTF-8");
    }
}
