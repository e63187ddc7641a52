package com.solvomex.assistant;

import static com.quavarix.live.mobile.TestUtil.await;
import static com.quavarix.live.mobile.TestUtil.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannel_Table;
import com.quavarix.live.mobile.widget.BeeTabLayout;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.solvomex.assistant.fragment.AssistantChannelMenuFragment;
import com.solvomex.assistant.fragment.AssistantSearchFragment;
import com.solvomex.assistant.fragment.AssistantUserCenterFragment;
import com.velbeno.clientcommon.prefs.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The assistant's main screen and its tabs: search, programme list, user centre.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMainTest {
    /**
     * Set by every test, in start or directly, so tearDown can shut the activity down; left unset,
     * tearDown would throw on null.
     */
    private ActivityController<AssistantMainActivity> controller;

    @Before
    public void setUp() {
        StandIns.start();
    }

    @After
    public void tearDown() {
        // Runs the activity's lifecycle down to destroy before the next test builds a fresh one.
        controller.pause().stop().destroy();
    }

    private AssistantMainActivity start() {
        // setup takes the activity through create, start and resume, so its views exist on return.
        controller = Robolectric.buildActivity(AssistantMainActivity.class).setup();
        return controller.get();
    }

    /**
     * Waits until some fragment of the given class has a view, then returns the first fragment of
     * that class in the manager's list.
     */
    private static <T extends Fragment> T page(AssistantMainActivity activity, Class<T> type) {
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    return true;
                }
            }
            return false;
        });
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void theThreeTabsShow() {
        AssistantMainActivity activity = start();
        BeeTabLayout tabs = (BeeTabLayout) activity.findViewById(R.id.assistant_tablayout);
        // The tab order fixes the indexes used elsewhere: search is 0, the programme list 1 and
        // the user centre 2, which is why the name-only test expects page 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("搜索", tabs.getTabAt(0).getText());
        assertEquals("节目单", tabs.getTabAt(1).getText());
        assertEquals("我的", tabs.getTabAt(2).getText());
        assertNotNull(page(activity, AssistantSearchFragment.class));
        assertNotNull(page(activity, AssistantChannelMenuFragment.class));
        // With no stored user the header shows the sign-in text, the same text the sign-out test
        // waits for.
        assertEquals("微信登录", text(page(activity, AssistantUserCenterFragment.class).getView(), R.id.tv_main_text));
    }

    @Test
    public void aSearchFindsAChannelAndFollowStoresIt() {
        View search = page(start(), AssistantSearchFragment.class).getView();
        // The recommended channels show as tags.
        final ViewGroup tags = (ViewGroup) search.findViewById(R.id.tagFlowLayout2);
        await(() -> tags.getChildCount() == 4);

        ((EditText) search.findViewById(R.id.edt_serach_content)).setText("cctv");
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_result);
        // The adapter and its first child both appear asynchronously, so both are part of the
        // wait.
        await(() -> results.getAdapter() != null && results.getChildCount() > 0);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("CCTV-1 综合", text(results.getChildAt(0), R.id.item_tv_channel_name));

        // Clicking the first result's collect icon adds that channel; the icon turning selected is
        // the signal that the add finished.
        results.getChildAt(0).findViewById(R.id.item_iv_collect).performClick();
        await(() -> results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_iv_collect).isSelected());
        // The first result is channel 1, and with no one signed in it is stored under the empty
        // uid.
        CollectionChannel stored = SQLite.select().from(CollectionChannel.class)
                .where(CollectionChannel_Table.channelId.eq("1")).querySingle();
        assertEquals("", stored.getUid());
    }

    @Test
    public void anEmptySearchShowsTheNoResultText() {
        View search = page(start(), AssistantSearchFragment.class).getView();
        ((EditText) search.findViewById(R.id.edt_serach_content)).setText("nothing-like-this");
        final View noResult = search.findViewById(R.id.layout_no_search);
        await(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_result).getVisibility());
    }

    /** What the stand-in's daily schedule of a channel has on air now, as the list shows it. */
    private static String onAirNow(String channelId) throws Exception {
        // standin.dir must be set as a system property; each channel in the file has a schedule of
        // slots whose first item is an HH:mm start time.
        JsonObject data = JsonParser.parseReader(new FileReader(
                new File(System.getProperty("standin.dir"), "data/live.json"))).getAsJsonObject();
        // Zero-padded HH:mm, so plain string comparison orders times: 09:30 sorts before 10:00.
        String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        String onAir = null;
        for (JsonElement c : data.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("channelId").getAsString().equals(channelId)) {
                for (JsonElement slot : c.getAsJsonObject().getAsJsonArray("schedule")) {
                    JsonArray s = slot.getAsJsonArray();
                    // Each slot that has started by now overwrites onAir, so with slots in time
                    // order the last started one wins: at 10:15 with slots 09:00, 10:00 and 11:00
                    // the 10:00 slot is returned.
                    if (s.get(0).getAsString().compareTo(now) <= 0) {
                        // Time and name joined by two spaces, the form the list displays.
                        onAir = s.get(0).getAsString() + "  " + s.get(1).getAsString();
                    }
                }
            }
        }
        // Null when no slot has started yet or the channel id is absent.
        return onAir;
    }

    @Test
    public void theProgrammeListShowsCategoriesAndChannelsWithTheirCurrentProgramme() throws Exception {
        // Added before the activity starts, so the favourites category already has a channel on
        // first load.
        ChannelFavorites.addFavorite(new Channel("4", "湖南卫视", null, null)).blockingFirst();
        AssistantMainActivity activity = start();
        View menu = page(activity, AssistantChannelMenuFragment.class).getView();
        final RecyclerView categories = (RecyclerView) menu.findViewById(R.id.category_recyclerview);
        final RecyclerView channels = (RecyclerView) menu.findViewById(R.id.channel_recyclerview);
        // The wait needs more than one category and exactly the one favourite channel.
        await(() -> categories.getChildCount() > 1 && channels.getChildCount() == 1);
        // The favourites come first, shown collected; next comes the local province's category.
        assertEquals("收藏", text(categories.getChildAt(0), R.id.channel_title));
        // The first category starts selected.
        assertTrue(categories.getChildAt(0).isSelected());
        assertEquals("湖南卫视", text(channels.getChildAt(0), R.id.channel_name));
        assertEquals(R.drawable.assisttant_collected, shadowOf(((ImageView) channels.getChildAt(0)
                .findViewById(R.id.collect_ation)).getDrawable()).getCreatedFromResId());
        // Category 1 lists two channels, the online one first and the offline one second.
        categories.getChildAt(1).performClick();
        await(() -> channels.getChildCount() == 2);
        assertEquals("北京卫视", text(channels.getChildAt(0), R.id.channel_name));
        // The expected line for channel 6 comes from the same clock and file and is awaited,
        // because the current programme loads after the channel names.
        final String expected = onAirNow("6");
        await(() -> expected.equals(text(channels.getChildAt(0), R.id.playing_program)));

        // An offline channel does not open the guide; an online one does.
        assertEquals("北京新闻", text(channels.getChildAt(1), R.id.channel_name));
        channels.getChildAt(1).performClick();
        // The offline channel only shows a toast; no activity is started.
        assertEquals("该频道已经下架", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        channels.getChildAt(0).performClick();
        // The online channel starts the guide with its id in the channelId extra.
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistantEPGActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("6", guide.getStringExtra("channelId"));

        // Collecting a channel stores it and puts it into the favourites category.
        channels.getChildAt(0).findViewById(R.id.collect_ation).performClick();
        // The success toast marks the end of the add; the row has the empty uid because no one is
        // signed in.
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", SQLite.select().from(CollectionChannel.class)
                .where(CollectionChannel_Table.channelId.eq("6")).querySingle().getUid());
        // Reopening the favourites now shows two channels, the newly collected one first.
        categories.getChildAt(0).performClick();
        await(() -> channels.getChildCount() == 2 && "北京卫视".equals(text(channels.getChildAt(0), R.id.channel_name)));
        // A sign-in or sign-out reloads the favourites.
        ChannelFavorites.addFavorite(new Channel("5", "浙江卫视", null, null)).blockingFirst();
        // The action string has to match the one the screen listens for exactly, spelling
        // included.
        activity.sendBroadcast(new Intent("com.quavarix.live.mobile.action.USER_LOGOUT_SCCESS"));
        await(() -> channels.getChildCount() == 3);

        // The local category shows its channels on one tab per province, the device's province first.
        categories.getChildAt(4).performClick();
        assertEquals("地方", text(categories.getChildAt(4), R.id.channel_title));
        // Choosing the local category shows the province tab layout.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.local_layout).getVisibility());
        assertEquals("北京", ((BeeTabLayout) menu.findViewById(R.id.local_tablayout)).getTabAt(0).getText());
    }

    @Test
    public void theUserCentreOffersANewerVersion() {
        // The user centre reads a newer version from these prefs: code 2 is above the running
        // version, and the name, description and URL feed the dialog and the download.
        PrefsManager prefs = PrefsManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        prefs.put(0, "prefs_new_version_code", 2);
        prefs.put(2, "prefs_new_version_name", "1.1");
        prefs.put(2, "prefs_new_version_desc", "更快更稳");
        prefs.put(2, "prefs_new_version_url", "http://localhost/update.apk");
        AssistantUserCenterFragment userCentre = page(start(), AssistantUserCenterFragment.class);
        userCentre.getView().findViewById(R.id.version_layout).performClick();
        // The dialog is a child fragment tagged upgrade, and it appears asynchronously.
        await(() -> userCentre.getChildFragmentManager().findFragmentByTag("upgrade") != null);
        View dialog = userCentre.getChildFragmentManager().findFragmentByTag("upgrade").getView();
        assertTrue(text(dialog, R.id.text_version).contains("1.1"));
        // Nothing answers at that address: after its retries the download fails, and the button works again.
        dialog.findViewById(R.id.btn_upgrade).performClick();
        // The button is disabled as soon as the download starts.
        assertFalse(dialog.findViewById(R.id.btn_upgrade).isClickable());
        await(() -> "新版本下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast the button is clickable again.
        assertTrue(dialog.findViewById(R.id.btn_upgrade).isClickable());
    }

    @Test
    public void theUserCentreOpensByNameAlone() {
        // The fragmentName extra names the fragment the screen opens on.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AssistantMainActivity.class)
                .putExtra("fragmentName", "AssistantUserCenterFragment");
        controller = Robolectric.buildActivity(AssistantMainActivity.class, intent).setup();
        assertEquals("微信登录", text(page(controller.get(), AssistantUserCenterFragment.class).getView(), R.id.tv_main_text));
        // Running the main looper lets the pager's move to page 2 complete before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, ((android.support.v4.view.ViewPager) controller.get().findViewById(R.id.assistant_viewpager)).getCurrentItem());
    }

    @Test
    public void theUserCentreSaysWhenTheVersionIsTheNewest() {
        // A stored code of 1 is not above the running version, so no dialog is offered.
        PrefsManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).put(0, "prefs_new_version_code", 1);
        AssistantUserCenterFragment userCentre = page(start(), AssistantUserCenterFragment.class);
        userCentre.getView().findViewById(R.id.version_layout).performClick();
        // Read without waiting: the toast is shown at once and no upgrade fragment is added.
        assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
        assertNull(userCentre.getChildFragmentManager().findFragmentByTag("upgrade"));
    }
}
