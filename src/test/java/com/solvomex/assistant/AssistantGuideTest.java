package com.solvomex.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavarix.live.mobile.TestUtil;
import com.quavarix.live.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The channel guide: one channel's programmes, today's and tomorrow's on their own pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantGuideTest {

    @Before
    public void setUp() {
        StandIns.start();
    }

    @Test
    public void guideShowsTheChannelsProgrammesByDay() {
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        // start records an intent on the opener, which the next line takes back with
        // getNextStartedActivity to build the guide.
        AssistantEPGActivity.start(opener, "1", "CCTV-1");
        AssistantEPGActivity activity = Robolectric.buildActivity(AssistantEPGActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        assertEquals("CCTV-1", ((TextView) activity.findViewById(R.id.epg_title)).getText().toString());

        final ViewPager pager = (ViewPager) activity.findViewById(R.id.epg_viewpager);
        // The adapter stays null until the schedule arrives.
        TestUtil.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().getPageTitle(0).toString().endsWith("今天"));
        assertTrue(pager.getAdapter().getPageTitle(1).toString().endsWith("明天"));

        // CCTV-1's day has nine programmes in the stand-in's schedule; the server sends five days.
        TestUtil.await(() -> pager.getChildCount() == 2);
        // Both day pages are checked and each lists nine programmes, although the server sends
        // more days than the two pages show.
        for (int i = 0; i < 2; i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.epg_recyclerView);
            assertEquals(9, list.getAdapter().getItemCount());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.epg_collect).getVisibility());
    }
}
