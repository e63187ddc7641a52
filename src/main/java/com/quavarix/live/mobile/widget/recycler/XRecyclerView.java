/*
 * A GestureDetector fed from an item-touch listener turns a single tap into an adapter position.
 * The position goes to the listener set through setOnItemClickListener.
 */
package com.quavarix.live.mobile.widget.recycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView that reports item taps to an OnItemClickListener. Taps are read from the touch stream, so
 * click listeners the adapter puts on its rows keep working beside it.
 */
public class XRecyclerView extends RecyclerView {

    private OnItemClickListener onItemClickListener;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tapped row is the child under the touch point. Taps between rows, taps with
                // no listener, and children whose adapter position is NO_POSITION report nothing.
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || onItemClickListener == null) {
                    return false;
                }
                int position = getChildAdapterPosition(child);
                if (position == NO_POSITION) {
                    return false;
                }
                onItemClickListener.onItemClick(XRecyclerView.this, child, position);
                return true;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                // Returning false never intercepts, so the detector only watches the events and
                // scrolling is left to RecyclerView.
                return false;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
