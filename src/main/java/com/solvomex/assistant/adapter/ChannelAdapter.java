/*
 * Lists the channels of one category and province, showing each channel's name, a favourite icon
 * and the programme airing now. Current time is the device clock plus a server offset read once in
 * the constructor. findCurrentProgram locates the airing programme by a recursive bisection over
 * programme start times. While rows bind, each position divisible by twenty reports a batch of up
 * to twenty channels to the ChannelListener, which also receives favourite-icon clicks.
 * updateChannels swaps the category and the list, then redraws every row.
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
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.TimeUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChannelAdapter extends BeeRecyclerView.BeeAdapter {
    private Category category;
    private Context context;
    private List<Channel> channels;

    /**
     * Milliseconds added to System.currentTimeMillis to get server time. The value is captured
     * once here, so later changes are not seen by this adapter.
     */
    long timeOffset;
    Location.Province province;
    public ChannelAdapter(Context c, Category category, Location.Province province, List<Channel> channels) {
        this.category = category;
        this.context = c;
        this.channels = channels;
        this.province = province;
        timeOffset = TimeUtils.getServerTimeInterval();
    }

    /**
     * Bisects the half-open range [start, end) and returns the index of the last programme whose
     * start is at or before time, assuming programs are sorted by start and end > start. If time
     * precedes every start, it ends at start. For odd sums the midpoint rounds up: start 0, end 3
     * gives mid 2, while start 0, end 4 also gives mid 2. In both cases mid stays strictly inside
     * the range, so the range shrinks until one index remains.
     */
    public int binarySearchProgram(long time, List<LiveProgram> programs, int start, int end) {
        if (end - start == 1) {
            return start;
        }
        if ((start + end) % 2 == 0) {
            int mid = (start + end) / 2;
            if (time < programs.get(mid).getStartMillis()) {
                return binarySearchProgram(time, programs, start, mid);
            } else {
                return binarySearchProgram(time, programs, mid, end);
            }
        } else {
            int mid = (end + start) / 2 + 1;
            if (time < programs.get(mid).getStartMillis()) {
                return binarySearchProgram(time, programs, start, mid);
            } else {
                return binarySearchProgram(time, programs, mid, end);
            }
        }
    }

    @NonNull
    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.assistant_channel_adapter_item, parent, false);
        return new ChannelViewHolder(view);
    }

    /**
     * Needs a non-empty list, which bindChannelViewHolder checks first. The bisection gives one
     * candidate, returned only when now falls in [start, end). With starts at 8:00, 9:00 and 10:00
     * and now at 9:30, the 9:00 programme is returned if it ends after 9:30. A gap between
     * programmes, or a time before the first one, yields null.
     */
    public LiveProgram findCurrentProgram(List<LiveProgram> programs) {
        long now = timeOffset + System.currentTimeMillis();
        int centerIndex = binarySearchProgram(now, programs, 0, programs.size());
        LiveProgram tempProgram = programs.get(centerIndex);
        if (tempProgram.getStartMillis() <= now && now < tempProgram.getEndMillis()) {
            return tempProgram;
        }
        return null;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void bindChannelViewHolder(ChannelViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Channel channel = channels.get(position);

        holder.nameView.setText(channel.getName());

        // Report the channels in batches of 20 to the listener
        if (position % 20 == 0) {
            // Clamps the batch end to the list size. With 45 channels, binding position 40 reports
            // batch index 2 covering 40 to 45, which is five channels. A batch is reported again
            // each time such a row is rebound, for example when scrolling back.
            int end = position + 20;

            if (end > channels.size()) {
                end = channels.size();
            }

            int start = position;

            // The slice goes into a new list rather than a view of channels, so a later
            // updateChannels does not alter what the listener received.
            List<Channel> tempChannels = new ArrayList<>();
            for (int i = start; i < end; i++) {
                tempChannels.add(channels.get(i));
            }

            listener.onChannelBatch(position / 20, start, end, category, province, tempChannels);
        }

        if (channel.isCollected()) {
            holder.collectView.setImageResource(R.drawable.assisttant_collected);
        } else {
            holder.collectView.setImageResource(R.drawable.assistant_uncolloect);
        }

        // A new click listener is set on every bind, so after recycling the captured channel
        // matches the row's current position.
        holder.collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCollectClick(channel);
            }
        });

        // Builds the programme line as hours:minutes of the start time, two spaces, then the name.
        LiveProgram p = null;
        StringBuilder b = new StringBuilder();
        if (channel.getPrograms() != null && channel.getPrograms().size() > 0) {
            p = findCurrentProgram(channel.getPrograms());
            if (p != null) {
                try {
                    // Expects getStartTime as a date, a space, then a colon-separated time, and
                    // keeps only its first two fields. With no part after a space, an exception is
                    // caught and only the name is shown. With fewer than three colon fields, the
                    // time is left out in the same way.
                    String st = p.getStartTime().split(" ")[1];
                    String stArray[] = st.split(":");
                    if (stArray.length >= 3) {
                        b.append(stArray[0] + ":" + stArray[1]);
                        b.append("  ");
                    }
                } catch (Exception e) {
                }
                b.append(p.getName());
                holder.programView.setText(b.toString());
            } else {
                // Cleared so a recycled holder does not keep another channel's programme.
                holder.programView.setText("");
            }
        } else {
            holder.programView.setText("");
        }
    }

    /**
     * Binds call this for batch reports and favourite clicks, so it must be set before rows bind.
     */
    ChannelListener listener;

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    /**
     * A null list becomes an empty one, so getItemCount and later binds never see null. The
     * province given at construction is kept.
     */
    public void updateChannels(Category category, List<Channel> channels) {
        this.category = category;
        if (channels == null) {
            this.channels = new ArrayList<>();
        } else {
            this.channels = channels;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(channels)) {
            return 0;
        }
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChannelViewHolder((ChannelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelViewHolder(parent, viewType);
    }

    /**
     * onChannelBatch receives the batch index (position / 20), the half-open index range and a new
     * list holding that slice.
     */
    public interface ChannelListener {
        void onCollectClick(Channel channel);

        void onChannelBatch(int batchIndex, int start, int end, Category category, Location.Province province, List<Channel> channels);
    }

    public class ChannelViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView nameView;
        private TextView programView;
        private ImageView collectView;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.channel_name);
            programView = (TextView) itemView.findViewById(R.id.playing_program);
            collectView  =  (ImageView) itemView.findViewById(R.id.collect_ation);
        }
    }
}
