/*
 * Builds the POST that adds favourite channels for the user named by the token header. It sends no
 * query params. getBody turns each CollectionChannel into a JSON object of id, name and logo. The
 * resulting array is URL-encoded into one form field, which matches the Content-Type set in
 * onConfigureConnection.
 */
package com.quavarix.live.mobile.request;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.util.ApiUrls;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.List;

/**
 * Adds favourite channels to the signed-in user's list on the server: a form post whose
 * "favorites" field is the JSON array of the channels' id, name and logo.
 */
public class AddFavoritesRequest extends HttpRequest {
    private final List<CollectionChannel> channels;
    private final String token;

    public AddFavoritesRequest(Context context, BaseResult result, List<CollectionChannel> channels, String token) {
        super(context, result);
        this.channels = channels;
        this.token = token;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String buildUrl() {
        return ApiUrls.userHost + "liveUser/client/addFav";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        return null;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        // The token goes in a header here, while FollowStatusRequest sends it as a query param.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("token", token);
        return headers;
    }

    @Override
    protected void onConfigureConnection(HttpURLConnection conn) {
        // Must agree with getBody, which sends a form-encoded "favorites=..." body.
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    protected byte[] getBody() {
        JsonArray array = new JsonArray();
        // channels must not be null; an empty list gives the body "favorites=%5B%5D".
        for (CollectionChannel channel : channels) {
            JsonObject item = new JsonObject();
            item.addProperty("channelId", channel.getChannelId());
            item.addProperty("channelName", channel.getChannelName());
            item.addProperty("channelLogo", channel.getChannelLogo());
            array.add(item);
        }
        try {
            // The whole JSON text is encoded, so [{"channelId":... becomes
            // %5B%7B%22channelId%22..., which keeps its quotes and commas out of the form syntax.
            return ("favorites=" + URLEncoder.encode(array.toString(), "UTF-8")).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so this catch only satisfies the checked
            // exception.
            return null;
        }
    }
}
