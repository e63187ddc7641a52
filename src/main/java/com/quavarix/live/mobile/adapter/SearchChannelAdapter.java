/*
 * Shows channel search results in a RecyclerView, with one text row per ChannelInfo name. The root
 * view of the row layout is itself the TextView, and the ViewHolder casts it directly. Each bind
 * also attaches a click listener that writes the channel name to the debug log, and a tap does
 * nothing else.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.ChannelInfo;

import java.util.List;

public class SearchChannelAdapter extends RecyclerView.Adapter {
    private List<ChannelInfo> channels;
    private Context context;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast needs item_tv_search_result_layout to have a TextView as its root; a
            // wrapping layout would throw ClassCastException here.
            textView = (TextView) itemView;
        }
    }

    /**
     * Takes the list before the Context, the reverse of the argument order used by the other
     * adapters in this package.
     */
    public SearchChannelAdapter(List<ChannelInfo> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }


    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tv_search_result_layout, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(@NonNull ViewHolder holder, int i) {
        ChannelInfo channel = channels.get(i);
        holder.textView.setText(channel.getChannelName());

        // Each bind replaces the row's listener, so a recycled row logs the channel it currently
        // shows, which the listener captures as an effectively final local.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test", "search channel:" + channel.getChannelName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return channels != null ? channels.size(): 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


}
