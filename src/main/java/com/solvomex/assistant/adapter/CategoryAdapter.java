/*
 * Shows a list of Category rows and highlights at most one selected row. The list is kept as the
 * reference passed in, and getItemCount reports zero when ListUtils.isEmpty says it is empty.
 * setSelectedPosition records the new index and asks RecyclerView to rebind the old and new rows.
 * Each bind then compares its position with selectedPosition to choose the selected state, tag
 * visibility and text colour.
 */
package com.solvomex.assistant.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class CategoryAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<Category> categories;
    /**
     * -1 means no row is selected. setSelectedPosition never sets it back to -1.
     */
    private int selectedPosition = -1;

    public CategoryAdapter(Context c, List<Category> categories) {
        this.context = c;
        this.categories = categories;
    }

    @NonNull
    public ChannelViewHolder createChannelViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_list, parent, false);
        return new ChannelViewHolder(view);
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Ignores indexes outside 0..getItemCount()-1 and any repeat of the current selection.
     * Otherwise it rebinds both affected rows. For example, moving from 2 to 5 notifies row 2 so
     * it drops its highlight, and row 5 so it gains one.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        if (selectedPosition == position) {
            return;
        }

        // The old index must be saved before the field is overwritten, or the previous row would
        // never be told to redraw.
        int onselectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(onselectedPosition);
        notifyItemChanged(position);
    }

    /**
     * Both branches set all three selection-dependent properties, because a recycled holder keeps
     * whatever a previous row set on it.
     */
    public void bindChannelViewHolder(ChannelViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final Category category = categories.get(position);
        holder.titleView.setText(category.getName());

        if (selectedPosition == position) {
            holder.itemView.setSelected(true);
            holder.tagView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.rgb_fc8f0a));
        } else {
            holder.itemView.setSelected(false);
            holder.tagView.setVisibility(View.GONE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.rgb_666666));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * An adapter built with an empty list reports no rows.
     */
    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(categories)) {
            return 0;
        }
        return categories.size();
    }

    /**
     * The cast holds because this adapter's onCreateViewHolder only creates ChannelViewHolder
     * instances.
     */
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
     * Caches the tag marker and title views, looked up once for each inflated row.
     */
    public class ChannelViewHolder extends BeeRecyclerView.BeeViewHolder {
        private View tagView;
        private TextView titleView;
        public ChannelViewHolder(View itemView) {
            super(itemView);
            tagView  =  itemView.findViewById(R.id.tag_view);
            titleView = (TextView) itemView.findViewById(R.id.channel_title);
        }
    }
}
