/*
 * Builds a two-row schedule: a horizontal day list above a vertical programme list that fills the
 * remaining height. setData installs a new date adapter, then searches the days in order for the
 * first programme airing now. It selects that day and scrolls to the programme, or falls back to
 * the first day. Tapping a day tab reuses showGroup, which marks the tab selected and replaces the
 * programme adapter. groups and dateAdapter are shared by both paths and are set by setData.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavarix.live.mobile.adapter.SchedulesDateAdapter;
import com.quavarix.live.mobile.adapter.SchedulesListAdapter;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.ProgramGroup;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.TimeUtils;

import java.util.List;

/**
 * Schedule of one channel: a row of day tabs over the programmes of the chosen day. It opens on the
 * day with the programme airing now (else the first day) and scrolls to that programme.
 */
public class SchedulesView extends LinearLayout implements ItemClickListener {

    private final BeeRecyclerView dateList;
    private final BeeRecyclerView programList;
    private List<ProgramGroup> groups;
    private SchedulesDateAdapter dateAdapter;

    public SchedulesView(Context context) {
        this(context, null);
    }

    public SchedulesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SchedulesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        dateList = new BeeRecyclerView(context);
        dateList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dateList.setOnItemClickListener(this);
        addView(dateList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        programList = new BeeRecyclerView(context);
        programList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Height 0 with weight 1 gives the programme list all the height left under the date row.
        addView(programList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * @param data the day groups (ProgramGroup); null or empty clears the schedule
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        groups = data;
        // Before the first layout the view width is still 0, so the screen width is passed to the
        // date adapter instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        dateAdapter = new SchedulesDateAdapter(getContext(), groups, width);
        dateList.setAdapter(dateAdapter);
        if (ListUtils.isEmpty(groups)) {
            // An empty schedule still gets a programme adapter, over null, so programmes left from
            // an earlier call are cleared.
            programList.setAdapter(new SchedulesListAdapter(getContext(), null));
            return;
        }
        // One clock reading is used for every day, so all programmes are tested against the same
        // instant.
        long now = System.currentTimeMillis();
        for (int g = 0; g < groups.size(); g++) {
            int p = findAiring(groups.get(g).getPrograms(), now);
            if (p >= 0) {
                // The first day with an airing programme wins and later days are not searched.
                showGroup(g);
                // The scroll comes after showGroup because the position refers to the adapter it
                // just installed.
                programList.scrollToPosition(p);
                return;
            }
        }
        showGroup(0);
    }

    /**
     * Returns the index of the first programme whose start and end, parsed by TimeUtils, bracket
     * now inclusively at both ends. It returns -1 for a null or empty list or no match. For
     * example, a 20:00–21:00 programme still matches at exactly 21:00, ahead of one starting at
     * 21:00.
     */
    private static int findAiring(List<LiveProgram> programs, long now) {
        if (ListUtils.isEmpty(programs)) {
            return -1;
        }
        for (int i = 0; i < programs.size(); i++) {
            LiveProgram program = programs.get(i);
            if (TimeUtils.parseDateTimeMillis(program.getStartTime()) <= now
                    && now <= TimeUtils.parseDateTimeMillis(program.getEndTime())) {
                return i;
            }
        }
        return -1;
    }

    private void showGroup(int index) {
        dateAdapter.setSelectedPosition(index);
        programList.setAdapter(new SchedulesListAdapter(getContext(), groups.get(index).getPrograms()));
    }

    /** A day tab was tapped. */
    @Override
    public void onItemClick(View parent, View itemView, int position) {
        // Taps outside the current day list are ignored.
        if (ListUtils.isValidIndex(groups, position)) {
            showGroup(position);
        }
    }
}
