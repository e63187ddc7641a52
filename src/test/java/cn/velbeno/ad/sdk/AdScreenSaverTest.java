/*
 * Runs the screen-saver flow in Robolectric against a MockWebServer that AdTestSupport sets up for
 * each test. Each test puts canned answers for the schedule list and the material files into the
 * support's answer map. It then runs UpdateSchedulesTask for the appScreenSaver space to fetch and
 * cache them, and checks what the SDK serves. setUp needs useApp before any SDK call, so the
 * database singleton is reset and the config is located. Fresco's loader goes into test mode
 * before Fresco starts, and tearDown closes the support so the next test starts fresh.
 */
package cn.velbeno.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.velbeno.ad.sdk.activity.AdScreenSaverActivity;
import cn.velbeno.ad.sdk.activity.WebAdActivity;
import cn.velbeno.ad.sdk.bean.AdInfo;
import cn.velbeno.ad.sdk.helper.AdProvider;
import cn.velbeno.ad.sdk.task.UpdateSchedulesTask;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.velbeno.clientcommon.prefs.PrefsManager;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screen saver shows a cached ad, records its play, and OK opens the ad's page. */
@RunWith(RobolectricTestRunner.class)
public class AdScreenSaverTest {
    /**
     * Created anew for each test, so each test gets its own server, answer map and request log.
     */
    private AdTestSupport support;

    @Before
    public void setUp() throws Exception {
        // Constructing it starts the server and points the JVM's http proxy at it, before the SDK
        // makes any request.
        support = new AdTestSupport();
        Application app = RuntimeEnvironment.getApplication();
        // Resets the AdDatabase singleton and the SDK config before anything opens the database,
        // so no ads from an earlier test remain.
        AdTestSupport.useApp(app);
        // The native loader must be in test mode before Fresco.initialize runs on the next line.
        SoLoader.setInTestMode();
        Fresco.initialize(app);
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    @Test
    public void showsCachedAdAndOpensIt() throws Exception {
        // The md5 in the schedule is computed from these same bytes, so the file served for the
        // material URL matches its checksum.
        byte[] image = "saver image 19".getBytes("UTF-8");
        // Keys are host and path with no scheme or query, the same form the dispatcher builds for
        // its lookup.
        support.answers.put("ad.example/schedule/api/listAllMaterial", AdTestSupport.json("{\"status\":0,\"appScreenSaver\":["
                + AdTestSupport.schedule("appScreenSaver", "s19", "m19", 1920, "http://cdn.example/ss19.png",
                AdTestSupport.md5(image), "http://ad.example/landing19", 100, 0) + "]}"));
        support.answers.put("cdn.example/ss19.png", AdTestSupport.bytes(image));
        // Called directly on the test thread instead of being queued, so the schedule fetch runs
        // before the activity is built.
        new UpdateSchedulesTask(Collections.singletonList("appScreenSaver")).run();

        // setup drives the activity through create, start and resume, so the saver has laid out
        // its ad.
        ActivityController<AdScreenSaverActivity> controller = Robolectric.buildActivity(AdScreenSaverActivity.class).setup();
        AdScreenSaverActivity activity = controller.get();
        ViewGroup layout = (ViewGroup) activity.findViewById(android.R.id.content);
        // The content view's first child is the saver's layout, and that layout's first child
        // carries the shown file's path as its tag.
        String shown = (String) ((ViewGroup) layout.getChildAt(0)).getChildAt(0).getTag();
        // The path should end in the material's .png name and lie under the mipt_ad cache
        // directory; the message shows the path on failure.
        assertTrue(shown, shown.endsWith(".png") && shown.contains("mipt_ad"));

        // the play was recorded: the ad now counts one play today
        List<AdInfo> ads = AdProvider.getNextScreenSaverAds();
        // Only one schedule was served, so the first ad is this one, and one showing raised its
        // count from 0 to 1.
        assertEquals(1, ads.get(0).getPlayCount());

        // ENTER is the OK key here; it should hand the ad's action URL to WebAdActivity as the
        // web_url extra.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAdActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://ad.example/landing19", started.getStringExtra("web_url"));
        // The saver finishes itself once the landing page is opened.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTurnHoldsNoMoreAdsThanConfigured() throws Exception {
        // All three schedules and the default material share one image and one md5, so every
        // download passes its check.
        byte[] image = "saver image".getBytes("UTF-8");
        String md5 = AdTestSupport.md5(image);
        StringBuilder body = new StringBuilder("{\"status\":0,\"appScreenSaver\":[");
        for (String id : new String[]{"a", "b", "c"}) {
            support.answers.put("cdn.example/" + id + ".png", AdTestSupport.bytes(image));
            // Builds a comma-separated JSON array: only the first element, a, gets no leading
            // comma, giving [a,b,c]; each has an empty action and a limit count of 100.
            body.append(id.equals("a") ? "" : ",").append(AdTestSupport.schedule("appScreenSaver", "s" + id, "m" + id, 1920,
                    "http://cdn.example/" + id + ".png", md5, "", 100, 0));
        }
        support.answers.put("cdn.example/default.png", AdTestSupport.bytes(image));
        // The default material sits beside the three schedules, so four materials are cached in
        // all.
        body.append("],\"defaultMaterial\":[{\"width\":1920,\"materialUrl\":\"http://cdn.example/default.png\",\"md5\":\"" + md5
                + "\",\"spaceCode\":\"appScreenSaver\"}]}");
        support.answers.put("ad.example/schedule/api/listAllMaterial", AdTestSupport.json(body.toString()));
        new UpdateSchedulesTask(Collections.singletonList("appScreenSaver")).run();
        // Set after the update has run, so 3 is the turn size in place when the next turn is
        // built.
        PrefsManager.getInstance(AdSdk.application).put(0, "com.velbeno.ad.sdk.pref_space_turn_appScreenSaver", 3);

        // More materials are cached than the turn size, yet the turn holds exactly 3.
        assertEquals(3, AdProvider.getNextScreenSaverAds().size());
    }
}
