/*
 * Adds channel-list state to the base fragment: the channel list, category id and position, a
 * callback listener, and two flags. selectChannel stores the channel and marks a load as pending,
 * and setUserVisibleHint records visibility. Subclasses read both flags to decide whether to
 * refresh now or on the next visibility change.
 */
package com.quavarix.live.mobile.fragment;

import android.os.Message;

import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.listener.ChannelCallback;
import com.velbeno.clientcommon.util.ViewHelper;

import java.util.List;

public abstract class BaseListFragment<P extends BasePresenter> extends BaseFragment<P> implements ViewHelper.ViewHelperCallback {

    protected Channel channel;
    protected ViewHelper refreshHelper = new ViewHelper(this);
    protected ChannelCallback listener;
    private String tag;
    protected List<Channel> channels;
    protected String categoryId;
    protected int categoryPosition;

    public String getFragmentTag() {
        return tag;
    }

    @Override
    public void onMessage(Message msg) {

    }

    public void setListener(ChannelCallback listener) {
        this.listener = listener;
    }

    /**
     * The categoryPosition argument is ignored here; subclasses compare it against their own
     * field.
     */
    public void selectChannel(Channel channel, int categoryPosition) {
        this.channel = channel;
        // Stays true until a subclass performs the deferred refresh and clears it.
        pendingLoad = true;
    }

    public void setFragmentTag(String tag) {
        this.tag = tag;
    }

    protected boolean visibleToUser = false;
    protected boolean pendingLoad = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }
}
