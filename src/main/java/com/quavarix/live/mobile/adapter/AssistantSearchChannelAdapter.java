/*
 * Shows channel search results in a BeeRecyclerView, one row per ChannelInfo with its name and a
 * collect icon whose selected state follows the item's checked flag. RecyclerView's
 * onCreateViewHolder and onBindViewHolder hand off to createSearchViewHolder and
 * bindSearchViewHolder, which inflate and fill each row. toggleItemSelected flips an item's
 * checked flag and asks for only that row to be redrawn. A tap on the icon builds a fresh Channel
 * from the row's data and reports it to the registered ChannelSelectListener.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class AssistantSearchChannelAdapter extends BeeRecyclerView.BeeAdapter {
    /**
     * The caller's list is kept as given and read on every bind; a null list makes the adapter
     * report zero rows.
     */
    private List<ChannelInfo> items;
    private Context context;
    /**
     * Optional; taps on the collect icon are ignored while it is null.
     */
    private ChannelSelectListener listener;

    public AssistantSearchChannelAdapter(List<ChannelInfo> mChannels, Context mContext) {
        items = mChannels;
        context = mContext;
    }

    @NonNull
    public SearchResultViewHolder createSearchViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_assist_search_result, parent, false);
        return new SearchResultViewHolder(view);
    }

    /**
     * A null list or a position at or past the end is ignored. Otherwise only the checked flag and
     * that one row change, and the listener is not called.
     */
    public void toggleItemSelected(final int position) {
        if (items == null || items.size() <= position) {
            return;
        }
        ChannelInfo item = items.get(position);
        item.setChecked(!item.isChecked());
        notifyItemChanged(position);
    }

    public void setChannelSelectListener(ChannelSelectListener l) {
        this.listener = l;
    }

    public void bindSearchViewHolder(@NonNull SearchResultViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final ChannelInfo info = items.get(position);
        holder.nameView.setText(info.getChannelName());
        holder.collectView.setSelected(info.isChecked());
        // A new listener is set on each bind, so a recycled holder reports the item and position
        // it shows now. The Channel is built at tap time, so its collected state is the checked
        // flag at that moment, including any change made by toggleItemSelected since the bind.
        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || info == null) {
                    return;
                }
                // Only the id, the name and, on the next line, the collected state come from the
                // row; the other two constructor arguments are passed as null.
                Channel channel = new Channel(info.getChannelId(), info.getChannelName(), null, null);
                channel.setCollected(info.isChecked());
                listener.onChannelClick(channel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindSearchViewHolder((SearchResultViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    static class SearchResultViewHolder extends BeeRecyclerView.BeeViewHolder {
        private final TextView nameView;
        private final ImageView collectView;

        public SearchResultViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_tv_channel_name);
            collectView = (ImageView) itemView.findViewById(R.id.item_iv_collect);
        }
    }

    public interface ChannelSelectListener {
        void onChannelClick(Channel channel, int pos);
    }
}
