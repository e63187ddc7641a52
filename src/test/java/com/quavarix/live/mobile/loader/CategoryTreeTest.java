package com.quavarix.live.mobile.loader;

import static com.quavarix.live.mobile.TestUtil.categoryIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.Location.Province;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the live tab's category tree (CategoryLoadTask.execute).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest {

    private static final String CATEGORIES = "[{\"id\":\"10000\",\"name\":\"体育\"},{\"id\":\"1\",\"name\":\"央视\"},"
            + "{\"id\":\"5\",\"name\":\"地方\"},{\"id\":\"58\",\"name\":\"购物\"}]";
    private static final String CHANNELS = "[{\"channelId\":\"1\",\"name\":\"CCTV-1\",\"cateIds\":\"1\"},"
            + "{\"channelId\":\"2\",\"name\":\"CCTV-5\",\"cateIds\":\"1,10000\"},"
            + "{\"channelId\":\"4\",\"name\":\"湖南卫视\",\"cateIds\":\"5\",\"provinceId\":\"430000\"},"
            + "{\"channelId\":\"6\",\"name\":\"北京卫视\",\"cateIds\":\"5\",\"provinceId\":\"110000\"},"
            + "{\"channelId\":\"8\",\"name\":\"购物\",\"cateIds\":\"58,1\"}]";

    private static CategoryLoadTask run() {
        Gson gson = new Gson();
        List<Category> categories = new ArrayList<>(Arrays.asList(gson.fromJson(CATEGORIES, Category[].class)));
        List<Channel> channels = new ArrayList<>(Arrays.asList(gson.fromJson(CHANNELS, Channel[].class)));
        CategoryLoadTask task = new CategoryLoadTask(categories, channels);
        task.execute();
        return task;
    }

    private static List<String> channelIds(List<Channel> channels) {
        List<String> ids = new ArrayList<>();
        for (Channel channel : channels) {
            ids.add(channel.getChannelId());
        }
        return ids;
    }

    @Test
    public void specialCategoriesProvincesAndShopping() {
        AppPrefs.setProvinceCodeInfo("430000");
        CollectionChannel favourite = new CollectionChannel();
        favourite.setChannelId("6");
        favourite.setChannelName("北京卫视");
        favourite.setUid("");
        favourite.save();

        CategoryLoadTask task = run();
        List<Category> categories = task.getCategories();
        assertEquals("[100000, 99995, 1, 5, 10000]", categoryIds(categories).toString());
        // Signed out, the favourites category holds the local favourites.
        assertEquals("[6]", channelIds(categories.get(0).getChannels()).toString());
        // The current province (湖南) is its own category and leads the regional one.
        assertEquals("湖南", categories.get(1).getName());
        assertEquals("[4]", channelIds(categories.get(1).getChannels()).toString());
        Province first = categories.get(3).getProvinces().get(0);
        assertEquals("430000", first.getId());
        // Shopping channels stay out of every category while the switch is off.
        assertEquals("[1, 2]", channelIds(categories.get(2).getChannels()).toString());
        assertEquals("1", task.getCurrentChannel().getChannelId());

        AppPrefs.setShoppingChannelOpen("on");
        task = run();
        assertEquals("[100000, 99995, 1, 5, 58, 10000]", categoryIds(task.getCategories()).toString());
        assertEquals("[1, 2, 8]", channelIds(task.getCategories().get(2).getChannels()).toString());
    }

    @Test
    public void lastWatchedChannelIsFoundOutsideTheProvinceCategory() {
        AppPrefs.setLastWatchChannelId("6");
        CategoryLoadTask task = run();
        // "6" is also in the province category (index 1, Beijing by default), which is skipped.
        assertEquals("6", task.getCurrentChannel().getChannelId());
        assertEquals(3, task.getCategoryIndex());
        assertEquals(1, task.getChannelIndex());

        // An unknown id falls back to the first channel of the first non-empty category (no
        // favourites here, so the province one).
        AppPrefs.setLastWatchChannelId("404");
        task = run();
        assertEquals(1, task.getCategoryIndex());
        assertEquals(0, task.getChannelIndex());
        assertEquals("6", task.getCurrentChannel().getChannelId());

        // Nothing to build: no categories or no channels leave no channel to play.
        CategoryLoadTask empty = new CategoryLoadTask(new ArrayList<Category>(), new ArrayList<Channel>());
        empty.execute();
        assertNull(empty.getCurrentChannel());
    }
}
