/*
 * Presenter for stored favorite channels: it loads them and deletes a chosen set, reporting each
 * result or error to the ChannelView. Loading reads ChannelFavorites on an io thread and delivers
 * on the main thread. Deletion goes through the ChannelListModel created in init, so init must
 * have run before deleteChannels is called.
 */
package com.quavarix.live.mobile.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.solvomex.assistant.channel.ChannelFavorites;
import com.solvomex.assistant.model.ChannelListModel;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.contract.ChannelContract.ChannelView;
import com.quavarix.live.mobile.db.CollectionChannel;

import java.util.List;

public class ChannelPresenter extends BasePresenter<ChannelView> {
    ChannelListModel assistantModel;

    @Override
    protected void init() {
        assistantModel = new ChannelListModel();
    }

    @Override
    protected void dispose() {
    }

    /**
     * The returned Disposable is not stored, and CheckResult is suppressed because of that.
     */
    @SuppressLint("CheckResult")
    public void loadChannels() {
        Observable
                .create(new ObservableOnSubscribe<List<CollectionChannel>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<CollectionChannel>> list) throws Exception {
                        // Emits one list, then completes. An exception from getFavoriteEntities
                        // reaches the error consumer, and RxJava 2 turns a null list into a
                        // NullPointerException delivered the same way.
                        list.onNext(ChannelFavorites.getFavoriteEntities());
                        list.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<CollectionChannel>>() {
                            @Override
                            public void accept(List<CollectionChannel> data) throws Exception {
                                showChannels(data);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Only the exception message is forwarded, and it may be null.
                                showError(e);
                            }
                        }
                );
    }

    private void showChannels(List<CollectionChannel> data) throws Exception {
        getView().onChannelsLoaded(data);
    }

    private void showError(Throwable e) throws Exception {
        getView().onError(e.getMessage());
    }

    @SuppressLint("CheckResult")
    public void deleteChannels(final List<CollectionChannel> list) {
        // A null or empty list sends no request and produces no view callback.
        if (list != null && list.size() > 0) {
            // No schedulers are set here, so the callbacks run on whatever thread deleteFavorites
            // emits on.
            assistantModel
                    .deleteFavorites(list)
                    .subscribe(
                            new Consumer<BaseResponse>() {
                                @Override
                                public void accept(BaseResponse response) throws Exception {
                                    // Without subscribeOn or observeOn, the view is touched on
                                    // whatever thread deleteFavorites emits on.
                                    handleDeleteResult(list, response);
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    showLoadError(e);
                                }
                            }
                    );
        }
    }

    /**
     * Passes back the same list that was sent, so the view knows exactly which entries the server
     * removed.
     */
    private void handleDeleteResult(List<CollectionChannel> list, BaseResponse response) throws Exception {
        // Status 0 means success. Otherwise the server message is shown when present, and a fixed
        // request-error text is shown when the response is null or its message is empty.
        if (response != null && response.getStatus() == 0) {
            getView().onChannelsDeleted(list);
        } else {
            if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                getView().onError(response.getMsg());
            } else {
                getView().onError("请求出错");
            }
        }
    }

    /**
     * A transport or parsing failure ends up here, separate from a non-zero server status.
     */
    private void showLoadError(Throwable e) throws Exception {
        getView().onError(e.getMessage());
    }
}
