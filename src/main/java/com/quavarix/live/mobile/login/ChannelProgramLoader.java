package com.quavarix.live.mobile.login;

import android.annotation.SuppressLint;

import b.a.l;
import b.a.n;
import b.a.q_2;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.network.ApiService;

import java.util.HashMap;
import java.util.List;

/**
 * Builds one batch request for the program schedules of a list of channels.
 */
public class ChannelProgramLoader {

    @SuppressLint("CheckResult")
    public static l<LiveProgramResultData> queryLivePrograms(List<Channel> channelList) {
        // The parameters are built and the request is made with the same subscribeOn/observeOn
        // pair used in WeixinLoginPresenter.
        return l.<HashMap>create(emitter -> buildBatchParams(channelList, emitter))
                .<LiveProgramResultData>flatMap(map -> requestPrograms(map))
                .subscribeOn(b.a.i.a_2.b())
                .observeOn(b.a.a.b.a_2.a());
    }

    private static q_2 requestPrograms(HashMap map) throws Exception {
        ApiService apiService = ApiManager.getInstance().getApiService();
        return apiService.getProgramSchedule(map);
    }

    /**
     * 根据频道列表转换成拼接好的参数
     */
    private static void buildBatchParams(List<Channel> channelList, n e) throws Exception {
        HashMap<String, String> params = new HashMap<>();

        StringBuilder channelIdBuilder = new StringBuilder();
        for (Channel channel : channelList) {
            channelIdBuilder.append(channel.getChannelId()).append(",");
        }

        // 删除最后多在添加的逗号
        if (channelIdBuilder.length() > 0) {
            channelIdBuilder.deleteCharAt(channelIdBuilder.length() - 1);
        }

        params.put("batchChannelId", channelIdBuilder.toString());
        e.onNext(params);
    }

}
