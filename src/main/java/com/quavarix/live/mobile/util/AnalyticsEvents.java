/*
 * Reports user taps to the MobclickAgent analytics SDK as custom events, each with one string
 * attribute. Every method builds a fresh single-entry map and passes the App singleton as the
 * context, so App must be initialized before any call.
 */
package com.quavarix.live.mobile.util;

import com.quavarix.live.mobile.App;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {

    /**
     * Event id "1001" carries the tapped button's label under btn_name; a null name is stored as a
     * null map value, which HashMap allows.
     */
    public static void onButtonClick(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("btn_name", name);
        MobclickAgent.onEvent(App.getInstance(), "1001", map);
    }

    public static void onChannelClick(String channel) {
        Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        MobclickAgent.onEvent(App.getInstance(), "1002", map);
    }

    public static void onCategoryClick(String category) {
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        // This method and onLocationClick use readable event ids, while the two methods above use
        // numeric ones.
        MobclickAgent.onEvent(App.getInstance(), "category_click", map);
    }

    public static void onLocationClick(String location) {
        Map<String, String> map = new HashMap<>();
        map.put("location", location);
        MobclickAgent.onEvent(App.getInstance(), "location_click", map);
    }

}
