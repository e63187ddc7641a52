/*
 * Binds HomeData recommendation items into a RecyclerView, and each row shows an image in a Fresco
 * SimpleDraweeView and a channel name. onCreateViewHolder and onBindViewHolder forward to
 * inflateViewHolder and bindItem. The cast in onBindViewHolder holds because every holder comes
 * from inflateViewHolder. The list is read by reference at each bind, so its owner must notify the
 * adapter after changing it.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.HomeData;

import java.util.List;

public class RecommenChannelAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<HomeData.RecommendItem> channels;

    static class ChannelViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView channelIcon;
        TextView channelName;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            channelIcon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_channel_icon);
            channelName = (TextView) itemView.findViewById(R.id.tv_channel_name);
        }
    }

    public RecommenChannelAdapter(Context context, List<HomeData.RecommendItem> channels) {
        this.context = context;
        this.channels = channels;
    }


    @NonNull
    public ChannelViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_layout, parent, false);
        return new ChannelViewHolder(view);
    }

    public void bindItem(@NonNull ChannelViewHolder holder, int i) {
        HomeData.RecommendItem recommend = channels.get(i);
        // getContent supplies the image URI rather than display text, and SimpleDraweeView fetches
        // and shows the image from it.
        holder.channelIcon.setImageURI(recommend.getContent());
        holder.channelName.setText(recommend.getChannelName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than a NullPointerException.
        return channels != null ? channels.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Safe cast because onCreateViewHolder only ever returns ChannelViewHolder instances.
        bindItem((ChannelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
