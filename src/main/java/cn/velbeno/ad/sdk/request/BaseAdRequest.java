/*
 * Shared base for the SDK's plain HTTP requests. It logs the configured connection and any failure
 * through Logger, and it gives subclasses a fresh params map to fill. Subclasses supply the method
 * and URL, and they extend getParams by calling super first.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import cn.velbeno.ad.sdk.helper.Logger;

import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public abstract class BaseAdRequest extends HttpRequest {
    public BaseAdRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected void onConfigureConnection(HttpURLConnection connection) {
        super.onConfigureConnection(connection);
        // The summary is built only when logging is enabled. It lists the final URL, the method
        // and every request property, one per line.
        if (Logger.isEnabled()) {
            StringBuilder builder = new StringBuilder("Final URL:" + connection.getURL().toString());
            builder.append("\n");
            builder.append("RequestMethod:");
            builder.append(connection.getRequestMethod());
            for (Map.Entry<String, List<String>> entry : connection.getRequestProperties().entrySet()) {
                builder.append("\n");
                builder.append(entry.getKey());
                builder.append(":");
                builder.append(entry.getValue());
            }
            Logger.log(getClass().getName(), builder.toString());
        }
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        // Returns a new empty map on every call, so entries a subclass adds never carry over
        // between requests.
        return new ArrayMap<>();
    }

    @Override
    protected void onFailed() {
        super.onFailed();
        // The failure message and the URL are joined with no separator.
        Logger.log(getClass().getName(), result.getMessage() + buildUrl());
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }
}
