/*
 * Exposes the server's recommended-channel, pinyin-search and discover requests, and a read of
 * recent search history from the local ConfigRecord table, as RxJava observables. Each one
 * subscribes on the io scheduler and delivers on the Android main thread, so callers can update
 * views in their handlers. Nothing runs until a caller subscribes.
 */
package com.quavarix.live.mobile.login;

import android.annotation.SuppressLint;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.bean.ChannelListResponse;
import com.quavarix.live.mobile.bean.HomeData;
import com.quavarix.live.mobile.db.ConfigRecord;
import com.quavarix.live.mobile.network.ApiManager;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class FavoriteRepository {

    public static final String TAG = "a";

    /**
     * The request runs on the scheduler from Schedulers.io() and delivers results on the Android
     * main thread.
     */
    public Observable<ChannelListResponse> fetchRecommendedChannels() {
        return ApiManager.getInstance().getApiService().getRecommendedChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * No local check is made on keyword; it is passed to the service as given.
     */
    public Observable<ChannelListResponse> searchByPinyin(String keyword) {
        return ApiManager.getInstance().getApiService().searchChannelsByPinyin(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    public Observable<List<ConfigRecord>> loadSearchHistory() {
        // The query runs only on subscription and on the io thread chosen below, so the database
        // is never read on the main thread.
        return Observable.<List<ConfigRecord>>create(emitter -> {
                    emitSearchHistory(emitter);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the 10 newest ConfigRecord rows, ordered by `id` descending, then completes. Any query
     * exception reaches the subscriber as onError through Observable.create.
     */
    private static void emitSearchHistory(ObservableEmitter<List<ConfigRecord>> emitter) throws Exception {
        List<ConfigRecord> records = SQLite.select()
                .from(ConfigRecord.class)
                .orderBy(OrderBy.fromNameAlias(NameAlias.of("id")).descending())
                .limit(10)
                .queryList();
        emitter.onNext(records);
        emitter.onComplete();
    }


    public Observable<HomeData> fetchDiscoverData() {
        // Like the other request methods, it returns the service observable with threading applied
        // and no extra mapping or error handling.
        return  ApiManager.getInstance().getApiService().listPhoneFound()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
