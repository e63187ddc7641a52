package com.quavarix.live.mobile.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.ChannelListResponse;
import com.quavarix.live.mobile.bean.HomeData;
import com.quavarix.live.mobile.contract.DiscoverContract.CollectView;
import com.quavarix.live.mobile.db.ConfigRecord;
import com.quavarix.live.mobile.db.ConfigRecord_Table;
import com.quavarix.live.mobile.login.FavoriteRepository;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的Presenter
 */
public class CollectPresenter extends BasePresenter<CollectView> {
    /**
     * Presenter for favorites: loads the server favorite list and channel details, and stores
     * favorite records locally in the ConfigRecord table.
     */
    private FavoriteRepository repository;
    Disposable subscription;

    @SuppressLint("CheckResult")
    public void loadCollectStatus() {
        repository.fetchFavoriteList().subscribe(this::onCollectLoaded, this::onLoadError);
    }

    /**
     * Only one detail request is in flight at a time, since the previous one is disposed before a
     * new one starts.
     */
    @SuppressLint("CheckResult")
    public void loadCollect(String id) {
        // 取消上一次还未完成的请求
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = repository.fetchChannelDetail(id).subscribe(this::onCollectSaved, this::onSaveError);
    }

    public void loadCollectList() {
        repository.loadCollectedChannels().subscribe(this::showCollectList, CollectPresenter::ignoreListError);
    }

    /**
     * An empty channel id is ignored. A record is saved only when no row already matches the id,
     * so saving the same channel twice does not make a duplicate.
     */
    public void saveCollect(String channelId, String channelName) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        //先从数据库中查看channelId是否被收藏
        ConfigRecord configRecord = SQLite.select().from(ConfigRecord.class).where(ConfigRecord_Table.channelId.eq(channelId)).querySingle();
        if (configRecord == null) {
            ConfigRecord record = new ConfigRecord();
            record.setChannelId(channelId);
            record.setKeyword(channelName);
            record.save();
        }
    }

    /**
     * 清空频道收藏记录
     */
    public void clearCollects() {
        // Deletes every ConfigRecord row, then shows an empty list without querying again.
        SQLite.delete(ConfigRecord.class).execute();
        getView().showCategoryTags(new ArrayList<>());
    }

    @SuppressLint("CheckResult")
    public void loadCollectSources() {
        repository.fetchUserInfo().subscribe(this::showCollectResult, CollectPresenter::ignoreError);
    }

    private void showCollectResult(HomeData response) throws Exception {
        getView().showDiscoverData(response);
    }

    private void onCollectSaved(ChannelListResponse response) throws Exception {
        // A status other than 0 is treated as a failure, the same as a null response.
        if (response == null || response.getStatus() != 0) {
            getView().showSearchError("请求出错");
            return;
        }

        getView().showSearchResult(response.getChannelList());
    }

    private void onCollectLoaded(ChannelListResponse response) throws Exception {
        if (response == null || response.getStatus() != 0) {
            getView().showHotSearchError("请求出错");
            return;
        }

        getView().showHotSearch(response.getChannelList());
    }

    private void onLoadError(Throwable error) throws Exception {
        getView().showHotSearchError("请求出错");
    }

    private void onSaveError(Throwable error) throws Exception {
        getView().showSearchError("请求出错");
    }

    @Override
    protected void initRepository() {
        repository = new FavoriteRepository();
    }


    /**
     * Errors from the user info and list loads are dropped, so the view gets no callback on
     * failure.
     */
    private static void ignoreError(Throwable throwable) throws Exception{
    }

    private static void ignoreListError(Throwable throwable) throws Exception{
    }

    /**
     * Only the detail request is tracked; the other loads are not disposed here.
     */
    @Override
    protected void releaseSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private void showCollectList(List channels) throws Exception {
        getView().showCategoryTags(channels);
    }
}
