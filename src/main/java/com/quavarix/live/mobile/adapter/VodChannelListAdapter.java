/*
 * Lists on-demand channels in a BeeRecyclerView and marks the one playing. A single
 * selectedPosition, where -1 means none, is shared by setSelectedPosition, clearSelection,
 * getSelectedPosition and bindItem. The setters change it and rebind only the affected rows, and
 * bindItem shows a match as a selected row with a visible playing label. Callers can read the
 * index back to learn which channel is marked.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class VodChannelListAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<Channel> channels;
    /**
     * -1 means no channel is marked; apart from -1, only values that setSelectedPosition checked
     * against the current item count are stored.
     */
    private int selectedPosition = -1;

    public class ViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView titleView;
        private TextView playingView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.vod_title);
            playingView = (TextView) itemView.findViewById(R.id.vod_playing);
        }
    }

    public VodChannelListAdapter(Context context, List<Channel> channels) {
        this.context = context;
        this.channels = channels;

    }


    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vod_channel_list, parent, false);
        return new ViewHolder(view);
    }

    public void clearSelection() {
        // When no row is marked there is nothing to clear, so the method returns early.
        if (selectedPosition < 0 || selectedPosition > getItemCount()) {
            return;
        }

        // The old index is saved before the reset so notifyItemChanged can target the row that was
        // marked, and that row rebinds as unselected.
        int previous = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(previous);
    }

    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return;
        }

        // Choosing the row that is already marked returns early and avoids needless rebinds.
        if (this.selectedPosition == selectedPosition) {
            return;
        }

        int originalPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // The old row is rebound to lose its mark and the new one to gain it; moving from 2 to 5
        // rebinds rows 2 and 5 only.
        notifyItemChanged(originalPosition);
        notifyItemChanged(selectedPosition);
    }

    public void bindItem(ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);

        Channel channel = channels.get(i);
        holder.titleView.setText(channel.getName());
        // Both branches set the selected state and visibility, so a recycled holder never keeps
        // another row's playing label.
        if (selectedPosition == i) {
            holder.itemView.setSelected(true);
            holder.playingView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            holder.playingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 when nothing is marked.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(channels)) {
            return 0;
        } else {
            return channels.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
