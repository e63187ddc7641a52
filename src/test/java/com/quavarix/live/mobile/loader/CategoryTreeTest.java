/*
 * Builds CategoryLoadTask from category and channel JSON parsed with Gson and checks the tree it
 * produces. execute builds the live tab's list. That list puts a favourites category (100000) and
 * a current-province category (99995) in front of the server's categories, drops shopping (58)
 * unless its switch is on, moves sports (10000) to the end, and picks the channel to play with its
 * indices. load builds the assistant's list, which also adds a 99999 category and marks each
 * favourite. Favourites and preferences are written before each run because the task reads them
 * while it runs.
 */
package com.quavarix.live.mobile.loader;

import static com.quavarix.live.mobile.TestUtil.categoryIds;
import static com.quavarix.live.mobile.TestUtil.channelIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
 * The rules of the category tree: the live tab's (CategoryLoadTask.execute) and the assistant
 * programme list's (load).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTreeTest {

    /**
     * Sports comes first and shopping last in the input, so the output order shows both moves.
     */
    private static final String CATEGORIES = "[{\"id\":\"10000\",\"name\":\"体育\"},{\"id\":\"1\",\"name\":\"央视\"},"
            + "{\"id\":\"5\",\"name\":\"地方\"},{\"id\":\"58\",\"name\":\"购物\"}]";
    /**
     * Channel 2 is in both 央视 and sports, and channel 8 is in both shopping and 央视, so while
     * shopping is off channel 8 must vanish from 央视 too.
     */
    private static final String CHANNELS = "[{\"channelId\":\"1\",\"name\":\"CCTV-1\",\"cateIds\":\"1\"},"
            + "{\"channelId\":\"2\",\"name\":\"CCTV-5\",\"cateIds\":\"1,10000\"},"
            + "{\"channelId\":\"4\",\"name\":\"湖南卫视\",\"cateIds\":\"5\",\"provinceId\":\"430000\"},"
            + "{\"channelId\":\"6\",\"name\":\"北京卫视\",\"cateIds\":\"5\",\"provinceId\":\"110000\"},"
            + "{\"channelId\":\"8\",\"name\":\"购物\",\"cateIds\":\"58,1\"}]";

    /**
     * Wraps each parsed array in an ArrayList, which allows adding and removing, unlike the
     * fixed-size list from Arrays.asList.
     */
    private static CategoryLoadTask task(String categoryJson, String channelJson) {
        Gson gson = new Gson();
        List<Category> categories = new ArrayList<>(Arrays.asList(gson.fromJson(categoryJson, Category[].class)));
        List<Channel> channels = new ArrayList<>(Arrays.asList(gson.fromJson(channelJson, Channel[].class)));
        return new CategoryLoadTask(categories, channels);
    }

    private static CategoryLoadTask run() {
        CategoryLoadTask task = task(CATEGORIES, CHANNELS);
        task.execute();
        return task;
    }

    /**
     * An empty uid makes this a signed-out favourite, the kind counted when no user is stored.
     */
    private static void favourite(String channelId) {
        CollectionChannel favourite = new CollectionChannel();
        favourite.setChannelId(channelId);
        favourite.setUid("");
        favourite.save();
    }

    @Test
    public void specialCategoriesProvincesAndShopping() {
        // 430000 is the provinceId of 湖南卫视, so 湖南 becomes the current province instead of the
        // default.
        AppPrefs.setProvinceCodeInfo("430000");
        favourite("6");

        CategoryLoadTask task = run();
        List<Category> categories = task.getCategories();
        // Traced: 100000 and 99995 are put first, 1 and 5 keep their server order, 58 is dropped,
        // and 10000, first in the input, ends up last.
        assertEquals("[100000, 99995, 1, 5, 10000]", categoryIds(categories).toString());
        // Signed out, the favourites category holds the local favourites.
        assertEquals("[6]", channelIds(categories.get(0).getChannels()).toString());
        // The current province (湖南) is its own category and leads the regional one.
        assertEquals("湖南", categories.get(1).getName());
        assertEquals("[4]", channelIds(categories.get(1).getChannels()).toString());
        // In the regional category the current province's entry is moved to the front of its
        // provinces list.
        Province first = categories.get(3).getProvinces().get(0);
        assertEquals("430000", first.getId());
        // Shopping channels stay out of every category while the switch is off.
        assertEquals("[1, 2]", channelIds(categories.get(2).getChannels()).toString());
        // No last-watched id is stored here, so channel 1 is chosen.
        assertEquals("1", task.getCurrentChannel().getChannelId());

        AppPrefs.setShoppingChannelOpen("on");
        task = run();
        // With the switch on, 58 keeps its place before sports, and 央视 gets channel 8 back as its
        // third channel.
        assertEquals("[100000, 99995, 1, 5, 58, 10000]", categoryIds(task.getCategories()).toString());
        assertEquals("[1, 2, 8]", channelIds(task.getCategories().get(2).getChannels()).toString());
    }

    @Test
    public void lastWatchedChannelIsFoundOutsideTheProvinceCategory() {
        AppPrefs.setLastWatchChannelId("6");
        CategoryLoadTask task = run();
        // "6" is also in the province category (index 1, Beijing by default), which is skipped.
        assertEquals("6", task.getCurrentChannel().getChannelId());
        // 地方 is index 3, behind 100000, 99995 and 1, and channel 6 is its second channel, after 4.
        assertEquals(3, task.getCategoryIndex());
        assertEquals(1, task.getChannelIndex());

        // An unknown id falls back to the first channel of the first non-empty category (no
        // favourites here, so the province one).
        AppPrefs.setLastWatchChannelId("404");
        task = run();
        // Index 0, favourites, is empty, so index 1 is chosen; it holds only 北京卫视, channel 6.
        assertEquals(1, task.getCategoryIndex());
        assertEquals(0, task.getChannelIndex());
        assertEquals("6", task.getCurrentChannel().getChannelId());

        // Nothing to build: no categories or no channels leave no channel to play.
        CategoryLoadTask empty = new CategoryLoadTask(new ArrayList<Category>(), new ArrayList<Channel>());
        empty.execute();
        assertNull(empty.getCurrentChannel());
    }

    @Test
    public void aFavouritesCategorySentByTheServerGetsTheFavourites() {
        AppPrefs.setProvinceCodeInfo("430000");
        favourite("6");
        // The server already sends a 100000 category, so no second favourites category is added.
        CategoryLoadTask task = task("[{\"id\":\"100000\",\"name\":\"收藏\"},{\"id\":\"1\",\"name\":\"央视\"},"
                + "{\"id\":\"5\",\"name\":\"地方\"}]", CHANNELS);
        task.execute();
        List<Category> categories = task.getCategories();
        // The current province goes in front of the server's favourites category.
        assertEquals("[99995, 100000, 1, 5]", categoryIds(categories).toString());
        assertEquals("[4]", channelIds(categories.get(0).getChannels()).toString());
        assertEquals("[6]", channelIds(categories.get(1).getChannels()).toString());
    }

    @Test
    public void assistantTreeMarksAndSortsManyFavourites() {
        // 32 favourites whose sort orders tie in turn (0, 1, 2, 0, ...).
        StringBuilder channels = new StringBuilder("[");
        // i % 3 gives sort orders 0, 1 and 2 in turn across 32 channels, so orders 0 and 1 each
        // occur eleven times and order 2 ten times.
        for (int i = 0; i < 32; i++) {
            channels.append(i == 0 ? "" : ",").append("{\"channelId\":\"c").append(i)
                    .append("\",\"cateIds\":\"1\",\"sortOrder\":").append(i % 3).append("}");
            favourite("c" + i);
        }
        CategoryLoadTask task = task("[{\"id\":\"1\",\"name\":\"央视\"}]", channels.append("]").toString());
        // load, not execute, builds the assistant tree, which adds category 99999 after 1.
        task.load();
        List<Category> categories = task.getCategories();
        assertEquals("[100000, 99995, 1, 99999]", categoryIds(categories).toString());
        List<Channel> favourites = categories.get(0).getChannels();
        assertEquals(32, favourites.size());
        for (int i = 0; i < favourites.size(); i++) {
            assertTrue(favourites.get(i).isCollected());
            // Requires non-increasing sort orders; channels with equal orders may come in any
            // order.
            assertTrue(i == 0 || favourites.get(i - 1).getSortOrder() >= favourites.get(i).getSortOrder());
        }
        // Category 99999 at index 3 also holds all 32 channels.
        assertEquals(32, categories.get(3).getChannels().size());
    }
}
