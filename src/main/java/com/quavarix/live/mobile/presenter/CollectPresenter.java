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
 * 发现页搜索的Presenter
 */
public class CollectPresenter extends BasePresenter<CollectView> {
    /**
     * Presenter for the discover tab's search: loads the hot search list, the search results and
     * the discover data from the server, and keeps the search history locally in the ConfigRecord
     * table.
     */
    private FavoriteRepository repository;
    Disposable subscription;

    @SuppressLint("CheckResult")
    public void loadHotSearch() {
        repository.fetchRecommendedChannels().subscribe(this::onHotSearchLoaded, this::onHotSearchError);
    }

    /**
     * Only one search request is in flight at a time, since the previous one is disposed before a
     * new one starts.
     */
    @SuppressLint("CheckResult")
    public void search(String keyword) {
        // 取消上一次还未完成的请求
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = repository.searchByPinyin(keyword).subscribe(this::onSearchResult, this::onSearchError);
    }

    public void loadSearchHistory() {
        repository.loadSearchHistory().subscribe(this::showSearchHistory, CollectPresenter::ignoreListError);
    }

    /**
     * An empty channel id is ignored. A record is saved only when no row already matches the id,
     * so saving the same channel twice does not make a duplicate.
     */
    public void saveSearchHistory(String channelId, String channelName) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        //先从数据库中查看channelId是否已在搜索历史中
        ConfigRecord configRecord = SQLite.select().from(ConfigRecord.class).where(ConfigRecord_Table.channelId.eq(channelId)).querySingle();
        if (configRecord == null) {
            ConfigRecord record = new ConfigRecord();
            record.setChannelId(channelId);
            record.setKeyword(channelName);
            record.save();
        }
    }

    /**
     * 清空搜索历史
     */
    public void clearSearchHistory() {
        // Deletes every ConfigRecord row, then shows an empty list without querying again.
        SQLite.delete(ConfigRecord.class).execute();
        getView().showSearchHistory(new ArrayList<>());
    }

    @SuppressLint("CheckResult")
    public void loadDiscoverData() {
        repository.fetchDiscoverData().subscribe(this::showDiscoverData, CollectPresenter::ignoreError);
    }

    private void showDiscoverData(HomeData response) throws Exception {
        getView().showDiscoverData(response);
    }

    private void onSearchResult(ChannelListResponse response) throws Exception {
        // A status other than 0 is treated as a failure, the same as a null response.
        if (response == null || response.getStatus() != 0) {
            getView().showSearchError("请求出错");
            return;
        }

        getView().showSearchResult(response.getChannelList());
    }

    private void onHotSearchLoaded(ChannelListResponse response) throws Exception {
        if (response == null || response.getStatus() != 0) {
            getView().showHotSearchError("请求出错");
            return;
        }

        getView().showHotSearch(response.getChannelList());
    }

    private void onHotSearchError(Throwable error) throws Exception {
        getView().showHotSearchError("请求出错");
    }

    private void onSearchError(Throwable error) throws Exception {
        getView().showSearchError("请求出错");
    }

    @Override
    protected void initRepository() {
        repository = new FavoriteRepository();
    }


    /**
     * Errors from the discover data and search history loads are dropped, so the view gets no
     * callback on failure.
     */
    private static void ignoreError(Throwable throwable) throws Exception{
    }

    private static void ignoreListError(Throwable throwable) throws Exception{
    }

    /**
     * Only the search request is tracked; the other loads are not disposed here.
     */
    @Override
    protected void releaseSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    private void showSearchHistory(List channels) throws Exception {
        getView().showSearchHistory(channels);
    }
}
