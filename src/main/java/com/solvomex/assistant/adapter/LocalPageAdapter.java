/*
 * Builds one page per province. Each page lists that province's channels for a single category
 * through a ChannelAdapter, or shows a no-channel layout when the province has none. All pages are
 * inflated in the constructor and share the item click and channel listeners. instantiateItem and
 * destroyItem only attach and detach them, and refreshPage redraws one page's list.
 */
package com.solvomex.assistant.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LocalPageAdapter extends PagerAdapter {
    private Context context;
    List<Location.Province> provinces = new ArrayList<>();
    List<View> pageViews  = new ArrayList<>();
    public LocalPageAdapter(Context c, Category category, List<Location.Province> provinces, ItemClickListener listener, ChannelAdapter.ChannelListener channelListener) {
        this.context = c;
        this.provinces = provinces;

        for(int i = 0; i < provinces.size(); i++) {
            View view = View.inflate(context, R.layout.assistant_local_pager_adapter_item, null);

            // A null or empty channel list skips the RecyclerView setup, so that page's list is
            // left without an adapter.
            if (provinces.get(i).getChannels() == null || provinces.get(i).getChannels().size() == 0) {
                view.findViewById(R.id.no_channel_layout).setVisibility(View.VISIBLE);
            } else {
                BeeRecyclerView r = (BeeRecyclerView) view.findViewById(R.id.local_recyclerView);
                r.setOnItemClickListener(listener);
                r.setLayoutManager(new LinearLayoutManager(c));
                // Each adapter gets its own province, so its batch reports name the province shown
                // on that page.
                ChannelAdapter adapter = new ChannelAdapter(c, category, this.provinces.get(i), provinces.get(i).getChannels());
                adapter.setListener(channelListener);
                r.setAdapter(adapter);
            }
            pageViews.add(view);
        }
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Position must be within 0..provinces.size()-1. Pages without channels have no adapter, so
     * the call does nothing for them.
     */
    public void refreshPage(int position) {
        BeeRecyclerView r = (BeeRecyclerView) pageViews.get(position).findViewById(R.id.local_recyclerView);
        if (r.getAdapter() != null) {
            r.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Pages were built from the list size at construction, so the provinces list must not
        // change size afterwards.
        return provinces.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return provinces.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
