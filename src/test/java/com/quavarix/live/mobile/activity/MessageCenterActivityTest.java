/*
 * Drives MessageCenterActivity under Robolectric against the messages available after
 * StandIns.start(). It checks that tapping an unread message opens HomeActivity on the live
 * fragment only once and then shows it as read. It also checks that edit mode deletes the ticked
 * messages, or all of them. setUp builds the activity, waits for the list adapter and forces a
 * layout so rows exist as children; shownTitles repeats that layout before reading rows. Deletion
 * is checked in the list and in SQLite, where showOf finds a deleted message still stored with
 * show set to "false".
 */
package com.quavarix.live.mobile.activity;

import static com.quavarix.live.mobile.TestUtil.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.db.SystemMessage;
import com.quavarix.live.standin.StandIns;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The message centre lists the synced messages, opens one, and hides the selected ones. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private MessageCenterActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // Called before buildActivity, so whatever it starts is in place while the activity is
        // created and set up.
        StandIns.start();
        activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        list = activity.findViewById(R.id.rv_message_list);
        // Without an adapter the forced layout below would create no child rows to inspect.
        await(() -> list.getAdapter() != null);
        HomeScreen.layout(list);
    }

    /**
     * Returns the titles of the rows currently attached, top to bottom, so items laid out off
     * screen would not appear.
     */
    private List<String> shownTitles() {
        HomeScreen.layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.message_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Scans every stored message and returns the show flag of the first one with this title, or
     * null when none matches.
     */
    private static String showOf(String title) {
        for (SystemMessage message : SQLite.select().from(SystemMessage.class).queryList()) {
            if (title.equals(message.getTitle())) {
                return message.getShow();
            }
        }
        return null;
    }

    @Test
    public void tappingAnUnreadMessageMarksItReadAndOpensItsIntent() {
        // The welcome message is the first row and starts unread.
        assertEquals("[欢迎使用, 节目预告]", shownTitles().toString());
        TextView status = list.getChildAt(0).findViewById(R.id.message_status);
        assertEquals(activity.getString(R.string.str_not_read), status.getText().toString());

        HomeScreen.tap(list, list.getChildAt(0));

        // getNextStartedActivity consumes the intent it returns, so the null check after the
        // second tap sees only a start caused by that tap.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.quavarix.live.mobile.activity.HomeActivity", opened.getComponent().getClassName());
        assertEquals("LiveFragment", opened.getStringExtra("fragmentName"));
        // The row is rebound after the tap, so a fresh layout is needed before reading its status
        // text again.
        HomeScreen.layout(list);
        status = list.getChildAt(0).findViewById(R.id.message_status);
        assertEquals(activity.getString(R.string.str_has_read), status.getText().toString());
        // Read state is stored as the string "true", and index 0 relies on the query returning the
        // welcome message first.
        assertEquals("true", SQLite.select().from(SystemMessage.class).queryList().get(0).getRead());

        // A read message is not opened again.
        HomeScreen.tap(list, list.getChildAt(0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void selectedMessagesAreDeletedAndSelectAllEmptiesTheList() {
        // Edit mode shows the edit bar and a checkbox on each row.
        activity.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_layout).getVisibility());
        HomeScreen.layout(list);
        CheckBox first = list.getChildAt(0).findViewById(R.id.ckb_message);
        assertEquals(View.VISIBLE, first.getVisibility());
        first.performClick();

        activity.findViewById(R.id.btn_del_collection).performClick();
        // The delete completes asynchronously, so the test waits for the item count to drop from 2
        // to 1.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[节目预告]", shownTitles().toString());
        // The deleted message stays in the table, hidden by its show flag rather than removed.
        assertEquals("false", showOf("欢迎使用"));
        // The row that took the deleted one's place was not ticked by the recycled checkbox.
        assertEquals(false, ((CheckBox) list.getChildAt(0).findViewById(R.id.ckb_message)).isChecked());

        // No layout pass before the delete, as for rows off screen: select all reaches rows not bound again.
        activity.findViewById(R.id.btn_select_all).performClick();
        activity.findViewById(R.id.btn_del_collection).performClick();
        // Both remaining rows must go, taking the count from 1 to 0.
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("false", showOf("节目预告"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_no_message).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.edit_layout).getVisibility());
        // Emptying the list also leaves edit mode, so the edit button shows its edit label again.
        assertEquals(activity.getString(R.string.str_edit), ((TextView) activity.findViewById(R.id.edit)).getText().toString());
    }
}
