/*
 * Shows schedule date tabs, one per ProgramGroup name, in a BeeRecyclerView. Each tab is widened
 * so the tabs share the itemWidth given to the constructor, but a tab is never made narrower than
 * its layout's own width. setSelectedPosition moves a single selection and rebinds only the old
 * and new rows. bindItem turns an index match into the view's selected state, which the layout can
 * style.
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
import com.quavarix.live.mobile.bean.ProgramGroup;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class SchedulesDateAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<ProgramGroup> dates;
    private int selectedPosition = -1;
    /**
     * Total width shared out among the tabs, compared directly with layout-param widths, which are
     * in pixels.
     */
    private int itemWidth;

    public class ViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.date_title);
        }
    }

    public SchedulesDateAdapter(Context context, List<ProgramGroup> channels, int itemWidth) {
        this.context = context;
        this.dates = channels;
        this.itemWidth = itemWidth;

    }


    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_schedules_date, parent, false);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Read before any change so the computed share can be compared with the width the layout
        // asked for.
        int originalWidth = lp.width;
        // Guards the division below against a zero item count.
        if (getItemCount() == 0) {
            return new SchedulesDateAdapter.ViewHolder(view);
        }

        // Integer division: an itemWidth of 1080 over 7 dates gives 154 per tab, and the remainder
        // of 2 is left unused.
        int computeWidth = itemWidth / getItemCount();
        // 如果计算结果小于原始值，则使用原始值
        if (computeWidth < originalWidth) {
            return new SchedulesDateAdapter.ViewHolder(view);
        }

        lp.width = computeWidth;
        view.setLayoutParams(lp);
        return new SchedulesDateAdapter.ViewHolder(view);
    }


    public void setSelectedPosition(int selectedPosition) {
        // Out-of-range indices, including every index when the list is empty, are ignored and the
        // current selection stays.
        if (selectedPosition < 0 || selectedPosition >= getItemCount()) {
            return;
        }

        if (this.selectedPosition == selectedPosition) {
            return;
        }

        int originalPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Only the previously and newly selected rows are rebound, instead of refreshing the whole
        // list.
        notifyItemChanged(originalPosition);
        notifyItemChanged(selectedPosition);
    }

    public void bindItem(ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        ProgramGroup group = dates.get(i);
        holder.titleView.setText(group.getGroupName());

        // Non-matching rows must be set to false, because recycled holders would otherwise keep an
        // earlier selected state.
        holder.itemView.setSelected(i == selectedPosition);
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(dates)) {
            return 0;
        } else {
            return dates.size();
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
