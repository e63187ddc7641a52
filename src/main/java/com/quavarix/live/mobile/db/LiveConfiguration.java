/*
 * Reads named settings from the LiveConfiguration key-value table. Each static helper queries a
 * single row whose key column equals a fixed string, and then interprets that row's value column.
 */
package com.quavarix.live.mobile.db;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class LiveConfiguration extends BaseModel {
    /**
     * Returns true unless a matching row exists whose value equals false, ignoring case. For
     * example, no row, a null value, an empty value or "no" each give true, while "FALSE" gives
     * false.
     */
    public static boolean isTrafficWarnEnabled() {
        LiveConfiguration configuration = SQLite.select().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("TRAFFIC_PLAY_NO_WARN")).querySingle();
        return configuration == null || TextUtils.isEmpty(configuration.getValue()) || !configuration.getValue().equalsIgnoreCase("false");
    }

    public static String getContactUs() {
        LiveConfiguration configuration = SQLite.select().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("contactUs")).querySingle();
        // With no matching row this returns the empty string. A row whose value column is null
        // returns null instead.
        if (configuration == null) return "";
        return configuration.getValue();
    }

    public static String getCustomChannel2() {
        LiveConfiguration configuration = SQLite.select().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("customChannel2")).querySingle();
        // Works like getContactUs with the customChannel2 key: empty string for no row, and the
        // stored value, possibly null, otherwise.
        if (configuration == null) return "";
        return configuration.getValue();
    }

    private int id;
    private String key;
    private String value;
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
