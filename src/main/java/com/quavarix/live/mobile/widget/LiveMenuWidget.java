/*
 * Two-column channel picker: a category list beside the channel list of the highlighted category,
 * both RecyclerViews whose adapters are rebuilt when their content changes. setData copies and
 * filters the categories and builds the category adapter, which has to happen before selectChannel
 * does anything. The indices of the committed channel change only on a channel click or a
 * selectChannel call, so browsing categories leaves them alone, and show reselects them. Any click
 * or scroll restarts a 5 second timer on the internal Handler that makes the menu invisible.
 */
package com.quavarix.live.mobile.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.adapter.MediaMenuCategoryAdapter;
import com.quavarix.live.mobile.adapter.MediaMenuChannelAdapter;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.ListUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class LiveMenuWidget extends RelativeLayout implements ItemClickListener {

    public interface ChannelSelectListener {
        public void onChannelSelected(Channel channel, int categoryIndex, int channelIndex);
    }

    private List<Category> categories;

    private MediaMenuCategoryAdapter categoryAdapter;
    private MediaMenuChannelAdapter channelAdapter;
    /**
     * Channels of the category shown on the right; while browsing, this can differ from the
     * category of the committed channel.
     */
    private List<Channel> channels;
    private BeeRecyclerView categoryList;
    private BeeRecyclerView channelList;
    private TextView noDataTv;

    private ChannelSelectListener operationListener;

    private Channel playingChannel;
    /**
     * Category and channel of the last committed selection; show() reselects them, and
     * channelIndex can be -1 after an id lookup misses.
     */
    private int categoryIndex;
    private int channelIndex;
    private Context context;

    public LiveMenuWidget(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and wires up the lists; the other two create an
     * empty RelativeLayout.
     */
    public LiveMenuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_live_menu, this);
        initViews();
        bindListeners();
    }

    public LiveMenuWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 2027 is the auto-hide message posted by resetHideTimer; 2000 redraws the channel
            // list without changing its data.
            switch (msg.what) {

                case 2000:
                    channelAdapter.notifyDataSetChanged();
                    break;

                case 2027:
                    hide2(false);
                    break;
            }
        }

    }

            ;

    /**
     * Linear search by id that returns -1 when the list is null or empty, the id is empty, or
     * nothing matches; e.g. id "b" in [a, b, c] gives 1.
     */
    private int findChannelIndex(String channelId) {
        if (!ListUtils.isEmpty(channels) && !CommonUtils.isEmpty(channelId)) {
            int size = channels.size();
            for (int index = 0; index < size; index++) {
                if (channelId.equals(channels.get(index).getId())) {
                    return index;
                }
            }
        }
        return -1;
    }

    private void refreshChannels(int index) {
        // A new adapter is built on every refresh, so the selection starts out cleared and is set
        // only for a valid index.
        channelAdapter = new MediaMenuChannelAdapter(context, channels);
        channelList.setAdapter(channelAdapter);
        // Out-of-range values, including the -1 from findChannelIndex, leave no item selected and
        // skip the scroll.
        if (index >= 0 && index < channelAdapter.getItemCount()) {
            channelAdapter.setSelectedPosition(index);
            channelList.scrollToPosition(index);
        }
    }

    private void initViews() {
        categoryList = (BeeRecyclerView) findViewById(R.id.category_list);
        categoryList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        channelList = (BeeRecyclerView) findViewById(R.id.channel_list);
        channelList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        noDataTv = (TextView) findViewById(R.id.channel_no_data);
    }

    private void bindListeners() {
        categoryList.setOnItemClickListener(this);
        channelList.setOnItemClickListener(this);

        categoryList.addOnScrollListener(scrollListener);
        channelList.addOnScrollListener(scrollListener);
    }

    private void fillCategories() {
        ListUtils.isEmpty(categories);
        // Called even for an empty list, so the adapter exists after every setData, and
        // selectChannel can rely on it whenever categories is non-empty.
        categoryAdapter = new MediaMenuCategoryAdapter(context, categories);
        categoryList.setAdapter(categoryAdapter);

        Log.d("LiveMenuWidget", "@fillData:" + categoryIndex + "/" + channelIndex);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Restarting the timer here makes the menu hide 5 s after it opens unless the user
        // interacts with it.
        resetHideTimer();
        selectChannel(categoryIndex, channelIndex);
    }

    public void selectChannel(int categoryIndex, int channelIndex) {
        // Nothing happens until setData has supplied at least one category; after that,
        // categoryIndex has to be a valid position or get() throws.
        if (ListUtils.isEmpty(categories)) {
            return;
        }

        this.categoryIndex = categoryIndex;
        categoryAdapter.setSelectedPosition(this.categoryIndex);
        channels = categories.get(categoryIndex).getChannels();

        this.channelIndex = channelIndex;
        refreshChannels(this.channelIndex);
    }

    public void selectChannel(int categoryIndex, String channelId) {
        if (ListUtils.isEmpty(categories)) {
            return;
        }

        this.categoryIndex = categoryIndex;
        categoryAdapter.setSelectedPosition(this.categoryIndex);
        channels = categories.get(categoryIndex).getChannels();

        this.channelIndex = findChannelIndex(channelId);
        refreshChannels(channelIndex);
    }

    @Override
    public void onItemClick(View parent, View convertView, int position) {
        switch (parent.getId()) {
            case R.id.category_list:

                // 点击已选择的分类，不作任何操作
                if (categoryAdapter.getSelectedPosition() != position) {
                    categoryAdapter.setSelectedPosition(position);
                    channels = categories.get(position).getChannels();
                    // Going back to the category of the committed channel restores its highlight
                    // through refreshChannels; any other category shows its channels with none
                    // selected.
                    if (position == categoryIndex) {
                        refreshChannels(channelIndex);
                    } else {
                        channelAdapter = new MediaMenuChannelAdapter(context, channels);
                        channelList.setAdapter(channelAdapter);
                    }
                }

                break;

            case R.id.channel_list:

                // A channel click commits the category highlight and this position as the new
                // indices before the listener is told.
                channelAdapter.setSelectedPosition(position);
                channelAdapter.notifyDataSetChanged();
                Channel channel = channels.get(position);

                categoryIndex = categoryAdapter.getSelectedPosition();
                channelIndex = position;

                if (operationListener != null) {
                    operationListener.onChannelSelected(channel, categoryIndex, channelIndex);
                }

                break;
        }

        // Runs for clicks on both lists, so every click also postpones the auto-hide.
        resetHideTimer();
    }

    public void hide2(boolean immedicate) {
        Log.d("LiveMenuWidget", "~!@ menu hide()");
        setVisibility(View.INVISIBLE);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Every scroll state change, including the start and the end of a fling, postpones the
            // auto-hide.
            resetHideTimer();
        }

    }

            ;

    public void resetHideTimer() {
        // Removing first keeps a single pending hide, so the last interaction decides when the
        // menu disappears, 5000 ms later.
        handler.removeMessages(2027);
        handler.sendEmptyMessageDelayed(2027, 5000);
    }

    public Channel getPlayingChannelInfo() {
        return playingChannel;
    }

    public void setData(List<Category> data) {
        // A fresh list is always built, so the removal below never touches the caller's list.
        categories = new ArrayList<Category>();
        if (ListUtils.isEmpty(data)) {
            fillCategories();
            return;
        }
        categories.addAll(data);
        // When the preference is off, only the first category with id "10000" is removed; the
        // break right after remove stops the for-each from continuing over the modified list.
        if (!AppPrefs.isCustomCate2Open()) {
            for (Category category : categories) {
                if ("10000".equals(category.getId())) {
                    categories.remove(category);
                    break;
                }
            }
            fillCategories();
            return;
        }
        fillCategories();
    }

    public void setOperationListener(ChannelSelectListener l) {
        operationListener = l;
    }
}
