/*
 * Supplies a channel's program schedule and finds a channel by id. fetchPrograms reuses programs
 * already stored on the Channel unless the last one does not start on the following day. In that
 * case, or when nothing is loaded, it fetches with a blocking call through requestProgramsRemote,
 * which also stores the programs back on the channel. findChannel looks in the presenter's list or
 * the cached data, builds a channel from the given id and name if none is found, and marks it
 * favorite when it is among the favorites. Neither observable sets a scheduler, so the subscriber
 * decides which thread the blocking request runs on.
 */
package com.solvomex.assistant.model;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import com.quavarix.live.mobile.bean.BaseChannelsResultData;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelProgram;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.util.TimeUtils;
import com.solvomex.assistant.channel.ChannelDataLoader;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.solvomex.assistant.presenter.CategoryPresenter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChannelProgramModel {
    @SuppressLint("CheckResult")
    public Observable<LiveProgramResultData> fetchPrograms(final Channel channel) {
        return Observable.create(emitter -> emitChannelPrograms(channel, emitter));
    }

    /**
     * The freshness check applies only to loaded channels with at least one program. A loaded
     * channel with null or empty programs is answered from the cache without a request.
     */
    private void emitChannelPrograms(Channel channel, ObservableEmitter emitter) throws Exception {
        if (channel.isProgramsLoaded()) {
            /*
             * 检查是否包含明天的节目，不包含则重新拉取
             */
            if(channel.getPrograms() != null && channel.getPrograms().size() > 0) {
                // Tomorrow is server time plus 86,400,000 ms (one day), formatted as
                // year-month-day in the default locale. If the last program's start string does
                // not begin with that day, the schedule is fetched again.
                long tomorrow = 86400000L + TimeUtils.getCurrentServerTime(); // 明天
                String dateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(tomorrow);
                LiveProgram last = channel.getPrograms().get(channel.getPrograms().size() - 1);
                if (!last.getStartTime().startsWith(dateStr)) {
                    emitter.onNext(requestProgramsRemote(channel));
                    emitter.onComplete();
                    return;
                }
            }
            // Cached programs are wrapped like a server reply: status 0 and one ChannelProgram for
            // this channel, or an empty list when programs are null.
            LiveProgramResultData r = new LiveProgramResultData();
            r.setStatus(0);
            List<ChannelProgram> list = new ArrayList<ChannelProgram>();
            if(channel.getPrograms() != null) {
                ChannelProgram program = new ChannelProgram();
                program.setChannelId(channel.getId());
                program.setPrograms(channel.getPrograms());
                list.add(program);
            }
            r.setChannelList(list);
            emitter.onNext(r);
        } else {
            emitter.onNext(requestProgramsRemote(channel));
        }
        emitter.onComplete();
    }

    public Observable<Channel> findChannel(String channelId, String channelName) {
        return Observable.create(e -> emitChannel(channelId, channelName, e));
    }

    /**
     * Lookup order is the presenter's channel list, then the cached data when that list is null or
     * empty.
     */
    private static void emitChannel(String channelId, String channelName, ObservableEmitter emitter) throws Exception {
        List<Channel> allChannels = CategoryPresenter.channels;
        if (allChannels == null || allChannels.size() == 0) {
            BaseChannelsResultData baseData = ChannelDataLoader.getCachedData();
            if (baseData != null) {
                allChannels = baseData.getChannels();
            }
        }
        Channel target = null;
        if (allChannels != null) {
            for (Channel c: allChannels) {
                if (channelId.equals(c.getId())) {
                    target =  c;
                    break;
                }
            }
            // A channel found in no list becomes a new Channel that carries only the given id and
            // name.
            if (target == null) {
                target = new Channel();
                target.setId(channelId);
                target.setName(channelName);
                emitter.onNext(target);
            }
        } else {
            target = new Channel();
            target.setId(channelId);
            target.setName(channelName);
            emitter.onNext(target);
        }

        // Favorites come from the presenter's favorite category when it exists, otherwise from
        // ChannelFavorites. A match on id sets the favorite flag before the final emit.
        List<Channel> favorites = null;
        Category category = CategoryPresenter.getFavoriteCategory();
        if (category != null) {
            favorites = category.getChannels();
        } else {
            favorites = ChannelFavorites.getFavorites();
        }
        if (favorites != null) {
            for (Channel item: favorites) {
                if (target.getId().equals(item.getId())) {
                    target.setFavorite(true);
                    break;
                }
            }
        }
        emitter.onNext(target);
    }

    /**
     * 请求频道的节目数据
     */
    public LiveProgramResultData requestProgramsRemote(Channel channel) throws IOException {
        // A blocking request on the caller's thread; only the first ChannelProgram in the reply is
        // used.
        LiveProgramResultData result = ApiManager.getInstance().getApiService().getBatchProgramSchedule(channel.getId()).execute().body();
        if (result.getChannelList() != null && result.getChannelList().size() > 0) {
            ChannelProgram f = result.getChannelList().get(0);
            if (f.getPrograms() != null) { // 毫秒转换
                for (LiveProgram program : f.getPrograms()) {
                    try {
                        // Times are parsed with ChannelRepository's shared format. A program whose
                        // time fails to parse gets no millis set here but stays in the list.
                        program.setStartTimeMillis(ChannelRepository.dateFormat.parse(program.getStartTime()).getTime());
                        program.setEndTimeMillis(ChannelRepository.dateFormat.parse(program.getEndTime()).getTime());
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
            // The channel is marked loaded only when the reply holds at least one ChannelProgram,
            // so an empty reply makes the next fetch request again.
            channel.setProgramsLoaded(true);
            channel.setPrograms(f.getPrograms());
        }
        return result;
    }
}
