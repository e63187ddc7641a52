package com.quavarix.live.mobile.listener;

import android.view.View;

/**
 * Takes the same arguments as ItemClickListener.onItemClick; only the return value is added.
 */
public interface OnItemLongClickListener {
    /**
     * @return true when the long click was consumed
     */
    boolean onItemLongClick(View parent, View itemView, int position);
}
