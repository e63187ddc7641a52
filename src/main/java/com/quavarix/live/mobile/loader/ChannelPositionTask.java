/*
 * Decides whether a channel belongs to a list for the given category id and, if so, finds its
 * index there by channel id. Despite its name, the channelId field is compared with the channel's
 * category ids and with "100000" and "99995", so it carries a category id. onFinished reports
 * found and position on the main thread; every early return leaves false and -1.
 */
package com.quavarix.live.mobile.loader;

import android.util.Log;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.util.ListUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.Arrays;
import java.util.List;

public class ChannelPositionTask extends PriorityTask{
    private List<Channel> channels;
    private boolean found = false;
    private int position = -1;
    private Channel channel;
    private String channelId;
    private PositionListener listener;

    public ChannelPositionTask(List<Channel> channels, Channel channel, String channelId){
        this.channels = channels;
        this.channel = channel;
        this.channelId = channelId;
    }

    // Searches the position unless the channel's category ids exclude the given category;
    // the collect and province categories always search.
    @Override
    public void execute() {
        if(ListUtils.isEmpty(channels)){
            return;
        }
        if(channel == null){
            return;
        }
        String cateIds = channel.getCateIds();
        // An empty id, "100000" or "99995" skips the membership check; those categories are not
        // built from category ids.
        if(CommonUtils.isEmpty(channelId) || channelId.equals("100000") || channelId.equals("99995")){
            Log.i("GetChannelPositionTask", "cateId is invalid or is collect + " + channelId);
            findPosition();
            return;
        }
        if(CommonUtils.isEmpty(cateIds)){
            Log.i("GetChannelPositionTask", "channelCateId is invalid" );
            findPosition();
            return;
        }

        // split drops trailing empty strings, so a value of only commas such as ",," gives an
        // empty list and reaches the else branch below.
        List<String> cateIdsList = Arrays.asList(cateIds.split(","));
        if(!ListUtils.isEmpty(cateIdsList)){
            if(cateIdsList.contains(channelId)){
                Log.i("GetChannelPositionTask", "cateIds  contains channelid");
                findPosition();
            } else{
                Log.i("GetChannelPositionTask", "cateIds not contain channelid" );
                found = false;
                position = -1;
            }
        } else{
            Log.i("GetChannelPositionTask", "cateIds is empty");
            findPosition();
        }
    }

    /**
     * Compares the given channel's id with each list entry, and the first equal entry sets
     * position; an empty channel id finds nothing.
     */
    private void findPosition() {
        int size = channels.size();
        for (int i = 0 ; i < size ; i ++){
            Channel c = channels.get(i);
            String cid = channel.getChannelId();
            if(!CommonUtils.isEmpty(cid) && cid.equals(c.getChannelId())){
                found = true;
                position = i;
                break;
            }
        }
    }

    public void setListener(PositionListener listener){
        this.listener = listener;
    }

    @Override
    protected void onFinished() {
        if(listener != null){
            listener.onPositionFound(found, position);
        }
    }

    public interface PositionListener{
        void onPositionFound(boolean flag, int position);
    }
}
