/*
 * Loads the category and channel bundle into static fields that every instance shares, and loads
 * program pages per category, province and channel index, reporting the results to a
 * CategoryContract.View2. loadPrograms returns early until loadCategories has set categories, and
 * refreshChannels returns early until it has set channels, so a successful loadCategories must
 * come first. Each program request is keyed by a string that sits in pendingKeys while in flight
 * and moves to loadedKeys on success. The channel's current favorite flag decides whether
 * toggleFavorite follows or unfollows it. detach disposes the tracked subscriptions and sets a
 * flag that the favorite callbacks check before touching the view.
 */
package com.solvomex.assistant.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.solvomex.assistant.bean.FavoriteResult;
import com.solvomex.assistant.contract.CategoryContract;
import com.solvomex.assistant.model.ChannelListModel;
import com.solvomex.assistant.model.ChannelRepository;
import com.quavarix.live.mobile.base.BasePresenter;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.bean.Location;
import com.quavarix.live.mobile.loader.CategoryLoadTask;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BasePresenter<CategoryContract.View2> {
    /**
     * Static, so every presenter instance sees the list from the most recent onLoaded.
     */
    public static List<Category> categories;
    /**
     * Set by onLoaded to the first category, or to null when the list is empty; refreshChannels
     * rewrites this category's channel list.
     */
    public static Category currentCategory;
    //缓存
    public static List<Channel> channels;
    /**
     * Keys whose program load succeeded; a later loadPrograms call with the same key returns
     * without a request, since this list is not cleared here.
     */
    List<String> loadedKeys = new ArrayList<>();
    /**
     * Keys with a request in flight; both result paths remove the key, so a failed key can be
     * requested again.
     */
    List<String> pendingKeys = new ArrayList<>();
    /**
     * Subscription of the category load, captured in onSubscribe so detach can dispose it.
     */
    Disposable disposable;
    Disposable channelDisposable;
    boolean loaded;//是否已获取过分类数据
    /**
     * Guards loadCategories against overlapping calls; cleared only in onError or onComplete.
     */
    boolean refreshing;
    //请求集合
    List<Disposable> requestDisposables = new ArrayList<>();
    ChannelRepository repository;
    ChannelListModel dataRepo;
    /**
     * Set by detach; only the favorite callbacks check it before calling the view.
     */
    boolean detached;

    /**
     * Returns currentCategory, which onLoaded sets to the first loaded category.
     */
    public static Category getFavoriteCategory() {
        return currentCategory;
    }

    @Override
    protected void initModels() {
        repository = new ChannelRepository();
        dataRepo = new ChannelListModel();
    }

    /**
     * Requests programs for a slice of channels at most once per key.
     */
    @SuppressLint("CheckResult")
    public void loadPrograms(int channelIndex, int pageSize, int channelId, String categoryName, Location.Province province, final List<Channel> sublist) {
        // A null or empty sublist has nothing to fetch; a null categories means loadCategories has
        // not delivered yet.
        if (sublist != null && sublist.size() != 0) {
            if (categories == null) {
                return;
            }
            // For example, category "News", province "Hebei" and index 2 give "NewsHebei-2"; a
            // null province gives "News-2".
            final String key = categoryName + (province != null ? province.getName() : "") + "-" + channelIndex;
            if (loadedKeys.contains(key)) {
                return;
            }
            // A key that is already pending starts no second request while the first is in flight.
            if (!pendingKeys.contains(key)) {
                pendingKeys.add(key);
                // Success goes to onProgramsLoaded with the key and page details, failure to
                // onProgramsError; both clear the pending key.
                Disposable disposable = repository.fetchPrograms(sublist).subscribe(data -> onProgramsLoaded(key, categoryName, pageSize, channelId, data), e -> onProgramsError(key, e));
                requestDisposables.add(disposable);
            }
        }
    }

    /**
     * These subscriptions are not tracked, so detach does not dispose them; their callbacks check
     * detached instead.
     */
    @SuppressLint("CheckResult")
    public void toggleFavorite(final Channel channel) {
        Observable<FavoriteResult> favoriteObj;
        if (!channel.isFavorite()) {
            favoriteObj = dataRepo.follow(channel);
            favoriteObj.subscribe(result -> onFavoriteResult(result), e -> onFavoriteError(e));
        } else {
            favoriteObj = dataRepo.unfollow(channel);
            favoriteObj.subscribe(result -> onUnfavoriteResult(result), e -> onUnfavoriteError(e));
        }
    }

    @Override
    protected void detach() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (channelDisposable != null && !channelDisposable.isDisposed()) {
            channelDisposable.dispose();
        }
        for (Disposable d : requestDisposables) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
        // Set after the disposals so that the untracked favorite callbacks stop updating the view.
        detached = true;
    }

    @SuppressLint("CheckResult")
    public void refreshChannels() {
        // Nothing to sort before loadCategories has delivered channels.
        if (channels == null) {
            return;
        }
        // Each call overwrites channelDisposable, so detach disposes only the latest sort.
        channelDisposable = dataRepo.sortChannels(channels)
                .subscribe(new Consumer<List<Channel>>() {
                    @Override
                    public void accept(List<Channel> values) throws Exception {
                        if (currentCategory != null) {
                            // Replaces the contents of the list that getChannels returns with the
                            // sorted values before notifying the view; this is skipped when no
                            // category is selected.
                            currentCategory.getChannels().clear();
                            currentCategory.getChannels().addAll(values);
                            getView().onFavoritesSorted();
                        }
                    }
                }, e -> onLoadError(e));
    }


    /**
     * 获取所有分类
     */
    @SuppressLint("CheckResult")
    public void loadCategories() {
        // A second call while a load is running returns at once, and the flag stays set until the
        // stream terminates.
        if (refreshing) {
            return;
        }
        refreshing = true;
        repository.fetchChannelBundle().subscribe(new Observer<CategoryLoadTask>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(CategoryLoadTask task) {
                onLoaded(task);
            }

            @Override
            public void onError(Throwable e) {
                // The failure is only logged; the view is not told.
                Log.e("TAG", e.toString());
                refreshing = false;
            }

            @Override
            public void onComplete() {
                refreshing = false;
            }

            // Called from onNext for each delivered bundle; it overwrites all three static fields
            // before the view is updated.
            public void onLoaded(CategoryLoadTask task) {
                CategoryPresenter.this.loaded = true;
                categories = task.getCategories();
                channels = task.getChannels();
                // Selects the first category, or none when the category list is empty, which
                // leaves nothing to show.
                currentCategory = task.getCategories().isEmpty() ? null : task.getCategories().get(0);
                if (currentCategory == null) {
                    return;
                }
                CategoryContract.View2 view = getView();
                view.showCategories(task.getCategories());
            }
        });
    }

    /**
     * A status of 0 means success; only then is the key marked loaded, so a failed key can be
     * retried. On failure it shows the server message when present, otherwise a fixed fallback.
     */
    private void onProgramsLoaded(String key, String categoryName, int pageSize, int channelId, LiveProgramResultData data) throws Exception {
        pendingKeys.remove(key);
        if (data == null || data.getStatus() != 0) {
            if (data != null && !TextUtils.isEmpty(data.getMsg())) {
                CategoryContract.View2 view = getView();
                view.showCategoryError(data.getMsg());
            } else {
                CategoryContract.View2 view = getView();
                view.showCategoryError("获取节目列表出错");
            }
        } else {
            loadedKeys.add(key);
            getView().showChannelPage(categoryName, pageSize, channelId);
        }
    }

    /**
     * Removing the key lets the next loadPrograms call for it try again.
     */
    private void onProgramsError(String key, Throwable e) throws Exception {
        pendingKeys.remove(key);
        getView().showCategoryError("获取节目列表出错");
    }

    /**
     * A null result or a non-zero status counts as failure; both branches return early after
     * detach.
     */
    private void onUnfavoriteResult(FavoriteResult result) throws Exception {
        if (result == null || result.getStatus() != 0) {
            if (detached) {
                return;
            }
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                CategoryContract.View2 view = getView();
                view.showFavoriteError(result.getMsg());
            } else {
                CategoryContract.View2 view = getView();
                view.showFavoriteError("取消收藏失败");
            }
        } else {
            if (detached) {
                return;
            }
            getView().showFavoriteToggled("取消收藏成功");
        }
    }

    private void onUnfavoriteError(Throwable e) throws Exception {
        if (detached) {
            return;
        }
        CategoryContract.View2 view = getView();
        view.showFavoriteError("取消收藏失败");
    }

    /**
     * Mirrors onUnfavoriteResult with the follow messages, testing the success case first.
     */
    private void onFavoriteResult(FavoriteResult result) throws Exception {
        if (result != null && result.getStatus() == 0) {
            if (detached) {
                return;
            }
            getView().showFavoriteToggled("收藏成功");
        } else {
            if (detached) {
                return;
            }
            if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                CategoryContract.View2 view = getView();
                view.showFavoriteError(result.getMsg());
            } else {
                CategoryContract.View2 view = getView();
                view.showFavoriteError("收藏失败");
            }
        }
    }

    private void onFavoriteError(Throwable e) throws Exception {
        if (detached) {
            return;
        }
        getView().showFavoriteError("收藏失败");
    }

    /**
     * Sort failures are reported as a failure to update the favorites list.
     */
    private void onLoadError(Throwable throwable) throws Exception {
        CategoryContract.View2 view = getView();
        view.showFavoritesSortError();
    }
}
