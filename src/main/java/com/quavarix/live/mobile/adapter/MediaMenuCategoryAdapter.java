/*
 * Lists media menu categories by name and highlights the one at selectedPosition with a coloured
 * background. Changing the selection redraws every row. RecyclerView's callbacks hand off to
 * createCategoryViewHolder and bindCategoryViewHolder.
 */
package com.quavarix.live.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

public class MediaMenuCategoryAdapter extends BeeRecyclerView.BeeAdapter {
    private Context context;
    private List<Category> categories;
    /**
     * Starts at 0, so the first category is highlighted before any selection is made;
     * setSelectedPosition does no range check.
     */
    private int selectedPosition = 0;

    public MediaMenuCategoryAdapter(Context mContext, List<Category> mCategories) {
        context = mContext;
        categories = mCategories;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_media_menu_category, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Choosing the same position again does nothing. Otherwise all rows are rebound, which covers
     * both the old and the new highlighted row in one call.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void bindCategoryViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.contentView.setText(categories.get(position).getName());
        // The selected row gets the highlight colour on its item view, while other rows get a
        // transparent background on the text view's parent.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.color.rgb_ff920d);
        } else {
            ((ViewGroup) holder.contentView.getParent()).setBackgroundResource(R.color.argb_00000000);
        }
    }

    @Override
    public int getItemCount() {
        // A null category list counts as zero rows.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryViewHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public static class ViewHolder extends BeeRecyclerView.BeeViewHolder {
        public TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.ftv_content);
        }
    }
}
