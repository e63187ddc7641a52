/*
 * Supplies channel rows for a BeeRecyclerView list: onCreateViewHolder and onBindViewHolder
 * forward to inflateViewHolder and bindItem, which show each Channel's name. One selected index is
 * kept in selectedPosition. setSelectedPosition stores it and rebinds the whole list, and bindItem
 * gives the matching row one background color and every other row another. The channel list is
 * held by reference, so a caller that changes it must notify the adapter itself.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

/**
 * 直播切换频道适配器
 */
public class MediaMenuChannelAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<Channel> channels;
    /**
     * Starts at -1 so no row matches until setSelectedPosition is called; any int is accepted, and
     * a value outside the list highlights nothing.
     */
    private int selectedPosition = -1;

    public static class ViewHolder extends BeeRecyclerView.BeeViewHolder {
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.ftv_name);
        }
    }

    public MediaMenuChannelAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_media_menu_channel, parent, false);
        return new ViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing the current index returns early with no redraw; otherwise notifyDataSetChanged
        // rebinds every row, which clears the old highlight and draws the new one.
        if (this.selectedPosition == selectedPosition) {
            return;
        } else {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    public void bindItem(ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        Channel channel = channels.get(i);
        holder.titleView.setText(channel.getName());

        // The background goes on the title's parent view, so the whole row is colored and not just
        // the text; both branches set it because a recycled row would otherwise keep its previous
        // background.
        if (i == selectedPosition) {
            ((ViewGroup) holder.titleView.getParent()).setBackgroundResource(R.color.rgb_ff920d);
        } else {
            ((ViewGroup) holder.titleView.getParent()).setBackgroundResource(R.color.argb_00000000);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return channels != null ? channels.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
