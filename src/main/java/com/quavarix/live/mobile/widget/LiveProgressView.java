/*
 * Small overlay with one text label for playback progress, such as an episode counter; the owner
 * sets the text and shows or hides the label, while the container's own visibility is controlled
 * separately.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvomex.assistant.R;

public class LiveProgressView extends RelativeLayout {

    private TextView progressTv;

    public LiveProgressView(Context context) {
        this(context, null);
    }

    public LiveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_live_progress, this);
        progressTv = (TextView) findViewById(R.id.progress_tv);
    }

    public void setProgressVisible(boolean visible) {
        // Hides with GONE, so the label frees its space.
        progressTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        progressTv.setText(text);
    }
}
