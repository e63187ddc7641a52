/*
 * Seeds three signed-out favourites with create times 1, 2 and 3, opens MyCollectionActivity and
 * checks the list order. It then checks that deleting a single row sends the DELETE_FAVORITES
 * broadcast, and that select-all followed by delete removes the rest. After each delete both the
 * adapter's item count and the CollectionChannel table are checked. Once none remain, the
 * no-collection view shows and the edit bar hides.
 */
package com.quavarix.live.mobile.activity;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The favourites screen, signed out: the local favourites, deleted one by one or all together. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * An empty uid stores the favourite as a signed-out one; time is the create time the screen
     * sorts by.
     */
    private static void favourite(String id, String name, long time) {
        CollectionChannel channel = new CollectionChannel();
        channel.setChannelId(id);
        channel.setChannelName(name);
        channel.setUid("");
        channel.setCreateTime(time);
        channel.save();
    }

    @Test
    public void listsAndDeletesLocalFavourites() {
        // Times 1, 2 and 3 make 浙江卫视 the newest, so it must come out as the first row.
        favourite("1", "CCTV-1 综合", 1);
        favourite("4", "湖南卫视", 2);
        favourite("5", "浙江卫视", 3);
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_collection_list);
        await(() -> list.getAdapter() != null);
        HomeScreen.layout(list);
        // Newest first; a channel without a logo shows the default logo, whose literal id is pinned.
        assertEquals("浙江卫视", ((TextView) list.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
        // The hard-coded id must resolve to the default-logo drawable name, so regenerated
        // resource ids make this assertion fail.
        assertEquals("com.solvomex.assistant:drawable/channel_logo_default",
                activity.getResources().getResourceName(2131230847));

        // Deletes the top row, 浙江卫视, leaving two of the three favourites.
        list.getChildAt(0).findViewById(R.id.delete_item).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        // Only the most recent broadcast is checked, so broadcasts sent earlier during startup do
        // not affect the assertion.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.quavarix.live.mobile.action.DELETE_FAVORITES", sent.get(sent.size() - 1).getAction());
        assertEquals(2, SQLite.select().from(CollectionChannel.class).queryList().size());

        activity.findViewById(R.id.edit).performClick();
        // No layout pass before the delete, as for rows off screen: select all reaches rows not bound again.
        activity.findViewById(R.id.btn_select_all).performClick();
        activity.findViewById(R.id.btn_del_collection).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        // Select-all followed by delete empties the table as well as the list.
        assertEquals(0, SQLite.select().from(CollectionChannel.class).queryList().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_collection).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_layout).getVisibility());
    }
}
