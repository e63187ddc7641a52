package com.quavarix.live.standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for WeChat's OAuth API (https://api.weixin.qq.com/sns/...), a plain sign-in service: it
 * exchanges an auth code for tokens, checks and refreshes an access token, and gives the profile of the
 * user the code named. The users are the data file's {@code weixinUsers} (found by their code); any other
 * code signs in a user made from the code. A code works once, an access token for two hours.
 */
final class WeixinApi {
    private static final long TOKEN_LIFE_MS = 7200 * 1000L;

    private final LiveApi liveApi;
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, JsonObject> usersByOpenid = new HashMap<>();
    /** access token -> openid, and when it expires */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();
    /** refresh token -> openid */
    private final Map<String, String> refreshTokens = new HashMap<>();

    WeixinApi(LiveApi liveApi) {
        this.liveApi = liveApi;
    }

    synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        switch (url.encodedPath()) {
            case "/sns/oauth2/access_token":
                // WeChat checks the appid and secret query parameters on this call, but this stub
                // ignores them, so any app credentials get tokens.
                return StandIns.json(exchangeCode(url.queryParameter("code")));
            case "/sns/auth":
                return StandIns.json(checkToken(url.queryParameter("openid"), url.queryParameter("access_token")));
            case "/sns/oauth2/refresh_token":
                return StandIns.json(refresh(url.queryParameter("refresh_token")));
            case "/sns/userinfo":
                return StandIns.json(userInfo(url.queryParameter("openid"), url.queryParameter("access_token"),
                        "https://" + request.getHeader("Host") + "/"));
            default:
                return null;
        }
    }

    private JsonObject exchangeCode(String code) {
        if (code == null || code.isEmpty()) {
            return error(41008, "missing code");
        }
        if (!usedCodes.add(code)) {
            return error(40163, "code been used");
        }
        JsonObject user = null;
        for (JsonElement e : liveApi.weixinUsers()) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                user = e.getAsJsonObject();
            }
        }
        // WeChat rejects a code it never issued with an invalid-code error, but this stub signs in
        // a made-up user for it.
        if (user == null) {
            user = new JsonObject();
            user.addProperty("openid", "o" + code);
            user.addProperty("unionid", "u" + code);
            user.addProperty("nickname", code);
            user.addProperty("sex", 0);
            user.addProperty("province", "");
            user.addProperty("city", "");
            user.addProperty("country", "CN");
            user.addProperty("headimgurl", "{base}img/avatar.png");
        }
        usersByOpenid.put(user.get("openid").getAsString(), user);
        return tokens(user.get("openid").getAsString());
    }

    private JsonObject tokens(String openid) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, openid);
        expiries.put(access, StandIns.now() + TOKEN_LIFE_MS);
        refreshTokens.put(refresh, openid);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("expires_in", TOKEN_LIFE_MS / 1000);
        o.addProperty("refresh_token", refresh);
        o.addProperty("openid", openid);
        o.addProperty("scope", "snsapi_userinfo");
        o.addProperty("unionid", usersByOpenid.get(openid).get("unionid").getAsString());
        return o;
    }

    /** errcode 0 when the access token is live and belongs to the openid. */
    private JsonObject checkToken(String openid, String accessToken) {
        int errcode = tokenError(openid, accessToken);
        return errcode == 0 ? error(0, "ok") : error(errcode, errcode == 42001 ? "access_token expired" : "invalid credential");
    }

    private int tokenError(String openid, String accessToken) {
        String owner = accessToken == null ? null : accessTokens.get(accessToken);
        if (owner == null || !owner.equals(openid)) {
            return 40001;
        }
        return expiries.get(accessToken) < StandIns.now() ? 42001 : 0;
    }

    private JsonObject refresh(String refreshToken) {
        // Refresh tokens here never expire, whereas WeChat's last thirty days.
        String openid = refreshToken == null ? null : refreshTokens.get(refreshToken);
        if (openid == null) {
            return error(40030, "invalid refresh_token");
        }
        JsonObject o = tokens(openid);
        // the refresh token stays the same, as WeChat's does
        refreshTokens.remove(o.get("refresh_token").getAsString());
        o.addProperty("refresh_token", refreshToken);
        return o;
    }

    private JsonObject userInfo(String openid, String accessToken, String base) {
        int errcode = tokenError(openid, accessToken);
        if (errcode != 0) {
            return error(errcode, "invalid credential");
        }
        JsonObject user = usersByOpenid.get(openid);
        JsonObject o = new JsonObject();
        // WeChat's userinfo reply also carries a privilege list, but this stub sends only these
        // eight fields.
        for (String key : new String[]{"openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid"}) {
            o.add(key, LiveApi.substitute(user.get(key), base));
        }
        return o;
    }

    private static JsonObject error(int errcode, String errmsg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", errcode);
        o.addProperty("errmsg", errmsg);
        return o;
    }
}
