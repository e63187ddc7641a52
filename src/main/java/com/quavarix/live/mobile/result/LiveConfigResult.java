/*
 * Mirrors five parts of the app configuration response into the LiveConfiguration key-value table.
 * parseResponse stores the response, and prepareData then runs one save method per key: adConfig,
 * contactUs, toastTips, p2pSwitch and customChannel2. Each method follows the same rule: when the
 * value is missing or empty, the row for that key is deleted; otherwise the existing row is
 * updated or a new one is saved, so these methods never add a second row for a key. Each write is
 * its own statement, with no shared transaction.
 */
package com.quavarix.live.mobile.result;

import android.content.Context;
import android.text.TextUtils;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.AppConfigData;
import com.quavarix.live.mobile.db.LiveConfiguration;
import com.quavarix.live.mobile.db.LiveConfigurationAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class LiveConfigResult extends BaseJsonResult<AppConfigData> {

    private AppConfigData config;

    public LiveConfigResult(Context context) {
        super(context);
    }

    /**
     * The list is stored as its toString text, bracketed and comma-separated as for any Java List,
     * such as "[x, y]" for two items. The format of each item comes from ContactItem.toString.
     */
    private void saveContactUs() {

        List<AppConfigData.ContactItem> contactUs = config.getContactUs();

        if (contactUs == null || contactUs.size() == 0) {
            //删除联系方式
            SQLite.delete().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("contactUs")).execute();
        } else {
            LiveConfiguration value = SQLite.select().from(LiveConfiguration.class)
                    .where(LiveConfigurationAdapter.KEY.eq("contactUs")).querySingle();
            if (value != null) {
                value.setValue(contactUs.toString());
                value.update();
            } else {
                LiveConfiguration conf = new LiveConfiguration();
                conf.setKey("contactUs");
                conf.setValue(contactUs.toString());
                conf.save();
            }
        }
    }

    /**
     * Only the picture URL is kept. A config whose URL is empty counts as absent and clears the
     * row.
     */
    private void saveAdConfig() {

        AppConfigData.AdConfig adConfig = config.getAdConfig();

        if (adConfig == null || TextUtils.isEmpty(adConfig.getPicUrl())) {
            //删除广告配置
            SQLite.delete().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("adConfig")).execute();
        } else {
            LiveConfiguration value = SQLite.select().from(LiveConfiguration.class)
                    .where(LiveConfigurationAdapter.KEY.eq("adConfig")).querySingle();
            if (value == null) {
                LiveConfiguration conf = new LiveConfiguration();
                conf.setKey("adConfig");
                conf.setValue(adConfig.getPicUrl());
                conf.save();
            } else {
                value.setValue(adConfig.getPicUrl());
                value.update();
            }
        }
    }

    /**
     * Only the URL is kept; a null config or an empty URL deletes the row.
     */
    private void saveToastTips() {

        AppConfigData.ToastConfig toastConfig = config.getToastTips();

        if (toastConfig == null || TextUtils.isEmpty(toastConfig.getUrl())) {
            //删除提示配置
            SQLite.delete().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("toastTips")).execute();
        } else {
            LiveConfiguration value = SQLite.select().from(LiveConfiguration.class)
                    .where(LiveConfigurationAdapter.KEY.eq("toastTips")).querySingle();
            if (value == null) {
                LiveConfiguration conf = new LiveConfiguration();
                conf.setKey("toastTips");
                conf.setValue(toastConfig.getUrl());
                conf.save();
            } else {
                value.setValue(toastConfig.getUrl());
                value.update();
            }
        }
    }

    /**
     * The raw string is stored as it is; null or empty deletes the row.
     */
    private void saveP2pSwitch() {
        String p2pSwitch = config.getP2pSwitch();
        if (TextUtils.isEmpty(p2pSwitch)) {
            //删除p2p开关
            SQLite.delete().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("p2pSwitch")).execute();
        } else {
            LiveConfiguration value = SQLite.select().from(LiveConfiguration.class)
                    .where(LiveConfigurationAdapter.KEY.eq("p2pSwitch")).querySingle();
            if (value == null) {
                LiveConfiguration conf = new LiveConfiguration();
                conf.setKey("p2pSwitch");
                conf.setValue(p2pSwitch);
                conf.save();
            } else {
                value.setValue(p2pSwitch);
                value.update();
            }
        }
    }

    private void saveCustomChannel() {
        // Read from getCustomChannel2 and saved under the key "customChannel2".
        String customChannel = config.getCustomChannel2();
        if (TextUtils.isEmpty(customChannel)) {
            //删除自定义频道配置
            SQLite.delete().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq("customChannel2")).execute();
        } else {
            LiveConfiguration value = SQLite.select().from(LiveConfiguration.class)
                    .where(LiveConfigurationAdapter.KEY.eq("customChannel2")).querySingle();
            if (value == null) {
                LiveConfiguration conf = new LiveConfiguration();
                conf.setKey("customChannel2");
                conf.setValue(customChannel);
                conf.save();
            } else {
                value.setValue(customChannel);
                value.update();
            }
        }
    }

    /**
     * Depends on config having been set by parseResponse. The five saves touch different keys, so
     * they do not depend on one another.
     */
    @Override
    protected boolean prepareData() {
        saveAdConfig();
        saveContactUs();
        saveToastTips();
        saveP2pSwitch();
        saveCustomChannel();
        return true;
    }

    @Override
    protected boolean parseResponse(AppConfigData response) throws Exception {
        this.config = response;
        return true;
    }

    /**
     * Returns the response object as parsed, not the stored rows.
     */
    public AppConfigData getConfig() {
        return config;
    }
}
