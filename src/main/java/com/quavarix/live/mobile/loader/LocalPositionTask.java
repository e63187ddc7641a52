/*
 * Finds a channel inside a province list, giving both the province index and the position within
 * that province. The category check works like ChannelPositionTask's: an empty or comma-only id
 * list searches, and a list without channelId reports not found. There are no special "100000" or
 * "99995" cases here. Results reach the listener on the main thread through onFinished; every
 * early return leaves false, -1, -1.
 */
package com.quavarix.live.mobile.loader;

import android.util.Log;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.Location.Province;
import com.quavarix.live.mobile.util.ListUtils;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.Arrays;
import java.util.List;

public class LocalPositionTask extends PriorityTask{
    private List<Province> provinces;
    private int provinceIndex = -1;
    private int channelIndex = -1;
    private boolean found = false;
    private Channel channel;
    private LocalPositionListener listener;
    private String channelId;

    public LocalPositionTask(List<Province> provinces, Channel channel, String channelId){
        this.provinces = provinces;
        this.channel = channel;
        this.channelId = channelId;
    }

    // Searches the provinces unless the channel's category ids exclude the given category.
    @Override
    public void execute() {
        if(ListUtils.isEmpty(provinces)){
            return;
        }
        if(channel == null){
            return;
        }
        // A channel with no id is never searched, so findPosition can call getChannelId().equals
        // without a null check.
        if(CommonUtils.isEmpty(channel.getChannelId())){
            return;
        }
        String cateIds = channel.getCateIds();
        if(CommonUtils.isEmpty(cateIds)){
            findPosition();
            return;
        }
        // A value of only commas splits to an empty array, so such a channel is searched as if it
        // had no category ids.
        List<String> cateIdsList = Arrays.asList(cateIds.split(","));
        if(ListUtils.isEmpty(cateIdsList)){
            findPosition();
        } else{
            if(cateIdsList.contains(channelId)){
                findPosition();
            }else{
                found = false;
                provinceIndex = -1;
                channelIndex = -1;
            }
        }
    }

    /**
     * Stops at the first match. If the channel has a province id, only provinces with that id are
     * scanned; otherwise all are. Example: province id "11" and provinces with ids [10, 11] scan
     * only index 1, so a match there reports provinceIndex 1.
     */
    private void findPosition() {
        Log.i("localtask", "findPosition");
        int size = provinces.size();
        String provinceCode = channel.getProvinceId();
        Log.i("localtask", "channelProvince : " + provinceCode);
        for(int i = 0 ; i < size ; i ++){
            Province p = provinces.get(i);
            if(!CommonUtils.isEmpty(provinceCode) && !provinceCode.equals(p.getId())){
                continue;
            }
            List<Channel> channels = p.getChannels();
            if(!ListUtils.isEmpty(channels)){
                for(int j = 0 ; j< channels.size() ; j ++){
                    Channel ch = channels.get(j);
                    String programNo = ch.getChannelId();
                    if(channel.getChannelId().equals(programNo)){
                        found = true;
                        provinceIndex = i;
                        channelIndex = j;
                        return;
                    }
                }
            }
        }
    }

    public void setListener(LocalPositionListener listener){
        this.listener = listener;
    }

    @Override
    protected void onFinished() {
        if(listener != null){
            listener.onPositionFound(found, provinceIndex, channelIndex);
        }
    }

    public interface LocalPositionListener{
        void onPositionFound(boolean flag, int provinceIndex, int channelIndex);
    }
}
