package com.quavarix.live.mobile.presenter;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.TestUtil;
import com.quavarix.live.mobile.activity.ContactActivity;
import com.quavarix.live.mobile.bean.VersionInfo;
import com.quavarix.live.mobile.contract.PlayCheckView;
import com.quavarix.live.mobile.db.LiveConfiguration;
import com.quavarix.live.mobile.db.LiveConfigurationAdapter;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.solvomex.assistant.R;
import com.velbeno.clientcommon.prefs.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start-up checks LoadingActivity runs (PlayCheckPresenter over AssistantModel), against the
 * stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpChecksTest {

    /**
     * Keeps the two listener callbacks in fields the tests poll; upgrade and bundle stay null and
     * adLoaded false until the matching callback runs.
     */
    static class View implements PlayCheckView.PlayCheckListener {
        VersionInfo upgrade;
        Bundle bundle;
        boolean adLoaded;

        @Override
        public void showUpgradeDialog(VersionInfo versionInfo) {
            upgrade = versionInfo;
        }

        @Override
        public void loadAd(Bundle bundle) {
            this.bundle = bundle;
            adLoaded = true;
        }
    }

    @Before
    public void setUp() {
        // Started before every test so each presenter call has servers to answer it.
        StandIns.start();
    }

    /**
     * Returns the single row whose key matches, or null while the config has not been stored yet;
     * the waits below rely on that null.
     */
    private static LiveConfiguration config(String key) {
        return SQLite.select().from(LiveConfiguration.class).where(LiveConfigurationAdapter.KEY.eq(key)).querySingle();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndConfigIsMirrored() {
        View view = new View();
        PlayCheckPresenter presenter = new PlayCheckPresenter();
        presenter.attachView(view);
        presenter.loadUserInfo();
        // Waits for either outcome, so the wait also ends if the ad path runs instead of the
        // upgrade path.
        await(() -> view.upgrade != null || view.adLoaded);

        // The stand-in offers version 2 to this version 1 client: a forced update.
        assertEquals("1.1", view.upgrade.getVersionName());
        assertTrue(view.upgrade.isForceUpdate());
        assertEquals(2, (int) PrefsManager.getInstance(App.getInstance()).get(0, "prefs_new_version_code", 0));
        assertTrue(view.upgrade.getApkUrl().endsWith("/download/live-1.1.apk"));

        // The remote config lands in LiveConfiguration, the switches in the prefs.
        await(() -> config("customChannel2") != null && AppPrefs.isShoppingChannelOpen());
        assertTrue(config("adConfig").getValue().endsWith("/img/config-ad.png"));
        assertEquals("on", config("p2pSwitch").getValue());
        assertEquals("1", LiveConfiguration.getCustomChannel2());
        // The contact screen lists the contacts stored with the config.
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals("客服邮箱：service@live.example\n客服电话：400-000-0000",
                TestUtil.text(contact.getWindow().getDecorView(), R.id.contact_info));
    }

    @Test
    public void playCheckKeepsPlayClosedToASignedOutUser() {
        View view = new View();
        PlayCheckPresenter presenter = new PlayCheckPresenter();
        presenter.attachView(view);
        presenter.checkPlayPermission();
        // The play bundle is null until the check finishes, so its presence ends the wait.
        await(() -> presenter.getPlayBundle() != null);

        // The stand-in's master switch is off and its second switch on: with no one signed in, no play.
        assertFalse(presenter.getPlayBundle().getBoolean("can_play", true));
        // The guide flag is absent altogether, not merely false.
        assertTrue(!presenter.getPlayBundle().containsKey("need_show_guide_dialog"));
        // The forced update wins over the play result.
        assertEquals("1.1", view.upgrade.getVersionName());
        // loadAd was never called, so bundle is still null.
        assertNull(view.bundle);
    }
}
