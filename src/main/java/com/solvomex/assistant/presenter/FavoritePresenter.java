/*
 * Serves a search screen: keyword search, a recommended channel list and favorite toggling for a
 * row, all reported to a SearchContract.View2. searchChannels disposes the previous search
 * subscription before it starts a new one, so an older search stops delivering. After a successful
 * follow or unfollow, a ChannelHolder is posted on the default EventBus and the row position is
 * handed back to the view. detach only sets a flag, which the favorite callbacks check before they
 * touch the view.
 */
package com.solvomex.assistant.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.solvomex.assistant.bean.FavoriteResult;
import com.solvomex.assistant.contract.SearchContract;
import com.solvomex.assistant.holder.ChannelHolder;
import com.solvomex.assistant.model.ChannelListModel;
import com.solvomex.assistant.model.SearchModel;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FavoritePresenter extends BasePresenter<SearchContract.View2> {
    /**
     * Source of both the keyword search and the recommended list.
     */
    private SearchModel repository;
    /**
     * Handle of the latest search, captured in onSubscribe and disposed when the next search
     * starts.
     */
    private Disposable searchDisposable;
    private ChannelListModel dataRepo;
    /**
     * Set by detach; checked only by the favorite callbacks.
     */
    private boolean detached = false;

    @Override
    protected void initModels() {
        repository = new SearchModel();
        dataRepo = new ChannelListModel();
    }

    /**
     * position plays no part in the request; it is only passed back to showFavoriteToggled so the
     * view can update that row.
     */
    @SuppressLint("CheckResult")
    public void toggleFavorite(final Channel channel, final int position) {
        Observable<FavoriteResult> favoriteObj;
        // The current favorite flag picks the request: a channel not yet favorited goes through
        // follow, an already favorited one through unfollow to remove it.
        if (!channel.isFavorite()) {
            favoriteObj = dataRepo.follow(channel);
            // Java accepts a Consumer of BaseResponse for this Observable of FavoriteResult only
            // because FavoriteResult is a subtype of BaseResponse.
            favoriteObj.subscribe(new Consumer<BaseResponse>() {
                @Override
                public void accept(BaseResponse response) throws Exception {
                    // A status of 0 means success; a null response or any other status is reported
                    // as an error.
                    if (response != null && response.getStatus() == 0) {
                        //将当前频道回传
                        EventBus.getDefault().post(new ChannelHolder(channel));
                        // The event is posted before this check, so it goes out even after detach.
                        if (detached) {
                            return;
                        }
                        getView().showFavoriteToggled("收藏成功", position);
                    } else {
                        if (detached) {
                            return;
                        }
                        // Prefers the server message and falls back to a fixed follow failure
                        // message.
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            getView().showFavoriteError(response.getMsg());
                        } else {
                            getView().showFavoriteError("收藏失败");
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or stream errors show the fixed follow failure message unless
                    // detached.
                    if (detached) {
                        return;
                    }
                    getView().showFavoriteError("收藏失败");
                }
            });
        } else {
            // Mirrors the follow branch, with the unfollow success and failure messages.
            favoriteObj = dataRepo.unfollow(channel);
            favoriteObj.subscribe(new Consumer<BaseResponse>() {
                @Override
                public void accept(BaseResponse response) throws Exception {
                    if (response != null && response.getStatus() == 0) {
                        //将当前频道回传
                        EventBus.getDefault().post(new ChannelHolder(channel));
                        if (detached) {
                            return;
                        }
                        getView().showFavoriteToggled("取消收藏成功", position);
                    } else {
                        if (detached) {
                            return;
                        }
                        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                            getView().showFavoriteError(response.getMsg());
                        } else {
                            getView().showFavoriteError("取消收藏失败");
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (detached) {
                        return;
                    }
                    getView().showFavoriteError("取消收藏失败");
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void searchChannels(String keyword) {
        // Stops an earlier search so its results cannot arrive after the new one has started.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        repository.searchChannels(keyword).subscribe(new Observer<List<ChannelInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                searchDisposable = d;
            }

            @Override
            public void onNext(List<ChannelInfo> channelInfos) {
                onResult(channelInfos);
            }

            @Override
            public void onError(Throwable e) {
                // Passes the exception message through as it is, which can be null.
                getView().showSearchError(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            public void onResult(List<ChannelInfo> data) {
                getView().showSearchResult(data);
            }
        });
    }

    @Override
    protected void detach() {
        detached = true;
    }

    public void onPause(){
    }

    /**
     * The subscription is not kept and no detached check is made, so detach does not stop this
     * request.
     */
    public void loadChannels() {
        repository.loadRecommend().subscribe(new Observer<List<ChannelInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<ChannelInfo> channelInfos) {
                onResult(channelInfos);
            }

            @Override
            public void onError(Throwable e) {
                getView().showRecommendError("请求失败");
            }

            @Override
            public void onComplete() {
            }

            public void onResult(List<ChannelInfo> data) {
                // An empty list is reported with the same fixed message as a request failure.
                if (data.size() > 0) {
                    getView().showRecommendResult(data);
                } else {
                    getView().showRecommendError("请求失败");
                }
            }
        });
    }

}
