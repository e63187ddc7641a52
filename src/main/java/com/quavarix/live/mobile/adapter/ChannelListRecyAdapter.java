/*
 * Lists channels by name and marks at most one of them, the one at selectedPosition, with a
 * selected item state and a visible tag view. setSelectedPosition moves the mark and redraws only
 * the old and new rows, and clearSelection removes it. getChannel gives bounds-checked access to
 * the list. RecyclerView's create and bind callbacks hand off to createChannelViewHolder and
 * bindChannelViewHolder.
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
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class ChannelListRecyAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<Channel> channels;
    /**
     * A value of -1 means no row is marked.
     */
    private int selectedPosition = -1;

    public ChannelListRecyAdapter(Context mContext, List<Channel> mChannels) {
        context = mContext;
        channels = mChannels;
    }

    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_channel_list, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Does nothing when no row is marked. The field is reset before the old row is redrawn, so
     * that row's bind sees -1 and hides its tag.
     */
    public void clearSelection() {
        if (selectedPosition < 0 || selectedPosition > getItemCount()) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(old);
    }

    /**
     * Negative positions, positions at or past the item count, and the row already marked are all
     * ignored. Example: moving the mark from 2 to 5 stores 5 and redraws rows 2 and 5.
     */
    public void setSelectedPosition(int curPlayingPos) {
        if (curPlayingPos < 0 || curPlayingPos >= getItemCount()) {
            return;
        }
        if (selectedPosition == curPlayingPos) {
            return;
        }
        int oldPosition = selectedPosition;
        selectedPosition = curPlayingPos;
        notifyItemChanged(oldPosition);
        notifyItemChanged(curPlayingPos);
    }

    public void bindChannelViewHolder(ChannelViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Channel channel = channels.get(position);
        holder.titleView.setText(channel.getName());
        // Both branches set the selected state and the tag visibility, so a recycled holder never
        // keeps the mark of the row it showed before.
        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            holder.tagView.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns null instead of throwing when the list is empty or the index is outside it.
     */
    public Channel getChannel(int position) {
        if(ListUtils.isEmpty(channels)) return null;
        if(!ListUtils.isValidIndex(channels,position)) return null;
        return channels.get(position);
    }
    @Override
    public int getItemCount() {
        // A null or empty channel list counts as zero rows.
        if (ListUtils.isEmpty(channels)) {
            return 0;
        }
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    public class ChannelViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView titleView;
        private View tagView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tag_view);
            titleView = (TextView) itemView.findViewById(R.id.channel_title);
        }
    }
}
