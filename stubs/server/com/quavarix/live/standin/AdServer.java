package com.quavarix.live.standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the ad server (ad.example: ad switches, ad-space config, the schedules of the asked ad
 * spaces, the region of the caller's address behind a checksum) and its upload/report hosts
 * (upload.example, api-server.example, report-server.example: play reports, checked and counted; the monitor
 * and tracking addresses the ads carry answer too), and Baidu's ad API (jpad.baidu.com, see {@link BaiduAds}).
 * It answers from {@code data/ads.json}.
 */
public final class AdServer {
    private final JsonObject data;
    private final PublicSites publicSites;
    private final BaiduAds baidu;

    AdServer(JsonObject data, PublicSites publicSites) {
        this.data = data;
        this.publicSites = publicSites;
        this.baidu = new BaiduAds(data.getAsJsonArray("baidu"));
    }

    synchronized MockResponse dispatch(String host, RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        String base = "http://" + request.getHeader("Host") + "/";
        if (("ad.example".equals(host) && path.startsWith("/monitor/"))
                || ("jpad.baidu.com".equals(host) && path.startsWith("/track/"))) {
            // the monitor addresses of the schedules and the trackers of Baidu's ads
            return StandIns.text(200, "ok");
        }
        switch (host + path) {
            case "ad.example/switch/api/listSwitch":
                return StandIns.json(switches(url.queryParameter("projectName") + "/" + url.queryParameter("channelId")
                        + "/" + url.queryParameter("modelId")));
            case "ad.example/schedule/api/listAdSpace":
                return StandIns.json(adSpaces());
            case "ad.example/schedule/api/listAllMaterial":
                return StandIns.json(schedules(url.queryParameter("spaceCode"), url.queryParameter("regionId"), base));
            case "ad.example/schedule/api/getIpInfo":
                return StandIns.json(ipInfo(url));
            case "report-server.example/schedule/api/uploadData":
                return StandIns.json(checkQuery(url));
            case "upload.example/schedule/api/uploadDataBatch":
            case "api-server.example/schedule/api/uploadBaiduDataBatch":
                return StandIns.json(checkBatch(request.getBody().clone().readUtf8()));
            case "jpad.baidu.com/api_6":
                return baidu.answer(request, "https://" + request.getHeader("Host") + "/");
            default:
                return null;
        }
    }

    /** The switches the data keeps for the project, channel and model sent ("ad/channel-id/model-id"); none for others. */
    private JsonObject switches(String key) {
        JsonObject all = data.getAsJsonObject("switches");
        return list("switchList", all.has(key) ? all.getAsJsonArray(key) : new JsonArray());
    }

    private JsonObject adSpaces() {
        JsonObject o = list("list", data.getAsJsonArray("spaces"));
        o.add("adVirSwitch", data.get("adVirSwitch"));
        return o;
    }

    /**
     * The schedules of each asked space ("appBoot,appScreenSaver," as sent) that run now and serve the
     * asked region (a schedule without "regions" serves every region).
     */
    private JsonObject schedules(String spaceCodes, String regionId, String base) {
        JsonObject o = StandIns.status(0, "ok");
        long now = StandIns.now();
        o.addProperty("time", now);
        o.addProperty("scheduleId", data.get("scheduleId").getAsLong());
        if (spaceCodes != null) {
            for (String space : spaceCodes.split(",")) {
                if (space.isEmpty()) {
                    continue;
                }
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("schedules")) {
                    JsonObject s = e.getAsJsonObject();
                    if (!s.get("spaceCode").getAsString().equals(space)) {
                        continue;
                    }
                    long start = StandIns.millis(s.get("start").getAsString());
                    long end = StandIns.millis(s.get("end").getAsString());
                    boolean region = !s.has("regions") || (regionId != null && s.getAsJsonArray("regions").contains(
                            JsonParser.parseString("\"" + regionId + "\"")));
                    if (start <= now && now < end && region) {
                        JsonObject out = LiveApi.substitute(s, base).getAsJsonObject();
                        out.remove("start");
                        out.remove("end");
                        out.remove("regions");
                        out.addProperty("startTime", start);
                        out.addProperty("endTime", end);
                        withMd5(out.getAsJsonArray("materialList"));
                        list.add(out);
                    }
                }
                o.add(space, list);
            }
        }
        JsonArray defaults = LiveApi.substitute(data.get("defaultMaterial"), base).getAsJsonArray();
        withMd5(defaults);
        o.add("defaultMaterial", defaults);
        return o;
    }

    /** Each material gets the MD5 of the picture served at its address (every /img/ name serves img.png). */
    private static void withMd5(JsonArray materials) {
        String md5 = md5(StandIns.data("img.png"));
        for (JsonElement m : materials) {
            m.getAsJsonObject().addProperty("md5", md5);
        }
    }

    /**
     * The region of the caller's address, when the checksum is the second half of the lower-case MD5 of
     * "deviceId&t&snNo".
     */
    private JsonObject ipInfo(HttpUrl url) {
        String expected = md5(url.queryParameter("deviceId") + "&" + url.queryParameter("t") + "&"
                + url.queryParameter("snNo"));
        if (!expected.substring(16).equals(url.queryParameter("checksum"))) {
            JsonObject o = StandIns.status(1, "checksum error");
            o.addProperty("code", 1);
            return o;
        }
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("code", 0);
        o.add("data", publicSites.lookup(null));
        return o;
    }

    private JsonObject checkQuery(HttpUrl url) {
        if (url.queryParameter("scheduleId") == null || url.queryParameter("materialId") == null) {
            return StandIns.status(1, "scheduleId and materialId are required");
        }
        return StandIns.status(0, "ok");
    }

    /** The body is "dataList=" and a JSON array of play records (sent raw or URL-encoded). */
    private JsonObject checkBatch(String body) {
        if (!body.startsWith("dataList=")) {
            return StandIns.status(1, "dataList missing");
        }
        String list = body.substring("dataList=".length());
        JsonElement records;
        try {
            records = JsonParser.parseString(list.startsWith("%") ? URLDecoder.decode(list, "UTF-8") : list);
        } catch (Exception e) {
            return StandIns.status(1, "dataList is not JSON");
        }
        if (!records.isJsonArray()) {
            return StandIns.status(1, "dataList is not a list");
        }
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("count", records.getAsJsonArray().size());
        return o;
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject o = StandIns.status(0, "ok");
        o.add(key, items);
        return o;
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        }
    }
}
