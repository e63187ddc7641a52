/*
 * Loads the channel and category lists, preferring a parcel-encoded cache file in app storage and
 * falling back to a JSON asset bundled with the app. getCachedData tries loadChannelDataFromFile
 * first and returns its result when it is not null. Otherwise it clears the stored
 * channel-and-classes version and parses the asset with Gson. A cached result is accepted only
 * when its category list is non-empty with no null entries and its channel list is non-empty. A
 * null category entry also deletes the cache file.
 */
package com.solvomex.assistant.channel;

import android.os.Parcel;
import android.util.Log;

import com.google.gson.Gson;
import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.BaseChannelsResultData;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.CategoryChannelCacheData;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.FileUtils;
import com.quavarix.live.mobile.util.ListUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ChannelDataLoader {
    public static synchronized BaseChannelsResultData getCachedData() throws IOException {

        BaseChannelsResultData channelsResultsData = null;

        channelsResultsData = loadChannelDataFromFile();

        if (null != channelsResultsData) {
            return channelsResultsData;
        }

        // Reached when the cache file is missing or rejected, so the stored version is cleared
        // just before the asset is used.
        AppPrefs.setChannelAndClassesVersion("");

        channelsResultsData = loadChannelDataFromAsset();

        return channelsResultsData;

    }

    /**
     * Scans until the first null entry, deletes the cache file at that point and reports false, so
     * the rejected file is removed.
     */
    private static boolean isCategoryListValid(List<Category> categories) {

        if (ListUtils.isEmpty(categories)) {
            return false;
        }

        for (Category category : categories) {
            if (category == null) {
                FileUtils.deleteFile(App.getContext(), "channel_data.json");
                return false;
            }
        }

        return true;
    }

    private static BaseChannelsResultData loadChannelDataFromAsset() throws IOException {

        Log.i("TAG", "-= load local channel data from asset.");
        InputStream inputStream = null;
        BaseChannelsResultData baseChannelsResultData = null;

        try {
            // An IOException from opening or reading the asset is printed and null is returned.
            // Only the close in finally can throw out of this method.
            inputStream = App.getContext().getAssets().open("base_channel_data_assistant_ver.json");
            baseChannelsResultData = new Gson().fromJson(new InputStreamReader(inputStream, "utf-8"), BaseChannelsResultData.class);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        return baseChannelsResultData;
    }

    private static BaseChannelsResultData loadChannelDataFromFile() {

        byte[] data = FileUtils.readBytes(App.getContext(), "channel_data.json");

        // A null byte array means no cache file could be read, so the caller falls back to the
        // asset.
        if (data == null) return null;

        Log.i("TAG", "-= load local channel data from file dir.");
        Parcel parcel = FileUtils.toParcel(data);

        CategoryChannelCacheData cacheData = CategoryChannelCacheData.CREATOR.createFromParcel(parcel);

        if (cacheData == null) return null;

        BaseChannelsResultData baseChannelsResultData = null;

        // When either list fails its check, null is returned and getCachedData falls back to the
        // asset.
        if (isCategoryListValid(cacheData.getCategories()) && !ListUtils.isEmpty(cacheData.getChannels())) {

            baseChannelsResultData = new BaseChannelsResultData();
            // Status 0 is the value the callers in this package treat as success.
            baseChannelsResultData.setStatus(0);
            baseChannelsResultData.setCategories(cacheData.getCategories());
            baseChannelsResultData.setChannels(cacheData.getChannels());
        }


        return baseChannelsResultData;
    }
}
