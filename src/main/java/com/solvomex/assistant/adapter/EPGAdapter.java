/*
 * Lists one day's programmes. Each row shows the start time as hours and minutes, the name, and a
 * playing marker when the programme is airing. Now is System.currentTimeMillis plus the server
 * offset taken in the constructor. The marker is decided at bind time, so it only moves when rows
 * are rebound.
 */
package com.solvomex.assistant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.TimeUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class EPGAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<LiveProgram> programs;

    public EPGAdapter(Context c, List<LiveProgram> programs) {
        this.context = c;
        this.programs = programs;

        timeOffset = TimeUtils.getServerTimeInterval();
    }

    @NonNull
    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assistant_epg_adapter_item, parent, false);
        return new ChannelViewHolder(view);
    }
    /**
     * Offset in milliseconds added to the device clock, read once in the constructor.
     */
    long timeOffset;

    public void bindChannelViewHolder(ChannelViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final LiveProgram program = programs.get(position);


        // Needs exactly three colon fields after the first space: 08:30:00 shows 08:30, and any
        // other field count blanks the text. If there is no part after a space, the exception is
        // caught and the time view is left unchanged.
        try {
            String st = program.getStartTime().split(" ")[1];
            String stArray[] = st.split(":");

            if (stArray.length == 3) {
                holder.timeView.setText(stArray[0] + ":" + stArray[1]);
            } else {
                holder.timeView.setText("");
            }
        } catch (Exception e) {

        }
        holder.nameView.setText(program.getName());

        // A programme counts as playing when start <= now < end, so one ending exactly at now is
        // not marked.
        long now = timeOffset + System.currentTimeMillis();
        if (program.getStartMillis() <= now && now < program.getEndMillis()) {
            holder.playingView.setVisibility(View.VISIBLE);
        } else {
            holder.playingView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // An empty programme list, such as a day with no programmes, gives a page with no rows.
        if (ListUtils.isEmpty(programs)) {
            return 0;
        }

        return programs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ChannelViewHolder instances.
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    public class ChannelViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView nameView;
        private TextView timeView;
        private ImageView playingView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.program_name);
            timeView = (TextView) itemView.findViewById(R.id.program_time);
            playingView = (ImageView) itemView.findViewById(R.id.program_playing);
        }
    }
}
