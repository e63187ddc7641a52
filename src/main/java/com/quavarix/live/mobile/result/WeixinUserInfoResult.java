/*
 * Parses a WeChat user-info response into a WeixinUser, undoing the ISO-8859-1 reading for text
 * fields. The body is read with each byte as one char. Province, city and country are turned back
 * into bytes and decoded as UTF-8, while the nickname goes through detectCharset first. Every
 * stored field except the avatar URL carries a label, so a sex value of 1 becomes "sex: 1".
 */
package com.quavarix.live.mobile.result;

import android.content.Context;
import android.util.Log;

import com.quavarix.live.mobile.bean.WeixinUser;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.velbeno.clientcommon.util.CommonUtils;
import org.json.JSONObject;

public class WeixinUserInfoResult extends BaseResult {
    private WeixinUser userInfo;

    public WeixinUserInfoResult(Context context) {
        super(context);
    }

    public WeixinUser getUserInfo() {
        return userInfo;
    }

    /**
     * 判断字符串编码方式，未找到时返回空字符串
     */
    private static String detectCharset(String str) {
        // Charsets are tried in array order, and the first whose encode-then-decode round trip
        // gives back the same string wins. A charset that throws is skipped.
        String charset = "";
        String[] charsetArray = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"};
        for (int i = 0, len = charsetArray.length; i < len; i++) {
            try {
                if (str.equals(new String(str.getBytes(charsetArray[i]), charsetArray[i]))) {
                    charset = charsetArray[i];
                    break;
                }
            } catch (Exception e) {
            }
        }
        return charset;
    }

    @Override
    protected boolean parseStream(InputStream response) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(response, "iso-8859-1"), 8);
        StringBuilder sb = new StringBuilder();
        String line = "";
        while ((line = reader.readLine()) != null) {
            sb.append(line + "\n");
        }
        String userData = sb.toString();
        Log.e("test", "weixin user info:" + userData);
        JSONObject json = new JSONObject(userData);
        String headImgUrl = null;
        String nickName = null;
        String sex = null;
        String province = null;
        String city = null;
        String country = null;
        // getString throws when a key is missing, so every one of these fields must be present or
        // the parse fails.
        headImgUrl = json.getString("headimgurl");
        String encoding = detectCharset(json.getString("nickname"));
        nickName = "nickname:" + new String(json.getString("nickname").getBytes(encoding), "utf-8");
        sex = "sex: " + json.getString("sex");
        // Reversing the ISO-8859-1 read gives back the sent bytes. A two-character Chinese name
        // sent as six UTF-8 bytes is read as six chars and comes back as two.
        province = "province: " + new String(json.getString("province").getBytes("iso-8859-1"), "utf-8");
        city = "city: " + new String(json.getString("city").getBytes("iso-8859-1"), "utf-8");
        country = "country: " + new String(json.getString("country").getBytes("iso-8859-1"), "utf-8");
        Log.d("WeixinUserInfoResult", "parseResponse Weixin Data success:" + nickName);
        Log.d("WeixinUserInfoResult", "parseResponse Weixin Data success:" + headImgUrl);

        userInfo = new WeixinUser();
        userInfo.setNickname(nickName);
        userInfo.setHeadImgUrl(headImgUrl);
        userInfo.setSex(sex);
        userInfo.setProvince(province);
        userInfo.setCity(city);
        userInfo.setCountry(country);
        CommonUtils.closeQuietly(response);
        CommonUtils.closeQuietly(reader);
        return true;
    }

}
