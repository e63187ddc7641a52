/*
 * Rebuilds its children from a TagAdapter. setAdapter removes the existing views and asks the
 * adapter for one view per item. It wires each view to report its own position to whichever
 * OnTagClickListener is set when it is tapped.
 */
package com.quavarix.live.mobile.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout filled from a TagAdapter; a tap on a tag goes to the OnTagClickListener with its position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Replaces every tag view with the adapter's views.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        // Old tags go first, so calling setAdapter again replaces the tags instead of appending.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The final copy of the index gives each click handler its own position.
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setClickable(true);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set before or after
                    // setAdapter; its boolean return is ignored.
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }
}
