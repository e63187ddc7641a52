/*
 * Splits a programme list into two pages, today and tomorrow by server time. Each page is a
 * RecyclerView backed by its own EPGAdapter. Pages are inflated once in the constructor.
 * instantiateItem and destroyItem only attach and detach those same views, so scrolling does not
 * rebuild them.
 */
package com.solvomex.assistant.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EPGViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<View> pages = new ArrayList<>();
    List<List<LiveProgram>> programGroups = new ArrayList<>();
    /**
     * These static formatters are shared by every instance. SimpleDateFormat is not thread-safe,
     * so they must not be used from several threads at once.
     */
    static SimpleDateFormat dateFormat =  new SimpleDateFormat("MM月dd日", Locale.getDefault());
    static SimpleDateFormat dayFormat =  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    List<String> titles = new ArrayList<>();

    public EPGViewPagerAdapter(Context c, List<LiveProgram> programs) {
        this.context = c;

        long today = TimeUtils.getCurrentServerTime();
        // Adding 86400000 ms, which is 24 hours, gives tomorrow's date. dayFormat then produces
        // that day's yyyy-MM-dd prefix.
        long tomorrow = today + 86400000;

        String todayDay = dayFormat.format(today);
        String tomorrowDay = dayFormat.format(tomorrow);

        List<LiveProgram> todayPrograms = new ArrayList<>();
        List<LiveProgram> tomorrowPrograms = new ArrayList<>();
        programGroups.add(todayPrograms);
        programGroups.add(tomorrowPrograms);

        titles.add(dateFormat.format(today) + ","+"今天");
        titles.add(dateFormat.format(tomorrow) + ","+"明天");

        // Programmes are matched by a string prefix on getStartTime, so start times must begin
        // with the date in the same yyyy-MM-dd form. Programmes on any other day are dropped. One
        // starting before midnight lands on today's page even if it runs past midnight.
        for(LiveProgram p : programs) {
            if(p.getStartTime().startsWith(todayDay)) {
                todayPrograms.add(p);
            } else if(p.getStartTime().startsWith(tomorrowDay)) {
                tomorrowPrograms.add(p);
            }
        }

        // One page is built per group in the same order as titles, so page index, title and
        // programme group line up.
        for(int i = 0; i < programGroups.size(); i++) {
            View view = View.inflate(context, R.layout.assistan_epg_viewpager_adapter_page, null);
            RecyclerView r = (RecyclerView) view.findViewById(R.id.epg_recyclerView);
            r.setLayoutManager(new LinearLayoutManager(context));
            EPGAdapter adapter = new EPGAdapter(context, programGroups.get(i));
            r.setAdapter(adapter);
            pages.add(view);
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        // Returns the view itself as the page key, which is what isViewFromObject compares
        // against.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
