/*
 * Runs the whole HomeActivity on Wi-Fi with privacy agreed and switches to the discover tab. It
 * follows one search from typed text to a result, the launch intent the result fires, the history
 * tag it leaves, and the live tab playing that channel once the intent is delivered back. Hot
 * tags, results, history and playback arrive asynchronously, so each is waited for with await.
 * HomeScreen supplies the activity, the controller used to deliver new intents, and the player
 * whose channel and status are checked.
 */
package com.quavarix.live.mobile.fragment;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.activity.HomeActivity;
import com.quavarix.live.mobile.activity.HomeScreen;
import com.quavarix.live.mobile.bean.PlayerState;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The discover tab searches as you type, keeps a search history, and a result plays on the live tab. */
@RunWith(RobolectricTestRunner.class)
public class DescoverFragmentTest {

    @Test
    public void searchOpensTheChannelAndKeepsHistory() {
        AppPrefs.setAgreePrivacy(true);
        HomeScreen home = HomeScreen.start(true, ConnectivityManager.TYPE_WIFI);
        HomeActivity activity = home.activity;
        activity.findViewById(R.id.descover_btn).performClick();
        // Lets the tab switch posted by the click run before the tab's views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        TagFlowLayout hot = activity.findViewById(R.id.tagFlowLayout2);
        await(() -> hot.getChildCount() > 0);
        // Before any search the history is empty, so the no-history text shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_history).getVisibility());

        ((EditText) activity.findViewById(R.id.edt_serach_content)).setText("湖南");
        RecyclerView results = activity.findViewById(R.id.rv_search_result);
        await(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        HomeScreen.layout(results);
        assertEquals("湖南卫视", ((TextView) results.getChildAt(0)).getText().toString());

        HomeScreen.tap(results, results.getChildAt(0));
        // The result launches an intent carrying the channel id rather than switching tabs itself,
        // which is why the test delivers it back by hand below.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("4", open.getStringExtra("channelId"));
        // The result is remembered as history.
        TagFlowLayout history = activity.findViewById(R.id.tagFlowLayout);
        // History is updated asynchronously after the tap, so the test waits for the tag list to
        // become visible.
        await(() -> history.getVisibility() == View.VISIBLE);
        assertEquals("湖南卫视", ((TextView) history.getChildAt(0)).getText().toString());

        // HomeActivity (singleTop) gets the intent: the live tab shows and plays the channel.
        home.controller.newIntent(open);
        await(() -> home.player.getChannelInfo() != null && "湖南卫视".equals(home.player.getChannelInfo().getName())
                && home.player.getVideoStatus() == PlayerState.PLAY);
        assertTrue(activity.findViewById(R.id.live_btn).isSelected());

        // A history tag opens its channel again; clearing empties the history.
        history.getChildAt(0).performClick();
        // The history tag fires an intent with the same channel id, 4.
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("channelId"));
        activity.findViewById(R.id.img_delete_history).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // Clearing hides the tag list and brings back the no-history text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_history).getVisibility());
    }
}
