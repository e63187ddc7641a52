/*
 * Each request goes through the synchronized dispatch, which sends paths under /live/ to the
 * playlist builder, routes the rest by exact path and returns null for a path it does not know;
 * the lock also guards the in-memory users, tickets, sessions and uid counter. Most answers are
 * built from the data with "{base}" replaced by the address the client used. Sign-in must happen
 * in order: the WeChat callback issues a ticket, device login takes that ticket once and issues a
 * session token, and the user calls need that session token, read from the query for logout and
 * subscribe and from the "token" header for area and favourites.
 */
package com.quavarix.live.standin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the app's live API ({@code ApiUrls.liveHost}: categories and channels, play sources,
 * schedules, search, switches, config, the update check) and user API ({@code ApiUrls.userHost}: the
 * WeChat sign-in callback, device login and logout, favourites, subscribe status, area upload, broadcast
 * messages) and for the streams of the play sources (HLS playlists). It answers from {@code data/live.json};
 * users, sessions and favourites live in memory.
 * A device login issues the session token that the user calls must carry.
 */
public final class LiveApi {
    private static final int BAD_TOKEN = 2;

    private final JsonObject data;
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    /** users by unionid (openid when there is none) */
    private final Map<String, User> users = new HashMap<>();
    /** sign-in tickets issued by the WeChat callback, exchanged by device login */
    private final Map<String, User> tickets = new HashMap<>();
    /** session tokens issued by device login */
    private final Map<String, User> sessions = new HashMap<>();
    private int nextUid = 10001;

    LiveApi(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            channels.put(e.getAsJsonObject().get("channelId").getAsString(), e.getAsJsonObject());
        }
    }

    /** A signed-in user of the user API. */
    static final class User {
        final String uid;
        String openid;
        String nickname;
        String avatar;
        final Map<String, JsonObject> favorites = new LinkedHashMap<>();

        User(String uid) {
            this.uid = uid;
        }
    }

    /** The WeChat users of the data file (code, openid, unionid, profile, subscribe status). */
    JsonArray weixinUsers() {
        return data.getAsJsonArray("weixinUsers");
    }

    synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String base = "http://" + request.getHeader("Host") + "/";
        if (url.encodedPath().startsWith("/live/")) {
            return stream(url.encodedPath(), base);
        }
        switch (url.encodedPath()) {
            case "/liveApi/api/v2/listClassAndChannel":
            case "/liveApi/api/assistant/listchannelcate":
                return StandIns.json(channelsAndClasses(url.queryParameter("version"), base));
            case "/liveApi/api/v2/channelDetail":
                return StandIns.json(channelDetail(url.queryParameter("channelId"), base));
            case "/liveApi/api/v2/listScheduleByClass.action":
                return StandIns.json(schedules(url.queryParameter("batchChannelId")));
            case "/liveApi/api/v2/listSearchChannelRec.action":
                return StandIns.json(channelInfos("channelList", ids(data.getAsJsonArray("recommended")), base));
            case "/liveApi/api/v2/searchChannelByPinyin.action":
                return StandIns.json(channelInfos("channelList", search(url.queryParameter("keyword")), base));
            case "/liveApi/api/assistant/search":
                return StandIns.json(channelInfos("data", search(url.queryParameter("keyword")), base));
            case "/liveApi/api/phone/listPhoneFound":
                return StandIns.json(found(base));
            case "/liveApi/api/v2/livedevice":
                return StandIns.json(liveDevice(url.queryParameter("deviceId")));
            case "/liveApi/api/v2/liveConfig":
                return StandIns.json(withStatus(substitute(data.getAsJsonObject("config"), base).getAsJsonObject()));
            case "/switch/api/listSwitch":
                return StandIns.json(switches(url.queryParameter("projectName")));
            case "/oms/client/checkUpdate.action":
                return StandIns.json(checkUpdate(url.queryParameter("pkgName"), url.queryParameter("version"), base));
            case "/liveUser/client/weiXinSdkCallBack":
                return StandIns.json(weixinCallback(url));
            case "/liveUser/client/deviceLogin":
                return StandIns.json(deviceLogin(url.queryParameter("token")));
            case "/liveUser/client/deviceLogout":
                return StandIns.json(deviceLogout(url.queryParameter("token")));
            case "/liveUser/client/getSubscribe":
                return StandIns.json(subscribe(url.queryParameter("token")));
            case "/liveUser/client/uploadArea":
                return StandIns.json(uploadArea(request.getHeader("token")));
            case "/liveUser/client/addFav":
                return StandIns.json(addFavorites(request.getHeader("token"), formField(request, "favorites")));
            case "/liveUser/client/listFav":
                return StandIns.json(listFavorites(request.getHeader("token")));
            case "/liveUser/client/deleteFav":
                return StandIns.json(deleteFavorites(request.getHeader("token"), url.queryParameter("channelId")));
            case "/liveUser/api/listMultipleBroadcast":
                return StandIns.json(broadcasts());
            default:
                return null;
        }
    }

    // ---- live API

    /** The lists go out only when the client's version differs from the data's; else it keeps its cache. */
    private JsonObject channelsAndClasses(String clientVersion, String base) {
        JsonObject o = StandIns.status(0, "ok");
        String version = data.get("channelDataVersion").getAsString();
        o.addProperty("version", version);
        if (!version.equals(clientVersion)) {
            o.add("tvclassList", substitute(data.getAsJsonArray("categories"), base));
            JsonArray list = new JsonArray();
            for (JsonObject c : channels.values()) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"channelId", "name", "icon", "cateIds", "provinceId", "sortOrder", "heat", "offline"}) {
                    if (c.has(key)) {
                        item.add(key, substitute(c.get(key), base));
                    }
                }
                list.add(item);
            }
            o.add("channelList", list);
            JsonObject boot = new JsonObject();
            boot.addProperty("channelId", data.get("defaultBootChannel").getAsString());
            o.add("defaultBootChannel", boot);
        }
        return o;
    }

    /** Play sources and watermark adverts of one channel; sources marked "base64" go out Base64-encoded. */
    private JsonObject channelDetail(String channelId, String base) {
        JsonObject c = channelId == null ? null : channels.get(channelId);
        if (c == null) {
            return StandIns.status(1, "no such channel: " + channelId);
        }
        JsonArray playList = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("sources")) {
            JsonObject source = substitute(e, base).getAsJsonObject();
            if (source.has("base64") && source.remove("base64").getAsBoolean()) {
                source.addProperty("url", Base64.getEncoder().encodeToString(
                        source.get("url").getAsString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
            }
            playList.add(source);
        }
        JsonObject channel = new JsonObject();
        // 1: the channel plays only while category 10000 is selected (PlayPresenter); 0: anywhere
        channel.addProperty("onlineFlag", c.get("onlineFlag").getAsInt());
        channel.add("playList", playList);
        JsonObject o = StandIns.status(0, "ok");
        o.add("channel", channel);
        o.add("watermarkList", c.has("watermarks") ? substitute(c.get("watermarks"), base) : new JsonArray());
        return o;
    }

    /**
     * The live HLS playlist of a play source the data lists at this address: a sliding window of three
     * six-second segments numbered by the clock (there are no segments to fetch: nothing here encodes video).
     */
    private MockResponse stream(String path, String base) {
        for (JsonObject c : channels.values()) {
            for (JsonElement e : c.getAsJsonArray("sources")) {
                String url = e.getAsJsonObject().get("url").getAsString().replace("{base}", base);
                if (url.startsWith(base) && path.equals("/" + url.substring(base.length()))) {
                    long sequence = StandIns.now() / 6000;
                    String name = path.substring(path.lastIndexOf('/') + 1).replace(".m3u8", "");
                    StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n")
                            .append("#EXT-X-MEDIA-SEQUENCE:").append(sequence).append('\n');
                    for (long i = sequence; i < sequence + 3; i++) {
                        playlist.append("#EXTINF:6.0,\n").append(name).append('-').append(i).append(".ts\n");
                    }
                    return new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl")
                            .setBody(playlist.toString());
                }
            }
        }
        return null;
    }

    /**
     * The programmes of each asked channel from two days before today to two days after, each day laid
     * out from the channel's daily schedule ("HH:mm" start, name); a programme ends when the next starts.
     */
    private JsonObject schedules(String batchChannelId) {
        JsonArray channelList = new JsonArray();
        if (batchChannelId != null) {
            for (String id : batchChannelId.split(",")) {
                JsonObject c = channels.get(id.trim());
                if (c == null) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("channelId", id.trim());
                item.add("programList", programmes(c, -2, 2));
                channelList.add(item);
            }
        }
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("timestamp", StandIns.now());
        o.add("channelList", channelList);
        return o;
    }

    private static JsonArray programmes(JsonObject channel, int fromDay, int toDay) {
        JsonArray list = new JsonArray();
        if (!channel.has("schedule")) {
            return list;
        }
        JsonArray daily = channel.getAsJsonArray("schedule");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (int day = fromDay; day <= toDay; day++) {
            for (int i = 0; i < daily.size(); i++) {
                JsonArray slot = daily.get(i).getAsJsonArray();
                JsonObject p = new JsonObject();
                p.addProperty("name", slot.get(1).getAsString());
                p.addProperty("startTime", format.format(at(day, slot.get(0).getAsString()).getTime()));
                Calendar end = i + 1 < daily.size() ? at(day, daily.get(i + 1).getAsJsonArray().get(0).getAsString())
                        : at(day + 1, "00:00");
                p.addProperty("endTime", format.format(end.getTime()));
                list.add(p);
            }
        }
        return list;
    }

    private static Calendar at(int dayOffset, String hourMinute) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(StandIns.now());
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        String[] hm = hourMinute.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The programme on air now on a channel, or null. */
    private static String onAir(JsonObject channel) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String now = format.format(new java.util.Date(StandIns.now()));
        for (JsonElement e : programmes(channel, -1, 0)) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("startTime").getAsString().compareTo(now) <= 0 && now.compareTo(p.get("endTime").getAsString()) < 0) {
                return p.get("name").getAsString();
            }
        }
        return null;
    }

    /** Channels whose name holds the keyword or whose pinyin initials start with it (case ignored). */
    private List<String> search(String keyword) {
        List<String> ids = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return ids;
        }
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (JsonObject c : channels.values()) {
            String name = c.get("name").getAsString().toLowerCase(Locale.ROOT);
            String pinyin = c.has("pinyin") ? c.get("pinyin").getAsString() : "";
            if (name.contains(k) || pinyin.startsWith(k)) {
                ids.add(c.get("channelId").getAsString());
            }
        }
        return ids;
    }

    private JsonObject channelInfos(String key, List<String> ids, String base) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject c = channels.get(id);
            if (c != null) {
                list.add(channelInfo(c, base, 0));
            }
        }
        JsonObject o = StandIns.status(0, "ok");
        o.add(key, list);
        return o;
    }

    private static JsonObject channelInfo(JsonObject c, String base, long createTime) {
        JsonObject info = new JsonObject();
        info.addProperty("channelId", c.get("channelId").getAsString());
        info.addProperty("channelName", c.get("name").getAsString());
        info.addProperty("channelLogo", c.get("icon").getAsString().replace("{base}", base));
        if (createTime != 0) {
            info.addProperty("createTime", createTime);
        }
        return info;
    }

    /** The discover page: the data's recommendations, and for the preview channels what is on air now. */
    private JsonObject found(String base) {
        JsonObject found = data.getAsJsonObject("found");
        JsonArray recommend = new JsonArray();
        for (JsonElement e : found.getAsJsonArray("recommend")) {
            JsonObject r = substitute(e, base).getAsJsonObject();
            JsonObject c = channels.get(r.get("channelId").getAsString());
            if (c != null) {
                r.addProperty("channelName", c.get("name").getAsString());
                recommend.add(r);
            }
        }
        JsonArray preview = new JsonArray();
        for (String id : ids(found.getAsJsonArray("preview"))) {
            JsonObject c = channels.get(id);
            String programme = c == null ? null : onAir(c);
            if (programme != null) {
                JsonObject p = new JsonObject();
                p.addProperty("channelId", id);
                p.addProperty("content", c.get("name").getAsString() + " 正在播出：" + programme);
                preview.add(p);
            }
        }
        JsonObject o = StandIns.status(0, "ok");
        o.add("recommendInfo", recommend);
        o.add("previewInfo", preview);
        return o;
    }

    /** "old" for the devices the data lists as old users (free playback), "new" for any other. */
    private JsonObject liveDevice(String deviceId) {
        boolean old = deviceId != null && ids(data.getAsJsonArray("oldDevices")).contains(deviceId);
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("data", old ? "old" : "new");
        return o;
    }

    private JsonObject switches(String projectName) {
        JsonObject all = data.getAsJsonObject("switches");
        JsonObject o = StandIns.status(0, "ok");
        o.add("switchList", projectName != null && all.has(projectName) ? all.get(projectName) : new JsonArray());
        return o;
    }

    /** The newest version of the package when it is newer than the client's version code. */
    private JsonObject checkUpdate(String pkgName, String clientVersion, String base) {
        int client;
        try {
            client = Integer.parseInt(clientVersion);
        } catch (NumberFormatException | NullPointerException e) {
            return StandIns.status(1, "bad version: " + clientVersion);
        }
        JsonObject newest = null;
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("pkgName").getAsString().equals(pkgName)
                    && (newest == null || v.get("version").getAsInt() > newest.get("version").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null || newest.get("version").getAsInt() <= client) {
            return StandIns.status(0, "已是最新版本");
        }
        JsonObject o = substitute(newest, base).getAsJsonObject();
        o.remove("pkgName");
        return withStatus(o);
    }

    private JsonObject broadcasts() {
        JsonArray list = new JsonArray();
        long now = StandIns.now();
        for (JsonElement e : data.getAsJsonArray("broadcasts")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            long begin = StandIns.millis(b.remove("begin").getAsString());
            long end = StandIns.millis(b.remove("end").getAsString());
            if (end > now) {
                b.addProperty("beginTime", begin);
                b.addProperty("endTime", end);
                list.add(b);
            }
        }
        JsonObject o = StandIns.status(0, "ok");
        o.add("broadcastInfos", list);
        return o;
    }

    // ---- user API

    /** Registers (or updates) the WeChat user and issues a sign-in ticket for device login. */
    private JsonObject weixinCallback(HttpUrl url) {
        String openid = url.queryParameter("openid");
        String unionid = url.queryParameter("unionid");
        if (openid == null || openid.isEmpty()) {
            return StandIns.status(1, "openid missing");
        }
        String key = unionid == null || unionid.isEmpty() ? openid : unionid;
        User user = users.get(key);
        if (user == null) {
            user = new User(String.valueOf(nextUid++));
            users.put(key, user);
        }
        user.openid = openid;
        user.nickname = url.queryParameter("nickname");
        user.avatar = url.queryParameter("avatar");
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, user);
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("token", ticket);
        return o;
    }

    /** Takes a sign-in ticket (once) and issues the session token that the user calls carry. */
    private JsonObject deviceLogin(String token) {
        User user = token == null ? null : tickets.remove(token);
        if (user == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, user);
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("uid", user.uid);
        o.addProperty("userName", user.nickname);
        o.addProperty("avatar", user.avatar);
        o.addProperty("token", session);
        return o;
    }

    private JsonObject deviceLogout(String token) {
        if (token == null || sessions.remove(token) == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        return StandIns.status(0, "ok");
    }

    /** Whether the signed-in user follows the official account: "1" yes, "0" no, "2" never asked. */
    private JsonObject subscribe(String token) {
        User user = token == null ? null : sessions.get(token);
        if (user == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        String subscribe = data.get("subscribeDefault").getAsString();
        for (JsonElement e : weixinUsers()) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("openid").getAsString().equals(user.openid) && w.has("subscribe")) {
                subscribe = w.get("subscribe").getAsString();
            }
        }
        JsonObject o = StandIns.status(0, "ok");
        o.addProperty("subscribe", subscribe);
        return o;
    }

    private JsonObject uploadArea(String token) {
        User user = token == null ? null : sessions.get(token);
        if (user == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        return StandIns.status(0, "ok");
    }

    private JsonObject addFavorites(String token, String favorites) {
        User user = token == null ? null : sessions.get(token);
        if (user == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        if (favorites == null) {
            return StandIns.status(1, "favorites missing");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(favorites).getAsJsonArray();
        } catch (RuntimeException e) {
            return StandIns.status(1, "favorites is not a JSON array");
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("channelId") || item.get("channelId").isJsonNull()) {
                continue;
            }
            JsonObject stored = item.deepCopy();
            stored.addProperty("createTime", StandIns.now());
            user.favorites.put(item.get("channelId").getAsString(), stored);
        }
        return StandIns.status(0, "ok");
    }

    private JsonObject listFavorites(String token) {
        User user = token == null ? null : sessions.get(token);
        if (user == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        JsonArray list = new JsonArray();
        for (JsonObject f : user.favorites.values()) {
            list.add(f);
        }
        JsonObject o = StandIns.status(0, "ok");
        o.add("list", list);
        return o;
    }

    /** channelId may list several ids, comma-separated. */
    private JsonObject deleteFavorites(String token, String channelIds) {
        User user = token == null ? null : sessions.get(token);
        if (user == null) {
            return StandIns.status(BAD_TOKEN, "token无效");
        }
        if (channelIds != null) {
            for (String id : channelIds.split(",")) {
                user.favorites.remove(id.trim());
            }
        }
        return StandIns.status(0, "ok");
    }

    // ---- helpers

    private static JsonObject withStatus(JsonObject body) {
        JsonObject o = StandIns.status(0, "ok");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    /** The data's "{base}" placeholders become this stand-in's own address, as the client reached it. */
    static JsonElement substitute(JsonElement e, String base) {
        return JsonParser.parseString(e.toString().replace("{base}", base));
    }

    private static List<String> ids(JsonArray array) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    private static String formField(RecordedRequest request, String name) {
        String body = request.getBody().clone().readUtf8();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }
}
