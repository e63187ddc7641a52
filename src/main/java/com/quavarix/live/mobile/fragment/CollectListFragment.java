/*
 * Channel list variant with its own layout and an empty-state image. Channels can be pushed in
 * through showChannels, which rebuilds the adapter. setupAdapter then shows either the list with a
 * schedule refresh or only the empty image. emptyImage is assigned in initView, so setupAdapter
 * and showChannels must run after the view exists.
 */
package com.quavarix.live.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvomex.assistant.R;
import com.quavarix.live.mobile.base.ChannelSelectListener;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.util.ListUtils;

import java.util.List;

public class CollectListFragment extends ChannelListFragment implements ChannelSelectListener {

    private ImageView emptyImage;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_collect_list, container, false);
    }

    /**
     * Replaces the list wholesale; the previous adapter is discarded, not updated.
     */
    public void showChannels(List<Channel> channels){
        this.channels = channels;
        setupAdapter();
    }

    @Override
    protected void setupAdapter() {
        super.setupAdapter();
        if(!ListUtils.isEmpty(channels)){
            recyclerView.setVisibility(View.VISIBLE);
            schedulesView.setVisibility(View.VISIBLE);
            backView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.GONE);
            // Locates the current channel in the new list so selection and schedule follow it.
            refreshSchedule();
        }else{
            recyclerView.setVisibility(View.GONE);
            schedulesView.setVisibility(View.GONE);
            backView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        emptyImage = rootView.findViewById(R.id.empty_img);
    }
}
