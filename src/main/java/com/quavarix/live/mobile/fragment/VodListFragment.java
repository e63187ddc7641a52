/*
 * Shows a horizontal list of on-demand channels taken from the fragment arguments, along with an
 * ad image. A tap highlights the row and reports the channel to the listener; a channel chosen in
 * another category starts ChannelPositionTask, whose result highlights and scrolls to that channel
 * here or clears the highlight. Becoming visible either runs a pending search or scrolls back to
 * the highlighted row.
 */
package com.quavarix.live.mobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solvomex.assistant.R;
import com.quavarix.live.mobile.adapter.VodChannelListAdapter;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.base.ChannelSelectListener;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.listener.ItemClickListener;
import com.quavarix.live.mobile.loader.ChannelPositionTask;
import com.quavarix.live.mobile.loader.TaskExecutor;
import com.quavarix.live.mobile.util.ListUtils;
import com.quavarix.live.mobile.widget.BeeRecyclerView;

import java.util.List;

/**
 * 点播列表
 */
public class VodListFragment extends BaseListFragment implements ItemClickListener, ChannelSelectListener {

    private BeeRecyclerView vodRecy;
    private SimpleDraweeView adImg;

    /**
     * The same list the adapter shows, so a tap position indexes it directly.
     */
    private List<Channel> vods;

    /**
     * Stays null when the arguments carry no channels, which makes loadVods and setUserVisibleHint
     * return early.
     */
    private VodChannelListAdapter vodAdapter;

    /**
     * 读取参数
     */
    private void readArguments() {
        Bundle bundle = getExtras();
        if (bundle == null) {
            return;
        }
        categoryPosition = bundle.getInt("cate_position");
        vods = bundle.getParcelableArrayList("channelList");
        categoryId = bundle.getString("category_id");
        String adImgUrl = bundle.getString("ad_img_url");
        // parseUriOrNull gives null for a missing or unparsable URL; the image is set before the
        // empty check, so it is set even with no channels.
        adImg.setImageURI(UriUtil.parseUriOrNull(adImgUrl));

        if (ListUtils.isEmpty(vods)) {
            return;
        }
        vodAdapter = new VodChannelListAdapter(getActivity(), vods);
        vodRecy.setAdapter(vodAdapter);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vod_list, container, false);
    }

    @Override
    public void onItemClick(View parent, View view, int pos) {
        Channel item = vods.get(pos);
        Log.i("aaa", "onItemClick : " + item.getId());

        // The listener gets this tab's categoryPosition and the row index.
        if (listener != null) {
            listener.onChannelSelected(item, categoryPosition, pos);
        }
        vodAdapter.setSelectedPosition(pos);
    }

    @Override
    public void selectChannel(Channel channel, int cate) {
        super.selectChannel(channel, cate);

        if (channel == null) {
            return;
        }

        // A selection whose category equals this tab's categoryPosition is skipped; only other
        // categories start a search.
        if (categoryPosition == cate) {
            return;
        }

        // While hidden nothing is searched; setUserVisibleHint runs loadVods later when
        // pendingLoad is set.
        if (visibleToUser) {
            loadVods();
        }
    }

    protected BasePresenter.FragmentData createFragmentPresenter() {
        return new BasePresenter.FragmentData();
    }

    /**
     * 加载点播
     */
    protected void loadVods(){
        // Returning before pendingLoad is cleared keeps a pending search pending when there is no
        // adapter.
        if (vodAdapter == null) {
            return;
        }

        pendingLoad = false;

        // The task reports whether the current channel is in vods and at which position, through
        // the listener below.
        ChannelPositionTask task = new ChannelPositionTask(vods, channel, categoryId);
        task.setListener(new ChannelPositionTask.PositionListener() {
            @Override
            public void onPositionFound(boolean found, int pos) {
                if (vodAdapter == null) {
                    return;
                }

                // No match clears the highlight instead of leaving the previously tapped row
                // selected.
                if (!found) {
                    vodAdapter.clearSelection();
                } else {
                    vodAdapter.setSelectedPosition(pos);
                    if (vodRecy != null) {
                        vodRecy.scrollToPosition(pos);
                    }
                }
            }
        });
        TaskExecutor.getInstance().execute((Runnable) task);
    }

    @Override
    protected void initView() {
        super.initView();
        vodRecy = (BeeRecyclerView) rootView.findViewById(R.id.vod_list_recyview);
        // Horizontal list; taps go to onItemClick.
        LinearLayoutManager llManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vodRecy.setLayoutManager(llManager);
        vodRecy.setOnItemClickListener(this);

        adImg = (SimpleDraweeView) rootView.findViewById(R.id.ad_img);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createFragmentPresenter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (!visible) {
            return;
        }

        if (pendingLoad) {
            loadVods();
            return;
        }

        if (vodRecy == null || vodAdapter == null) {
            return;
        }

        // The adapter's highlight is the only saved position; an invalid one, such as after
        // clearSelection, skips the scroll.
        int selectChannelPos = vodAdapter.getSelectedPosition();
        if (!ListUtils.isValidIndex(vods, selectChannelPos)) {
            return;
        }

        vodRecy.scrollToPosition(selectChannelPos);
    }
}
