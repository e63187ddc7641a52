/*
 * Builds one program-schedule request for a whole list of channels. A cold Observable turns the
 * list into a single parameter map whose batchChannelId is the comma-joined channel ids, then
 * flatMaps that map into the schedule API call. Work runs on the io scheduler and results arrive
 * on the Android main thread.
 */
package com.quavarix.live.mobile.login;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.network.ApiService;

import java.util.HashMap;
import java.util.List;

public class ChannelProgramLoader {

    @SuppressLint("CheckResult")
    public static Observable<LiveProgramResultData> queryLivePrograms(List<Channel> channelList) {
        // Nothing runs until subscription, and each subscription rebuilds the map and sends a new
        // request.
        return Observable.<HashMap>create(emitter -> buildBatchParams(channelList, emitter))
                .<LiveProgramResultData>flatMap(map -> requestPrograms(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static ObservableSource<LiveProgramResultData> requestPrograms(HashMap map) throws Exception {
        ApiService apiService = ApiManager.getInstance().getApiService();
        return apiService.getProgramSchedule(map);
    }

    /**
     * 根据频道列表转换成拼接好的参数
     */
    private static void buildBatchParams(List<Channel> channelList, ObservableEmitter<HashMap> e) throws Exception {
        HashMap<String, String> params = new HashMap<>();

        StringBuilder channelIdBuilder = new StringBuilder();
        // For channels with ids 5 and 9 the builder holds "5,9," after this loop and "5,9" after
        // the trim below.
        for (Channel channel : channelList) {
            channelIdBuilder.append(channel.getChannelId()).append(",");
        }

        // 删除最后多在添加的逗号
        if (channelIdBuilder.length() > 0) {
            channelIdBuilder.deleteCharAt(channelIdBuilder.length() - 1);
        }

        params.put("batchChannelId", channelIdBuilder.toString());
        // Exactly one map is emitted before completion, so the flatMap issues a single request.
        e.onNext(params);
        e.onComplete();
    }

}
