/*
 * Starts the full home screen through HomeScreen and checks the live tab. It covers the pager of
 * categories, the last-watched channel playing by itself, a channel switch from a category page,
 * favouriting the playing channel, and the schedule shown for it. Two more tests cover the gates
 * before playback. On a mobile network a tip asks once before playing, and without play permission
 * a cover hides the player until the activity learns that the user follows. playing() is the
 * condition awaited after each channel change.
 */
package com.quavarix.live.mobile.fragment;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.activity.HomeScreen;
import com.quavarix.live.mobile.adapter.ChannelListRecyAdapter;
import com.quavarix.live.mobile.bean.PlayerState;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.PlayGate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live tab loads its categories, plays a channel through the player stand-in and switches channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    @Before
    public void setUp() {
        AppPrefs.setAgreePrivacy(true);
        // Puts the mobile-network confirmation back to pending, since the mobile test clears it.
        PlayGate.requireMobileConfirm();
    }

    private static boolean playing(HomeScreen home, String name) {
        // True only when the player holds the named channel and its status is PLAY, so a channel
        // that is merely chosen does not count.
        return home.player.getChannelInfo() != null && name.equals(home.player.getChannelInfo().getName())
                && home.player.getVideoStatus() == PlayerState.PLAY;
    }

    @Test
    public void loadsCategoriesPlaysAndSwitchesChannel() {
        HomeScreen home = HomeScreen.start(true, ConnectivityManager.TYPE_WIFI);
        await(() -> home.pager().getAdapter() != null);
        // Favourites, the province (Beijing by default), then the server's categories; 购物 is hidden, 体育 is off.
        assertEquals(5, home.pager().getAdapter().getCount());
        assertEquals("央视", home.pager().getAdapter().getPageTitle(2));
        // Page 2 is selected at start because the last-watched channel 1 is in 央视.
        assertEquals(2, home.pager().getCurrentItem());
        // The last-watched channel (default "1") plays on its own.
        await(() -> playing(home, "CCTV-1 综合"));
        // The cover hides once playback is allowed to start.
        assertEquals(View.GONE, home.activity.findViewById(R.id.live_cover).getVisibility());

        // Page 3's list has 湖南卫视 as its first row.
        View page = home.page(3).getView();
        RecyclerView list = page.findViewById(R.id.channel_recyview);
        // A forced layout is needed before the page's rows exist as children.
        HomeScreen.layout(list);
        assertEquals("湖南卫视", ((TextView) list.getChildAt(0).findViewById(R.id.channel_title)).getText().toString());
        list.getChildAt(0).performClick();
        await(() -> playing(home, "湖南卫视"));
        // Switching channel stores the new id as the last-watched one, so the next start resumes
        // on 4.
        assertEquals("4", AppPrefs.getLastWatchChannelId());

        // The player's love button favourites the playing channel, and the favourites page lists it.
        home.activity.findViewById(R.id.contorl_shark_love_btn).performClick();
        RecyclerView favourites = home.page(0).getView().findViewById(R.id.channel_recyview);
        // The favourites page on pager index 0 refreshes on its own, going from 0 to 1 item.
        await(() -> favourites.getAdapter() != null && favourites.getAdapter().getItemCount() == 1);
        assertEquals("湖南卫视", ((ChannelListRecyAdapter) favourites.getAdapter()).getChannel(0).getName());

        // The page shows the chosen channel's schedule.
        ViewGroup schedules = page.findViewById(R.id.schedules_view);
        // The programme list is the second child of the schedules view, and it fills
        // asynchronously.
        RecyclerView programmes = (RecyclerView) schedules.getChildAt(1);
        await(() -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() > 0);
    }

    @Test
    public void mobileNetworkAsksOnceBeforePlaying() {
        HomeScreen home = HomeScreen.start(true, ConnectivityManager.TYPE_MOBILE);
        View tip = home.activity.findViewById(R.id.live_network_fail);
        await(() -> tip.getVisibility() == View.VISIBLE);
        // The tip uses the 4G wording, and nothing plays until the user answers.
        assertEquals(home.activity.getString(R.string.network_error_4g),
                ((TextView) home.activity.findViewById(R.id.live_error_title)).getText().toString());
        assertFalse(home.player.getVideoStatus() == PlayerState.PLAY);

        home.activity.findViewById(R.id.live_error_btn).performClick();
        // Confirming hides the tip at once, then playback starts and the gate reports that no
        // confirmation is needed.
        assertEquals(View.GONE, tip.getVisibility());
        await(() -> playing(home, "CCTV-1 综合"));
        assertFalse(PlayGate.needsMobileConfirm());
    }

    @Test
    public void withoutPlayPermissionTheCoverStaysUntilTheUserFollows() {
        HomeScreen home = HomeScreen.start(false, ConnectivityManager.TYPE_WIFI);
        await(() -> home.pager().getAdapter() != null);
        View cover = home.activity.findViewById(R.id.live_cover);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // A channel is still chosen while the cover is up, but the player is not left prepared.
        assertTrue(home.player.getChannelInfo() != null);
        assertFalse(home.player.isPlayerInitialized() && home.player.getVideoStatus() == PlayerState.PREPARE);

        // The mine tab reports that the user now follows the official account.
        home.activity.onSubscribeResult("1");
        assertEquals(View.GONE, cover.getVisibility());
        // Once the follow status "1" arrives, the cover hides and the last-watched channel plays
        // without another tap.
        await(() -> playing(home, "CCTV-1 综合"));
    }
}
