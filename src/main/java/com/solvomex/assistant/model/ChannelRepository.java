/*
 * Loads the category and channel lists through a file cache keyed by version, and batch-loads
 * program schedules for a set of channels. fetchChannelBundle sends the stored version, saves a
 * changed bundle to channel_data.json and records its version, and falls back to the cached lists
 * on any error. It then hands the lists to a CategoryLoadTask. fetchPrograms joins channel ids
 * into one request and copies each returned schedule onto its matching channel. Both pipelines
 * subscribe on io and deliver on the main thread.
 */
package com.solvomex.assistant.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.BaseChannelsResultData;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.CategoryChannelCacheData;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelProgram;
import com.quavarix.live.mobile.bean.LiveProgram;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.bean.ChannelsResult;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.FileUtils;
import com.quavarix.live.mobile.util.LogUtil;
import com.quavarix.live.mobile.loader.CategoryLoadTask;
import com.solvomex.assistant.channel.ChannelDataLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ChannelRepository {
    /**
     * Shared with ChannelProgramModel to turn program start and end strings into epoch millis.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * A result passes only with status 0. Its lists go into a CategoryLoadTask whose load() runs
     * before the task is emitted, so subscribers receive a task that is already loaded.
     */
    private static ObservableSource<CategoryLoadTask> toCachedBundle(ChannelsResult result) throws Exception {
        if (result == null || result.getStatus() != 0) {
            return null;
        }

        CategoryLoadTask task = new CategoryLoadTask(result.getCategoryList(), result.getChannelList());
        task.load();
        return Observable.just(task);
    }

    /**
     * Sends the one-entry id map built by buildBatchIds to the schedule service.
     */
    private static ObservableSource<LiveProgramResultData> requestPrograms(HashMap map) throws Exception {
        return ApiManager.getInstance().getApiService().getProgramSchedule(map);
    }

    /**
     * Any error becomes a status 0 result filled from the cached data, so it passes the status
     * check in toCachedBundle. With no cache, its lists are left unset.
     */
    private static ChannelsResult fallbackChannelBundle(Throwable e) throws Exception {
        ChannelsResult r = new ChannelsResult();
        r.setStatus(0);
        BaseChannelsResultData d = ChannelDataLoader.getCachedData();
        if (d != null) {
            r.setCategoryList(d.getCategories());
            r.setChannelList(d.getChannels());
        }
        return r;
    }

    /**
     * Joins the ids with commas, e.g. ids 1, 2 and 3 become "1,2,3". An empty list gives "". The
     * map is the one item, then the stream completes.
     */
    private static void buildBatchIds(List channels, ObservableEmitter emitter) throws Exception {
        String key = "batchChannelId";
        HashMap map = new HashMap();
        StringBuilder sb = new StringBuilder();
        for (Channel item : (List<Channel>) channels) {
            sb.append(item.getId()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        map.put(key, sb.toString());
        emitter.onNext(map);
        emitter.onComplete();
    }

    /**
     * If the version matches the stored one, the bundle's lists are replaced with the cached ones
     * and nothing is written. Otherwise both lists are written to channel_data.json, and the
     * version is recorded only after a successful write, so a failed write keeps the old version
     * and the next call asks again.
     */
    private static void saveChannelCache(ChannelsResult b) throws Exception {
        if (b == null || b.getStatus() != 0) {
            return;
        }
        String version = b.getVersion();
        String lastVersion = AppPrefs.getChannelAndClassesVersion();
        if (lastVersion.equals(version)) {
            BaseChannelsResultData data = ChannelDataLoader.getCachedData();
            if (data != null) {
                b.setCategoryList(data.getCategories());
                b.setChannelList(data.getChannels());
            }
            return;
        }
        List<Category> categoryList = b.getCategoryList();
        List<Channel> channelList = b.getChannelList();
        boolean result = FileUtils.writeBytes(App.getContext(), "channel_data.json", FileUtils.toBytes(new CategoryChannelCacheData(categoryList, channelList)));
        if (result) {
            AppPrefs.setChannelAndClassesVersion(version);
        }
    }

    @SuppressLint("CheckResult")
    public Observable<CategoryLoadTask> fetchChannelBundle() {
        // The stored version is what the server compares against; "-1" and an empty value are both
        // sent as "0".
        String defVal = "-1";
        String lastVersion = AppPrefs.getChannelAndClassesVersion();
        if (lastVersion.equals(defVal) || TextUtils.isEmpty(lastVersion)) {
            lastVersion = "0";
        }
        // doOnNext sits before onErrorReturn, so a fallback result built from the cache is never
        // saved back. An exception thrown while saving is also turned into the fallback.
        return ApiManager.getInstance().getApiService()
                .getChannelCategories(lastVersion)
                .doOnNext(b -> saveChannelCache(b))
                .onErrorReturn(e -> fallbackChannelBundle(e))
                .flatMap(result -> toCachedBundle(result))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    public Observable<LiveProgramResultData> fetchPrograms(List<Channel> channels) {
        // Every channel's id is sent, including channels already loaded, but only channels not yet
        // loaded take data from the reply.
        return Observable.<HashMap>create(emitter -> buildBatchIds(channels, emitter))
                .flatMap(map -> requestPrograms(map))
                .doOnNext(new Consumer<LiveProgramResultData>() {
                    @Override
                    public void accept(LiveProgramResultData result) throws Exception {
                        if (result != null && result.getChannelList() != null) {
                            // For each unloaded channel the reply list is scanned in order, and
                            // every ChannelProgram reached has its times converted. The matching
                            // one is assigned and removed from the reply, so later channels scan a
                            // shorter list. Breaking right after the removal keeps the loop off
                            // the changed list.
                            for (Channel channel : channels) {
                                if (channel.isProgramsLoaded()) {
                                    continue;
                                }
                                for (ChannelProgram cp : result.getChannelList()) {
                                    /*
                                     * 毫秒转换
                                     */
                                    if (cp.getPrograms() != null) {
                                        for (LiveProgram program : cp.getPrograms()) {
                                            try {
                                                program.setStartTimeMillis(dateFormat.parse(program.getStartTime()).getTime());
                                                program.setEndTimeMillis(dateFormat.parse(program.getEndTime()).getTime());
                                            } catch (Exception e) {
                                                // ignore
                                            }
                                        }
                                    }
                                    if (channel.getId().equals(cp.getChannelId())) {
                                        channel.setPrograms(cp.getPrograms());
                                        result.getChannelList().remove(cp);
                                        break;
                                    }
                                }
                                // A channel is marked loaded even when the reply has no schedule
                                // for it, so the next batch skips it.
                                channel.setProgramsLoaded(true);
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only logs; the error still reaches the subscriber.
                        LogUtil.error(throwable);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
