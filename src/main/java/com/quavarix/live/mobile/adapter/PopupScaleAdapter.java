/*
 * Feeds an adapter-backed list widget with one text row per ChannelOption, showing its label.
 * getView inflates a row only when no recycled view is offered, and it stores a TitleHolder in
 * that view's tag. Later calls then reuse the cached TextView instead of searching the layout
 * again.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.ChannelOption;

import java.util.List;

public class PopupScaleAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelOption> items;


    public PopupScaleAdapter(Context context, List<ChannelOption> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays with an item only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TitleHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_scale_popup_layout, viewGroup, false);
            holder = new TitleHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            // A recycled convertView already carries the holder that was attached to it when it
            // was first inflated.
            holder = (TitleHolder) convertView.getTag();
        }

        holder.titleView.setText(items.get(i).getLabel());

        return convertView;
    }

    public class TitleHolder {
        public TextView titleView;
    }
}
