/*
 * Robolectric tests, on a 1280-pixel-wide screen, of the rules behind ad selection and cleanup.
 * They cover the per-schedule and daily play limits, a schedule whose material was replaced, the
 * choice of which material width to download for the screen, and how the cache cleaner treats old
 * play records and unused files.
 */
package cn.velbeno.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.helper.AdProvider;
import cn.velbeno.ad.sdk.helper.ConfigUtil;
import cn.velbeno.ad.sdk.task.CacheCleaner;
import cn.velbeno.ad.sdk.task.UpdateSchedulesTask;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the jobs rest on: play limits, the material size kept for the screen, the cache clean-up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class AdRulesTest {

    @Before
    public void setUp() throws Exception {
        AdTestSupport.useApp(RuntimeEnvironment.getApplication());
    }

    /**
     * Plays the first offered screen-saver ad the given number of times and returns what is
     * offered next.
     */
    private static List<AdInfo> play(int times) {
        for (int i = 0; i < times; i++) {
            AdProvider.playAd(AdProvider.getNextScreenSaverAds().get(0));
        }
        return AdProvider.getNextScreenSaverAds();
    }

    @Test
    public void scheduleLeavesOnceItsPlayLimitWindowIsFull() throws Exception {
        // With a fourth argument of 2, one play leaves the ad still offered and a second play
        // removes it.
        AdTestSupport.storeCached("appScreenSaver", "sLimit", "mLimit", 2, 0);
        assertEquals(1, play(1).size());
        assertTrue(play(1).isEmpty());
    }

    @Test
    public void aStoredScheduleWhoseMaterialChangedServesTheNewOne() throws Exception {
        // The same schedule is stored twice with different materials. Only the later material is
        // offered, and only once.
        AdTestSupport.storeCached("appScreenSaver", "sSwap", "mOld", 100, 0);
        AdTestSupport.storeCached("appScreenSaver", "sSwap", "mNew", 100, 0);
        List<AdInfo> ads = AdProvider.getNextScreenSaverAds();
        assertEquals(1, ads.size());
        assertEquals("mNew", ads.get(0).getMaterialId());
    }

    @Test
    public void materialLeavesOnceItsDailyDeliveryLimitIsPlayed() throws Exception {
        // With a daily limit of 3 under a roomy limit of 100, two plays leave the ad offered with
        // playCount 2, and the third play exhausts it.
        AdTestSupport.storeCached("appScreenSaver", "sDay", "mDay", 100, 3);
        List<AdInfo> left = play(2);
        assertEquals(2, left.get(0).getPlayCount());
        assertTrue(play(1).isEmpty());
    }

    @Test
    public void keepsTheSmallestMaterialThatCoversTheScreen() throws Exception {
        AdTestSupport support = new AdTestSupport();
        try {
            // The screen is 1280 wide. For m1 (720, 1280, 1920), 1280 is the smallest width that
            // covers it. No width of m2 (640, 720) covers it, so the widest one, 720, is kept. Of
            // the screen-saver defaults, both 1280 entries are kept and 1920 is dropped. boot_1280
            // belongs to a space that is not being updated.
            String[] urls = {"m1_720", "m1_1280", "m1_1920", "m2_640", "m2_720", "d_1280a", "d_1280b", "d_1920", "boot_1280"};
            for (String url : urls) {
                support.answers.put("cdn.example/" + url + ".png", AdTestSupport.bytes(url.getBytes("UTF-8")));
            }
            // schedule(...) returns JSON that ends in "}]}". Replacing that ending appends more
            // width variants of the same material to its list.
            String s1 = AdTestSupport.schedule("appScreenSaver", "s1", "m1", 1920, "http://cdn.example/m1_1920.png", null, "a", 9, 0)
                    .replace("}]}", "},{\"materialId\":\"m1\",\"width\":720,\"materialUrl\":\"http://cdn.example/m1_720.png\"},"
                            + "{\"materialId\":\"m1\",\"width\":1280,\"materialUrl\":\"http://cdn.example/m1_1280.png\"}]}");
            String s2 = AdTestSupport.schedule("appScreenSaver", "s2", "m2", 640, "http://cdn.example/m2_640.png", null, "a", 9, 0)
                    .replace("}]}", "},{\"materialId\":\"m2\",\"width\":720,\"materialUrl\":\"http://cdn.example/m2_720.png\"}]}");
            String defaults = "[{\"spaceCode\":\"appScreenSaver\",\"width\":1920,\"materialUrl\":\"http://cdn.example/d_1920.png\"},"
                    + "{\"spaceCode\":\"appScreenSaver\",\"width\":1280,\"materialUrl\":\"http://cdn.example/d_1280a.png\"},"
                    + "{\"spaceCode\":\"appScreenSaver\",\"width\":1280,\"materialUrl\":\"http://cdn.example/d_1280b.png\"},"
                    + "{\"spaceCode\":\"appBoot\",\"width\":1280,\"materialUrl\":\"http://cdn.example/boot_1280.png\"}]";
            // The listing returns both schedules and the default materials, with the "md5":"null"
            // entries removed from the schedule JSON first.
            support.answers.put("ad.example/schedule/api/listAllMaterial", AdTestSupport.json(
                    "{\"status\":0,\"appScreenSaver\":[" + s1.replace("\"md5\":\"null\",", "") + ","
                            + s2.replace("\"md5\":\"null\",", "") + "],\"defaultMaterial\":" + defaults + "}"));
            // Updates only the screen-saver space, synchronously.
            new UpdateSchedulesTask(Collections.singletonList("appScreenSaver")).run();

            for (String kept : new String[]{"m1_1280", "m2_720", "d_1280a", "d_1280b"}) {
                assertNotNull(kept, support.find("GET cdn.example/" + kept + ".png"));
            }
            for (String dropped : new String[]{"m1_720", "m1_1920", "m2_640", "d_1920", "boot_1280"}) {
                assertNull(dropped, support.find("GET cdn.example/" + dropped + ".png"));
            }
        } finally {
            support.close();
        }
    }

    @Test
    public void cleanerDropsExpiredReportsAndTrimsUnusedFilesOldestFirst() throws Exception {
        long now = System.currentTimeMillis();
        File used = AdTestSupport.storeCached("appScreenSaver", "sKeep", "mKeep", 100, 0);
        File older = new File(used.getParentFile(), "older");
        File newer = new File(used.getParentFile(), "newer");
        for (File file : new File[]{older, newer}) {
            RandomAccessFile sparse = new RandomAccessFile(file, "rw");
            // 60L << 20 is 60 MiB. Setting the length creates large files without writing their
            // contents.
            sparse.setLength(60L << 20);
            sparse.close();
        }
        older.setLastModified(now - 7200000L);
        newer.setLastModified(now - 3600000L);
        // used is the oldest file yet must survive, because a stored schedule still refers to it.
        // Of the two unused files, only the older one is removed.
        used.setLastModified(now - 9000000L);
        // Two play records, 31 days and 1 day old. Only the 1-day record, material m86400000, is
        // expected to remain.
        for (long age : new long[]{31L * 86400000L, 86400000L}) {
            AdInfo ad = new AdInfo();
            ad.setMaterialId("m" + age);
            ad.setScheduleId("s" + age);
            ad.setOrderNo("o");
            ad.setAdType("1");
            ad.setSpaceCode("appBoot");
            ad.setProCode("440000");
            ad.setCityCode("440300");
            ad.setPlayTime(now - age);
            AdDatabase.getInstance().insertAd(ad);
        }
        ConfigUtil.saveLastScheduleTime(AdSdk.application, now);

        new CacheCleaner().run();

        assertTrue(used.exists());
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, AdDatabase.getInstance().queryAdItems().size());
        assertEquals("m86400000", AdDatabase.getInstance().queryAdItems().get(0).getMaterialId());
    }
}
