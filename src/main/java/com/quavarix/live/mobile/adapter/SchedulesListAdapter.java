/*
 * Lists the programs of one schedule in a BeeRecyclerView, and each row shows the program's start
 * as hour and minute plus its name. While binding, bindItem parses the start and end times with
 * TimeUtils and compares them with the device clock. The row airing at that moment is marked
 * selected and shows a tag image. This marking is worked out only when a row is bound, so it
 * follows the passing of time only after the list is rebound.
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
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.util.TimeUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class SchedulesListAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<LiveProgram> programs;

    public class ViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView hourView;
        private TextView programTitleView;
        private ImageView tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            hourView = (TextView) itemView.findViewById(R.id.hour_text);
            programTitleView = (TextView) itemView.findViewById(R.id.program_title);
            tagView = (ImageView) itemView.findViewById(R.id.tag_img);
        }
    }

    public SchedulesListAdapter(Context context, List<LiveProgram> channels) {
        this.context = context;
        this.programs = channels;

    }


    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedules_meta, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Returns the same list object the adapter reads, so edits made through it appear once the
     * owner notifies the adapter.
     */
    public List<LiveProgram> getPrograms() {
        return programs;
    }

    public void bindItem(ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        LiveProgram program = programs.get(i);

        holder.hourView.setText(TimeUtils.formatHourMinuteOf(program.getStartTime()));

        holder.programTitleView.setText(program.getName());

        long startTimeMillis = TimeUtils.parseDateTimeMillis(program.getStartTime());
        long endTimeMillis = TimeUtils.parseDateTimeMillis(program.getEndTime());
        long current = System.currentTimeMillis();

        // Both bounds are inclusive: a program running from 20:00 to 21:00 counts as live at
        // exactly 20:00 and at exactly 21:00, so when one program ends as the next begins, both
        // are marked at that instant.
        if ((startTimeMillis <= current) && (current <= endTimeMillis)) {
            holder.itemView.setSelected(true);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            // GONE rather than INVISIBLE frees the tag's space in rows that are not live; both
            // branches set state because recycled holders keep earlier values.
            holder.tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty program list is reported as zero rows.
        if (ListUtils.isEmpty(programs)) {
            return 0;
        } else {
            return programs.size();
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
