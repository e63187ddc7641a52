package com.quavarix.live.mobile.listener;

import android.view.View;

/**
 * A tap on an item of a list view: the list, the item's view and its adapter position.
 */
public interface ItemClickListener {
    /**
     * position indexes the adapter's data, not the list's child views.
     */
    void onItemClick(View parent, View itemView, int position);
}
