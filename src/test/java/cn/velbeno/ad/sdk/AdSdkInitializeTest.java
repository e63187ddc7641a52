package cn.velbeno.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.view.ViewGroup;

import cn.velbeno.ad.sdk.activity.AdScreenSaverActivity;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.database.AdDatabase;
import cn.velbeno.ad.sdk.helper.AdProvider;
import cn.velbeno.ad.sdk.helper.AdUtil;

import com.facebook.soloader.SoLoader;
import com.quavarix.live.standin.StandIns;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example as it runs, against the stand-in servers: initialize locates the device,
 * stores the switches, the ad-space config and the schedules, caches the materials and the Baidu
 * materials (protobuf), and the screen saver then shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkInitializeTest {

    @After
    public void tearDown() throws Exception {
        AdTestSupport.drainQueue();
        // initialize's timers (report retry, refresh, clean-up) must not fire into later tests
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().matches("refreshAd|reportPlayedRecord|dataClean")) {
                ((HandlerThread) thread).quit();
            }
        }
    }

    @Test
    public void readmeExampleFetchesCachesAndShowsTheAds() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        AdTestSupport.useApp(app);
        SoLoader.setInTestMode();
        Context context = app;

        // the README's example
        AdSdk.initialize(app, "channel-id", "model-id", true, true);
        AdTestSupport.await(() -> {
            List<String> paths = AdDatabase.getInstance().queryScheduleCachePaths();
            return paths != null && paths.toString().contains("mipt_ad");
        });
        Intent intent = new Intent(context, AdScreenSaverActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        assertNotNull(AdSdk.config.getProCode());
        assertTrue(AdUtil.isBaiduAdEnabled());
        assertTrue(AdUtil.isScreenSaverMode());
        assertEquals(2, AdUtil.getScreenSaverAdCount());

        AdScreenSaverActivity activity = Robolectric.buildActivity(AdScreenSaverActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String shown = (String) layout.getChildAt(0).getTag();
        assertTrue(shown, new File(shown).exists());

        // the screen saver asked Baidu for its slot: the protobuf answer's materials are cached
        AdInfo baidu = AdTestSupport.await(() -> AdDatabase.getInstance().findBaiduMaterial("JS4NsAWtj"));
        assertEquals(1, baidu.getAdSourceType());
        assertTrue(new File(baidu.getFilePath()).exists());
        assertTrue(baidu.getReportUrl(), baidu.getReportUrl().startsWith("https://jpad.baidu.com/track/"));
        List<AdInfo> next = AdProvider.getNextScreenSaverAds();
        assertEquals(0, next.get(0).getAdSourceType());
        assertEquals(1, next.get(next.size() - 1).getAdSourceType());

        // once no cached file matches its md5, the slot has no stored material
        AdTestSupport.drainQueue();
        for (String path : AdDatabase.getInstance().queryBaiduCachePaths()) {
            if (new File(path).exists()) {
                Files.write(new File(path).toPath(), new byte[]{1});
            }
        }
        assertNull(AdDatabase.getInstance().findBaiduMaterial("JS4NsAWtj"));
    }
}
