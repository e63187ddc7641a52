package com.quavarix.live.standin;

import java.nio.charset.Charset;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the public sites the code asks for the time (www.baidu.com, www.taobao.com: their Date
 * header) and for the region of an IP address (whois.pconline.com.cn's ipJson.jsp, GB2312 JSON;
 * ip.taobao.com's getIpInfo2.php). The region of an address comes from {@code data/regions.json} (longest
 * matching prefix); "myip" or no address means the caller's address, which is this machine's loopback.
 */
final class PublicSites {
    private final JsonObject regions;

    PublicSites(JsonObject regions) {
        this.regions = regions;
    }

    MockResponse dispatch(String host, RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        switch (host) {
            case "www.baidu.com":
            case "www.taobao.com":
                // the time sources: only the Date header (added to every answer) is read
                return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8")
                        .setBody("<html><body>" + host + "</body></html>");
            case "whois.pconline.com.cn":
                return "/ipJson.jsp".equals(url.encodedPath()) ? pconline(url.queryParameter("ip")) : null;
            case "ip.taobao.com":
                return "/service/getIpInfo2.php".equals(url.encodedPath()) ? taobao(url.queryParameter("ip")) : null;
            default:
                return null;
        }
    }

    /** The region entry for an address (ip, country, region, region_id, city, city_id, isp, ...). */
    JsonObject lookup(String ip) {
        if (ip == null || ip.isEmpty() || "myip".equals(ip)) {
            ip = "127.0.0.1";
        }
        JsonObject best = null;
        String bestPrefix = null;
        for (JsonElement e : regions.getAsJsonArray("regions")) {
            String prefix = e.getAsJsonObject().get("prefix").getAsString();
            if (ip.startsWith(prefix) && (bestPrefix == null || prefix.length() > bestPrefix.length())) {
                best = e.getAsJsonObject();
                bestPrefix = prefix;
            }
        }
        JsonObject o = best == null ? regions.getAsJsonObject("unknown").deepCopy() : best.deepCopy();
        o.remove("prefix");
        o.addProperty("ip", ip);
        return o;
    }

    private MockResponse pconline(String ip) {
        JsonObject r = lookup(ip);
        JsonObject o = new JsonObject();
        o.addProperty("ip", r.get("ip").getAsString());
        o.addProperty("pro", r.get("region").getAsString());
        o.addProperty("proCode", r.get("region_id").getAsString());
        o.addProperty("city", r.get("city").getAsString());
        o.addProperty("cityCode", r.get("city_id").getAsString());
        o.addProperty("region", "");
        o.addProperty("regionCode", "0");
        o.addProperty("addr", r.get("region").getAsString() + r.get("city").getAsString() + " " + r.get("isp").getAsString());
        o.addProperty("err", "");
        return StandIns.json(o, Charset.forName("GB2312"));
    }

    private MockResponse taobao(String ip) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("data", lookup(ip));
        return StandIns.json(o);
    }
}
