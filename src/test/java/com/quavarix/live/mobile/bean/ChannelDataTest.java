package com.quavarix.live.mobile.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.List;

/**
 * The channel list as the bundled asset gives it, its parcelled cache, and the play URL rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDataTest {

    private static <T> T readAsset(String name, Class<T> type) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(name), "utf-8")) {
            return new Gson().fromJson(reader, type);
        }
    }

    @Test
    public void assetChannelListSurvivesTheParcelCache() throws Exception {
        BaseChannelsResultData data = readAsset("base_channel_data.json", BaseChannelsResultData.class);
        assertEquals(0, data.getStatus());
        assertTrue(data.getCategoryList().size() > 0);

        byte[] bytes;
        Parcel out = Parcel.obtain();
        new CategoryChannelCacheData(data.getCategoryList(), data.getChannelList()).writeToParcel(out, 0);
        bytes = out.marshall();
        out.recycle();
        Parcel in = Parcel.obtain();
        in.unmarshall(bytes, 0, bytes.length);
        in.setDataPosition(0);
        CategoryChannelCacheData cache = CategoryChannelCacheData.CREATOR.createFromParcel(in);
        in.recycle();

        List<Category> categories = cache.getCategories();
        assertEquals(data.getCategoryList().size(), categories.size());
        for (int i = 0; i < categories.size(); i++) {
            Category expected = data.getCategoryList().get(i);
            assertEquals(expected.getId(), categories.get(i).getId());
            assertEquals(expected.getName(), categories.get(i).getName());
            assertEquals(expected.getType(), categories.get(i).getType());
            assertEquals(expected.getSortOrder(), categories.get(i).getSortOrder());
        }
        List<Channel> channels = cache.getChannels();
        assertEquals(data.getChannelList().size(), channels.size());
        for (int i = 0; i < channels.size(); i++) {
            Channel expected = data.getChannelList().get(i);
            assertEquals(expected.getChannelId(), channels.get(i).getId());
            assertEquals(expected.getName(), channels.get(i).getChannelName());
            assertEquals(expected.getCateIds(), channels.get(i).getCateIds());
            assertEquals(expected.getProvinceId(), channels.get(i).getProvinceId());
            assertEquals(expected.getSortOrder(), channels.get(i).getSortOrder());
        }
    }

    @Test
    public void provincesOfTheAssetGroupTheRegionalChannels() throws Exception {
        Location location = readAsset("provinces.json", Location.class);
        Location.Province beijing = location.getProvinces().get(0);
        assertEquals("110000", beijing.getId());

        BaseChannelsResultData data = readAsset("base_channel_data.json", BaseChannelsResultData.class);
        boolean regional = false;
        for (Channel channel : data.getChannelList()) {
            regional |= "110000".equals(channel.getProvinceId());
        }
        assertTrue(regional);

        // The regional category keeps its channels when it is given its provinces.
        Category category = new Category();
        category.setChannels(data.getChannelList());
        assertNull(category.getProvinces());
        category.setChannels(location.getProvinces());
        assertEquals(location.getProvinces().size(), category.getProvinces().size());
        assertEquals(data.getChannelList(), category.getChannels());
    }

    private static LiveSource source(String url) {
        return new Gson().fromJson("{\"url\":\"" + url + "\"}", LiveSource.class);
    }

    @Test
    public void playableUrlDecodesOnlyUrlsWithoutAKnownScheme() {
        assertEquals("http://host/live.m3u8", source("http://host/live.m3u8").getPlayableUrl());
        assertEquals("p2p://abc", source("p2p://abc").getPlayableUrl());
        assertEquals("kds://abc", source("kds://abc").getPlayableUrl());
        String encoded = Base64.encodeToString("rtmp://host/live".getBytes(), Base64.NO_WRAP);
        assertEquals("rtmp://host/live", source(encoded).getPlayableUrl());
        assertEquals("", source("not*base64").getPlayableUrl());
    }
}
