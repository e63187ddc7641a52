/*
 * Inflates a fixed layout into itself and exposes a setter for the back button's click listener.
 * It also shows the playing channel's name after a fixed label.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvomex.assistant.R;

public class ChannelBackView extends RelativeLayout {


    private Button backButton;
    private TextView playingChannelView;

    public ChannelBackView(Context context) {
        this(context, null);
    }

    public ChannelBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelBackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_schedules_empty, this);
        findViews();
    }

    private void findViews() {
        // Both views come from the inflated layout. Calling either setter before the constructor
        // finishes, or with a layout lacking these ids, would hit a null view.
        playingChannelView = (TextView) findViewById(R.id.playing_channel_tv);
        backButton = (Button) findViewById(R.id.btn_back_to_list);
    }

    public void setBackBtnClick(View.OnClickListener l) {
        backButton.setOnClickListener(l);
    }

    public void setPlayingChannel(String name) {
        String s = "正在播放：";
        // A null name is appended as the text "null".
        String src = s + name;
        playingChannelView.setText(src);
    }
}
