/*
 * Callback for item taps; the selection method defaults to doing nothing, so implementers need
 * only onItemClick.
 */
package com.quavarix.live.mobile.widget.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item taps of an XRecyclerView.
 */
public interface OnItemClickListener {

    void onItemClick(RecyclerView parent, View view, int position);

    default void onItemSelectionChanged(int position) {
    }
}
