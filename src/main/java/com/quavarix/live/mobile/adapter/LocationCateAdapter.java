/*
 * Lists provinces by name and marks the one at selectedPosition with a selected item state and a
 * visible tag view. setSelectedPosition moves the mark and redraws only the old and new rows.
 * getProvinceName gives a bounds-checked lookup of a name. RecyclerView's callbacks hand off to
 * createProvinceViewHolder and bindProvinceViewHolder.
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
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class LocationCateAdapter extends BeeRecyclerView.BeeAdapter {
    private List<Location.Province> provinces;
    private Context context;
    /**
     * Stays -1 until a valid position is set; nothing in this adapter resets it to -1 afterwards.
     */
    private int selectedPosition = -1;

    public LocationCateAdapter(Context mContext, List<Location.Province> mProvinces) {
        context = mContext;
        provinces = mProvinces;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    public ViewHolder createProvinceViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_title_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Positions outside 0 to count-1 and the row already marked are ignored. Example: with 4
     * provinces, 4 is dropped, while moving from 1 to 3 redraws rows 1 and 3.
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

    public void bindProvinceViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.nameView.setText(provinces.get(position).getName());
        // Both branches set the selected state and the tag visibility, so recycled holders never
        // keep another row's mark.
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setSelected(false);
            holder.tagView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string instead of throwing for an invalid index or a null entry.
     */
    public String getProvinceName(int position) {
        if(!ListUtils.isValidIndex(provinces,position)) return "";
        if(null == provinces.get(position)) return "";
        return provinces.get(position).getName();
    }

    @Override
    public int getItemCount() {
        // A null or empty province list counts as zero rows.
        if (ListUtils.isEmpty(provinces)) {
            return 0;
        }
        return provinces.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindProvinceViewHolder((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createProvinceViewHolder(parent, viewType);
    }

    public class ViewHolder extends BeeRecyclerView.BeeViewHolder {
        private TextView nameView;
        private View tagView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.location_title_tv);
            tagView = itemView.findViewById(R.id.tag_view);
        }
    }
}
