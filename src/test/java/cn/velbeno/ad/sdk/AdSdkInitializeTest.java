package cn.velbeno.ad.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.HandlerThread;

import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.helper.AdProvider;
import cn.velbeno.ad.sdk.helper.AdUtil;

import com.facebook.soloader.SoLoader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 18: AdSdk.initialize locates the device, stores switches, space config and schedules, and caches the materials. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitializeTest {
    private AdTestSupport support;

    @Before
    public void setUp() throws Exception {
        support = new AdTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
        // initialize's timers (report retry, refresh, clean-up) must not fire into later tests
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().matches("refreshAd|reportPlayedRecord|dataClean")) {
                ((HandlerThread) thread).quit();
            }
        }
    }

    @Test
    public void initializeStoresSchedulesAndCachesMaterials() throws Exception {
        final byte[] image = "screen saver image".getBytes("UTF-8");
        support.answers.put("ad.example/schedule/api/getIpInfo", AdTestSupport.json(
                "{\"code\":0,\"data\":{\"ip\":\"5.6.7.8\",\"region_id\":\"110000\",\"city_id\":\"110100\"}}"));
        support.answers.put("ad.example/switch/api/listSwitch", AdTestSupport.json(
                "{\"status\":0,\"switchList\":[{\"typeCode\":\"kankan\"}]}"));
        support.answers.put("ad.example/schedule/api/listAdSpace", AdTestSupport.json(
                "{\"status\":0,\"list\":[{\"spaceCode\":\"appScreenSaver\",\"turn\":2}],\"adVirSwitch\":{\"spaceCodeList\":[\"appBoot\"]}}"));
        support.answers.put("ad.example/schedule/api/listAllMaterial", AdTestSupport.json(
                "{\"status\":0,\"time\":" + System.currentTimeMillis() + ",\"appScreenSaver\":["
                        + AdTestSupport.schedule("appScreenSaver", "s18", "m18", 1280, "http://cdn.example/ss18.png",
                        AdTestSupport.md5(image), "http://ad.example/landing", 100, 0) + "]}"));
        support.answers.put("cdn.example/ss18.png", AdTestSupport.bytes(image));

        Application app = RuntimeEnvironment.getApplication();
        AdTestSupport.useApp(app);
        SoLoader.setInTestMode();
        AdSdk.initialize(app, "ch1", "model1", true, true);

        List<AdInfo> ads = AdTestSupport.await(() -> {
            List<AdInfo> list = AdProvider.getNextScreenSaverAds();
            return list.isEmpty() ? null : list;
        });
        assertEquals("m18", ads.get(0).getMaterialId());
        assertEquals("s18", ads.get(0).getScheduleId());
        assertArrayEquals(image, Files.readAllBytes(new File(ads.get(0).getFilePath()).toPath()));

        assertEquals("110000", AdSdk.config.getProCode());
        String schedules = support.find("GET ad.example/schedule/api/listAllMaterial");
        assertTrue(schedules, schedules.contains("regionId=110000") && schedules.contains("cityId=110100"));
        assertTrue(schedules, schedules.contains("appScreenSaver"));
        // the space config hands the boot space to Baidu, so its own schedules are not asked for
        assertFalse(schedules, schedules.contains("appBoot"));
        assertTrue(AdUtil.isKankanEnabled());
        assertFalse(AdUtil.isBaiduAdEnabled());
        assertEquals(2, AdUtil.getScreenSaverAdCount());
    }
}
