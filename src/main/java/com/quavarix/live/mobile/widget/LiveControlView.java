/*
 * Control overlay for a live player, inflated from one layout that holds an enlarged and a compact
 * button group; showEnlargeLayout and showSharkLayout switch between the two. Showing the overlay
 * posts a delayed message through the ViewHelper, so it hides itself 5 seconds later unless it is
 * shown again, which restarts the delay. Every hide, timed or requested, goes through the
 * overridden setVisibility and notifies the HideListener. A lock toggle hides the top bar and the
 * channel menu button. Clicks on all the buttons go to one listener supplied by the owner.
 */
package com.quavarix.live.mobile.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.velbeno.clientcommon.util.ViewHelper;

public class LiveControlView extends RelativeLayout implements ViewHelper.ViewHelperCallback {

    private View enlargeLayout;
    private View sharkLayout;

    private ImageView backButton;
    private TextView channelTv;
    private TextView programTv;
    private ImageView fullscreenButton;
    private TextView clockTv;
    private BatteryView batteryView;
    private ImageView loveButton;
    private ImageView lockButton;
    private Button channelMenuButton;

    private TextView sharkChannelNameTv;
    private ImageView sharkLoveButton;

    private boolean locked = false;
    /**
     * Optional; while it is null, hides happen without any notification.
     */
    private HideListener callback;

    private View topLayout;

    private View scaleLayout;
    private TextView scaleNameTv;

    public interface HideListener {
        void onHide();
    }

    public LiveControlView(Context context) {
        this(context, null);
    }

    public LiveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_live_control, this);
        initViews();
    }

    /**
     * Created by the field initializer, which runs after the RelativeLayout constructor returns
     * but before inflate; its messages come back to onMessage.
     */
    protected ViewHelper handler = new ViewHelper(this);

    private void initViews() {
        enlargeLayout = findViewById(R.id.live_control_enlarge_layout);
        sharkLayout = findViewById(R.id.live_control_shark_layout);
        backButton = (ImageView) findViewById(R.id.control_back);
        channelTv = (TextView) findViewById(R.id.control_channel_tv);
        programTv = (TextView) findViewById(R.id.control_program_tv);
        fullscreenButton = (ImageView) findViewById(R.id.control_fullscreen);
        batteryView = (BatteryView) findViewById(R.id.battery);
        clockTv = (TextView) findViewById(R.id.clock);
        loveButton = (ImageView) findViewById(R.id.contorl_love_btn);
        lockButton = (ImageView) findViewById(R.id.control_lock);
        channelMenuButton = (Button) findViewById(R.id.control_channel_menu);

        sharkChannelNameTv = (TextView) findViewById(R.id.shark_channel_name_tv);
        sharkLoveButton = (ImageView) findViewById(R.id.contorl_shark_love_btn);

        topLayout = findViewById(R.id.control_top_layout);

        scaleLayout = findViewById(R.id.scal_layout);
        scaleNameTv = (TextView) findViewById(R.id.scale_name_tv);
    }

    public void showSharkLayout() {
        enlargeLayout.setVisibility(View.GONE);
        sharkLayout.setVisibility(View.VISIBLE);
    }

    public void setProgress(int progress) {
        batteryView.setProgress(progress);
    }

    @Override
    public void onMessage(Message msg) {
        // Only what == 2 is handled; it is the auto-hide message posted by showControls(true), and
        // other codes are ignored.
        switch (msg.what) {
            case 2:
                showControls(false);
                break;
        }
    }

    /**
     * 显示或者隐藏操作浮层，显示时5秒后自动隐藏
     */
    public void showControls(boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            // Removing the pending hide first makes repeated calls restart the 5 s countdown
            // instead of stacking hides, e.g. showing at t=0 and again at t=3 s hides at t=8 s.
            handler.removeMessages(2);
            handler.sendMessageDelayed(handler.obtainMessage(2), 5000L);
        } else {
            // Hiding leaves the pending message in place, so a later timed hide calls
            // setVisibility(GONE) again and notifies the listener a second time.
            setVisibility(View.GONE);
        }
    }

    /**
     * 显示放大布局
     */
    public void showEnlargeLayout() {
        sharkLayout.setVisibility(View.GONE);
        enlargeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the love buttons of both layouts in the same selected state, so switching layouts
     * shows a consistent mark.
     */
    public void setLoveSelected(boolean selected) {
        loveButton.setSelected(selected);
        sharkLoveButton.setSelected(selected);
    }

    public void toggleLock() {
        locked = !locked;
        lockButton.setSelected(locked);

        // Locking hides the top bar and the channel menu button; unlocking restores both to
        // VISIBLE.
        int visibility = View.VISIBLE;
        if (locked) {
            visibility = View.GONE;
        }
        topLayout.setVisibility(visibility);
        channelMenuButton.setVisibility(visibility);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setCallback(HideListener callback) {
        this.callback = callback;
    }

    /**
     * 设置频道信息
     */
    public void setChannel(Channel channel) {
        // A null channel leaves the name and love state already shown unchanged.
        if (channel == null) {
            return;
        }

        channelTv.setText(channel.getName());

        sharkChannelNameTv.setText(channel.getName());
        // The collected state is read from CollectionChannel by channel id each time a channel is
        // set, and is applied to both love buttons.
        boolean isLoved = CollectionChannel.isCollected(channel.getId());
        loveButton.setSelected(isLoved);
        sharkLoveButton.setSelected(isLoved);
    }

    /**
     * 设置按钮点击事件
     */
    public void setCustomClick(OnClickListener listener) {
        // One listener receives clicks from all seven controls and has to tell them apart by view
        // id.
        fullscreenButton.setOnClickListener(listener);
        backButton.setOnClickListener(listener);
        loveButton.setOnClickListener(listener);
        sharkLoveButton.setOnClickListener(listener);
        lockButton.setOnClickListener(listener);
        channelMenuButton.setOnClickListener(listener);
        scaleLayout.setOnClickListener(listener);
    }

    public void setScaleName(String name) {
        scaleNameTv.setText(name);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Notifies only on GONE or INVISIBLE, and on every such call even if the view is already
        // hidden; VISIBLE never triggers the listener.
        if ((visibility == View.GONE || visibility == INVISIBLE) && callback != null) {
            callback.onHide();
        }
    }
}
