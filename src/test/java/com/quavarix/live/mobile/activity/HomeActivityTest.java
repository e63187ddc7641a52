package com.quavarix.live.mobile.activity;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.fragment.DescoverFragment;
import com.quavarix.live.mobile.fragment.LiveFragment;
import com.quavarix.live.mobile.fragment.MineFragment;
import com.quavarix.live.mobile.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen's tabs, privacy consent, subscribe guide, and the second back press that exits. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Returns the one visible tab fragment, or null if none is visible; fails if two are visible.
     */
    private static Fragment shown(HomeActivity activity) {
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The privacy and guide dialogs are fragments too, so they are skipped.
            if (!(fragment instanceof DialogFragment) && !fragment.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = fragment;
            }
        }
        return visible;
    }

    private static boolean back(HomeActivity activity) {
        // Returns onKeyDown's result; a first press that only warns returns false.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void consentThenGuideThenTabs() {
        // Consent is cleared, so the privacy dialog shows at start.
        AppPrefs.setAgreePrivacy(false);
        HomeScreen home = HomeScreen.start(HomeActivity.class, true, true, ConnectivityManager.TYPE_WIFI);
        HomeActivity activity = home.activity;
        // The TvBus service is bound for as long as the home screen lives.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacyNoticeDialog");
        assertNotNull(privacy);
        privacy.getView().findViewById(R.id.privacy_define_btn).performClick();
        // Runs the work the click posted, including the fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.isAgreePrivacy());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("privacyNoticeDialog"));
        // need_show_guide_dialog: the guide to the official account follows the consent.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("guide"));

        // All three tabs are added at start, the live tab last (on top) and selected.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof LiveFragment);
        assertTrue(activity.findViewById(R.id.live_btn).isSelected());
        activity.findViewById(R.id.descover_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof DescoverFragment);
        assertTrue(activity.findViewById(R.id.descover_btn).isSelected());
        assertFalse(activity.findViewById(R.id.live_btn).isSelected());
        activity.findViewById(R.id.mine_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MineFragment);

        // Another screen opens a tab by name.
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.putExtra("fragmentName", "LiveFragment");
        home.controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof LiveFragment);
        assertTrue(activity.findViewById(R.id.live_btn).isSelected());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        AppPrefs.setAgreePrivacy(false);
        HomeActivity activity = HomeScreen.start(true, ConnectivityManager.TYPE_WIFI).activity;
        DialogFragment privacy = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("privacyNoticeDialog");
        // Refusing stores no consent and finishes the screen.
        privacy.getView().findViewById(R.id.privacy_cancel_btn).performClick();
        assertFalse(AppPrefs.isAgreePrivacy());
        assertTrue(activity.isFinishing());
    }

    /** Thrown where exitApp, having finished the screen, goes on to System.exit: the test stops there. */
    private static class ExitReached extends RuntimeException {
    }

    /**
     * Throws out of finish, so the test regains control before exitApp can call System.exit.
     */
    public static class ExitProbe extends HomeActivity {
        @Override
        public void finish() {
            super.finish();
            throw new ExitReached();
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        AppPrefs.setAgreePrivacy(true);
        HomeScreen home = HomeScreen.start(ExitProbe.class, true, false, ConnectivityManager.TYPE_WIFI);
        HomeActivity activity = home.activity;
        // Waits until the pager has its adapter, so the screen has finished loading before the
        // back presses.
        await(() -> home.pager().getAdapter() != null);

        assertFalse(back(activity));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After the 2 s window a back press only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Cleared, so the next assertion can only see a new toast.
        ShadowToast.reset();
        back(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        try {
            back(activity);
            fail("the second press ends the app");
        } catch (ExitReached expected) {
            // exitApp finished the screen and was about to end the process.
        }
        // finish had already run when the probe threw.
        assertTrue(activity.isFinishing());
        // Lets the pending message clear the double-press flag, which is static, for the tests after this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }
}
