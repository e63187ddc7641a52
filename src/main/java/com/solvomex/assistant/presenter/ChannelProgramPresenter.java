/*
 * Loads the program schedule of one channel for one day and follows or unfollows that channel,
 * reporting to a ProgramContract.View2. Callers set channelId and day before calling loadPrograms;
 * the lookup and the fetch run on the io scheduler and results arrive on the Android main thread.
 * fetchPrograms records the channel that was found, so getChannel returns null until a lookup has
 * succeeded. After a successful favorite change a ChannelHolder is posted on the default EventBus
 * even after detach, and the view is updated only while not detached.
 */
package com.solvomex.assistant.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.solvomex.assistant.bean.FavoriteResult;
import com.solvomex.assistant.contract.ProgramContract;
import com.solvomex.assistant.holder.ChannelHolder;
import com.solvomex.assistant.model.ChannelListModel;
import com.solvomex.assistant.model.ChannelProgramModel;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelProgram;
import com.quavarix.live.mobile.bean.LiveProgramResultData;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChannelProgramPresenter extends BasePresenter<ProgramContract.View2> {
    /**
     * Assigned in fetchPrograms as part of the loadPrograms chain.
     */
    public Channel currentChannel;
    /**
     * channelId and day are the inputs to findChannel and must be set before loadPrograms.
     */
    public String channelId;
    public String day;
    ChannelListModel dataRepo;
    ChannelProgramModel programRepo;
    /**
     * Set by detach; only the favorite callbacks read it.
     */
    boolean detached = false;

    @Override
    protected void initModels() {
        dataRepo = new ChannelListModel();
        programRepo = new ChannelProgramModel();
    }

    @SuppressLint("CheckResult")
    public void toggleFavorite(final Channel current) {
        Observable<FavoriteResult> favoriteObj;
        // The favorite flag picks follow or unfollow; the channel is passed to the callbacks so it
        // can be posted on success.
        if (!current.isFavorite()) {
            favoriteObj = dataRepo.follow(current);
            favoriteObj.subscribe(result -> onFavoriteResult(current, result),
                    e -> onFavoriteError(e));
        } else {
            favoriteObj = dataRepo.unfollow(current);
            favoriteObj.subscribe(result -> onUnfavoriteResult(current, result),
                    throwable -> onUnfavoriteError(throwable));
        }
    }

    @Override
    protected void detach() {
        // Only sets the flag; no subscription is disposed here.
        detached = true;
    }

    @SuppressLint("CheckResult")
    public void loadPrograms() {
        // The channel lookup feeds flatMap, which records the channel and requests its programs.
        // subscribeOn places the work on the io scheduler and observeOn delivers the results to
        // the main thread.
        programRepo.findChannel(channelId, day)
                .flatMap(channel -> fetchPrograms(channel))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onProgramsLoaded(data), e -> onProgramsError(e));
    }

    private void onUnfavoriteResult(Channel current, FavoriteResult result) throws Exception {
        if (result == null || result.getStatus() != 0) {
            if (detached) {
                return;
            }
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                ProgramContract.View2 view = getView();
                view.showFavoriteError(result.getMsg());
            } else {
                ProgramContract.View2 view = getView();
                view.showFavoriteError("取消收藏失败");
            }
        } else {
            //将当前频道回传
            EventBus.getDefault().post(new ChannelHolder(current));
            // The post comes before the detached check, so other subscribers learn of the change
            // even after this screen detaches.
            if (detached) {
                return;
            }
            getView().showFavoriteToggled("取消收藏成功");
        }
    }

    private void onProgramsLoaded(LiveProgramResultData data) throws Exception {
        if (data == null || data.getStatus() != 0) {
            if (!TextUtils.isEmpty(data.getMsg())) {
                getView().showProgramError(data.getMsg());
            } else {
                getView().showProgramError("请求出错");
            }
        } else {
            // Only the first entry of the channel list is used, cast to ChannelProgram; a null or
            // empty list shows a null program list.
            if (data.getChannelList() != null && data.getChannelList().size() > 0) {
                getView().showPrograms(((ChannelProgram) data.getChannelList().get(0)).getPrograms());
            } else {
                getView().showPrograms((List) null);
            }
        }
    }

    private void onProgramsError(Throwable e) throws Exception {
        // Logs the error, then shows a fixed message instead of the exception text.
        Log.e("TAG", e.toString());
        getView().showProgramError("请求出错");
    }


    private void onFavoriteResult(Channel current, FavoriteResult result) throws Exception {
        if (result == null || result.getStatus() != 0) {
            if (detached) {
                return;
            }
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                ProgramContract.View2 view = getView();
                view.showFavoriteError(result.getMsg());
            } else {
                ProgramContract.View2 view = getView();
                view.showFavoriteError("收藏失败");
            }
        } else {
            //将当前频道回传
            EventBus.getDefault().post(new ChannelHolder(current));
            // As in onUnfavoriteResult, the event is posted first, and only the view update
            // depends on detached.
            if (detached) {
                return;
            }
            getView().showFavoriteToggled("收藏成功");

        }
    }

    /**
     * Sets currentChannel before the program request starts, so getChannel returns the channel
     * even when the fetch later fails.
     */
    private ObservableSource<LiveProgramResultData> fetchPrograms(Channel channel) throws Exception {
        currentChannel = channel;
        return programRepo.fetchPrograms(channel);
    }

    /**
     * Ignored after detach; otherwise shows the fixed unfollow failure message.
     */
    private void onUnfavoriteError(Throwable throwable) throws Exception {
        if (detached) {
            return;
        }
        ProgramContract.View2 view = getView();
        view.showFavoriteError("取消收藏失败");
    }

    private void onFavoriteError(Throwable e) throws Exception {
        if (detached) {
            return;
        }
        ProgramContract.View2 view = getView();
        view.showFavoriteError("收藏失败");
    }

    public Channel getChannel() {
        return currentChannel;
    }
}
