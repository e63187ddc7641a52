/*
 * Provides the channel catalogue and the user's favourite channels as RxJava observables that do
 * their network, file and database work on the io scheduler and deliver on the Android main
 * thread. fetchChannels sends the locally saved catalogue version to the server and caches a
 * changed catalogue in a private file as parcel bytes. It falls back to that file, or to a bundled
 * JSON asset, when the version is unchanged or the request fails. fetchUserChannelList reads
 * favourites from the CollectionChannel table, syncing from the server first when a MessageDetail
 * row exists. startLoadingChannels runs a background search for one channel and reports its
 * position through the listener.
 */
package com.quavarix.live.mobile.login;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.bean.BaseChannelsResultData;
import com.quavarix.live.mobile.bean.Category;
import com.quavarix.live.mobile.bean.CategoryChannelCacheData;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelListData;
import com.quavarix.live.mobile.bean.ChannelsResult;
import com.quavarix.live.mobile.db.CollectionChannel;
import com.quavarix.live.mobile.db.CollectionChannelAdapter2;
import com.quavarix.live.mobile.db.MessageDetail;
import com.quavarix.live.mobile.loader.CategoryLoadTask;
import com.quavarix.live.mobile.loader.ChannelFindTask;
import com.quavarix.live.mobile.loader.TaskExecutor;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.util.AppPrefs;
import com.quavarix.live.mobile.util.FileUtils;
import com.quavarix.live.mobile.util.ListUtils;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.google.gson.Gson;
import com.velbeno.clientcommon.util.CommonUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChannelRepository {

    public static final String TAG = "b";
    /**
     * Read when ChannelFindTask reports a match rather than when the search starts, so a listener
     * set or cleared later still applies; a null listener drops the result.
     */
    private ChannelUpdateListener listener;

    public ChannelRepository() {

    }

    private boolean isValidCategories(List<Category> categories) {
        // An empty or null list is rejected without touching the cache. A list with any null entry
        // also deletes the cache file before returning false.
        if (ListUtils.isEmpty(categories)) {
            return false;
        }
        for (Category category : categories) {
            if (category == null) {
                FileUtils.deleteFile(App.getContext(), "channel_data.json");
                return false;
            }
        }
        return true;
    }

    private BaseChannelsResultData loadChannelData() throws IOException {
        // The cache file takes priority. When it is missing or unusable, the saved version is
        // cleared before the bundled asset is read.
        BaseChannelsResultData baseData = loadChannelDataFromFile();
        if (baseData == null) {
            AppPrefs.setChannelAndClassesVersion("");
            baseData = loadChannelDataFromAsset();
        }
        return baseData;
    }

    private BaseChannelsResultData loadChannelDataFromAsset() throws IOException {
        InputStream inputStream = null;
        try {
            Log.i("TAG", "-= load local channel data from asset.");
            inputStream = App.getContext().getAssets().open("base_channel_data.json");
            // Gson parse failures are unchecked exceptions and are not caught here; only I/O
            // errors are logged and turned into a null return. The finally block closes the stream
            // on every path, and an IOException from close is what the throws clause passes on.
            BaseChannelsResultData baseData = new Gson()
                    .fromJson(new InputStreamReader(inputStream, "utf-8"), BaseChannelsResultData.class);
            return baseData;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) inputStream.close();
        }
        return null;
    }

    private BaseChannelsResultData loadChannelDataFromFile() {
        byte[] data = FileUtils.readBytes(App.getContext(), "channel_data.json");
        if (data == null) {
            return null;
        }
        Log.i("TAG", "-= load local channel data from file dir.");
        BaseChannelsResultData baseData = null;
        // The bytes are unmarshalled into a Parcel and decoded with the CREATOR of
        // CategoryChannelCacheData, the type fetchChannels writes through FileUtils.toBytes.
        Parcel parcel = FileUtils.toParcel(data);
        CategoryChannelCacheData cacheData = CategoryChannelCacheData.CREATOR.createFromParcel(parcel);
        if (cacheData == null) {
            return null;
        }
        // Both lists must be non-empty, or null is returned and the caller treats the file as
        // unusable. Status 0 is set because fetchChannels and its flatMap only accept status 0.
        if (isValidCategories(cacheData.getCategoryList()) && !ListUtils.isEmpty(cacheData.getChannelList())) {
            baseData = new BaseChannelsResultData();
            baseData.setStatus(0);
            baseData.setCategoryList(cacheData.getCategoryList());
            baseData.setChannelList(cacheData.getChannelList());
        }
        return baseData;
    }

    @SuppressLint("CheckResult")
    public Observable<CategoryLoadTask> fetchChannels() {
        return ApiManager.getInstance().getApiService()
                .getChannelClasses(AppPrefs.getChannelAndClassesVersion(), "1")
                .doOnNext(new Consumer<ChannelsResult>() {
                    @Override
                    public void accept(ChannelsResult result) throws Exception {
                        // Runs on the io thread. Replies with any other status pass through
                        // unchanged to flatMap.
                        if (result != null && result.getStatus() == 0) {
                            if (result.getCategoryList() != null) {
                                // The sort runs before the cache write below, so the stored file
                                // holds categories in ascending sortOrder.
                                Collections.sort(result.getCategoryList(), new Comparator<Category>() {
                                    @Override
                                    public int compare(Category c1, Category c2) {
                                        return c1.getSortOrder().compareTo(c2.getSortOrder());
                                    }
                                });
                            }
                            String version = result.getVersion();
                            // Unchanged version: serve the locally cached data.
                            if (AppPrefs.getChannelAndClassesVersion().equals(version)) {
                                // The server's lists are replaced by the local copy when one
                                // loads. If both the file and the asset fail, the reply keeps its
                                // own lists.
                                BaseChannelsResultData baseData = loadChannelData();
                                if (baseData != null) {
                                    result.setCategoryList(baseData.getCategoryList());
                                    result.setChannelList(baseData.getChannelList());
                                }
                                return;
                            }
                            List<Category> categories = result.getCategoryList();
                            List<Channel> channels = result.getChannelList();
                            // Changed version: the new lists are parcelled into the cache file,
                            // and the saved version advances only when the write succeeds, so a
                            // failed write leaves the old version in place.
                            CategoryChannelCacheData cacheData = new CategoryChannelCacheData(categories, channels);
                            byte[] data = FileUtils.toBytes(cacheData);
                            if (FileUtils.writeBytes(App.getContext(), "channel_data.json", data)) {
                                AppPrefs.setChannelAndClassesVersion(version);
                            }
                        }
                    }
                })
                .onErrorReturn(new Function<Throwable, ChannelsResult>() {
                    @Override
                    public ChannelsResult apply(Throwable throwable) throws Exception {
                        // Any upstream error, including an exception from the doOnNext above,
                        // becomes a status 0 result built from the cache file or asset. If neither
                        // loads, the lists stay unset. An exception thrown here still reaches
                        // onError.
                        ChannelsResult result = new ChannelsResult();
                        result.setStatus(0);
                        BaseChannelsResultData baseData = loadChannelData();
                        if (baseData != null) {
                            result.setCategoryList(baseData.getCategoryList());
                            result.setChannelList(baseData.getChannelList());
                        }
                        return result;
                    }
                })
                .flatMap(new Function<ChannelsResult, ObservableSource<CategoryLoadTask>>() {
                    @Override
                    public ObservableSource<CategoryLoadTask> apply(ChannelsResult result) throws Exception {
                        // execute() is called before the task is emitted, so subscribers receive a
                        // task that has already been started; this call runs on the io thread.
                        if (result != null && result.getStatus() == 0) {
                            CategoryLoadTask categoryLoadTask = new CategoryLoadTask(result.getCategoryList(), result.getChannelList());
                            categoryLoadTask.execute();
                            return Observable.just(categoryLoadTask);
                        }
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public List<Channel> toChannels(List<CollectionChannel> channels) {
        // Null input gives null and an empty list gives an empty list. Only id, name and logo are
        // copied; other Channel fields keep their defaults.
        if (channels == null) {
            return null;
        }
        List<Channel> list = new ArrayList<>();
        for (CollectionChannel channel : channels) {
            Channel item = new Channel();
            item.setChannelId(channel.getChannelId());
            item.setName(channel.getChannelName());
            item.setChannelLogo(channel.getChannelLogo());
            list.add(item);
        }
        return list;
    }

    public void setListener(ChannelUpdateListener listener) {
        this.listener = listener;
    }

    public void startLoadingChannels(String channelId, List<Category> categories) {
        // Nothing starts, and the listener is never called, when categories or channelId is empty.
        if (ListUtils.isEmpty(categories) || CommonUtils.isEmpty(channelId)) {
            return;
        }
        ChannelFindTask findTask = new ChannelFindTask(categories, channelId);
        findTask.setListener(new ChannelFindTask.ChannelFindListener() {
            @Override
            public void onChannelFound(Channel channel, int categoryIndex, int channelIndex) {
                if (listener != null) {
                    listener.onChannelChanged(channel, categoryIndex, channelIndex);
                }
            }
        });
        // The cast selects the Runnable overload of TaskExecutor.execute.
        TaskExecutor.getInstance().execute((Runnable) findTask);
    }

    @SuppressLint("CheckResult")
    public Observable<ChannelListData> fetchUserChannelList() {
        return Observable.create(new ObservableOnSubscribe<ChannelListData>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelListData> emitter) throws Exception {
                // querySingle takes the first MessageDetail row if any. Whether it exists decides
                // between the local-only branch and the server-sync branch.
                MessageDetail user = SQLite.select()
                        .from(MessageDetail.class).querySingle();
                if (user == null) {
                    // Without a user row, the favourites are the local rows whose uid is the empty
                    // string, and the result is always status 0.
                    List<CollectionChannel> collectionChannels = SQLite.select()
                            .from(CollectionChannel.class)
                            .where(CollectionChannelAdapter2.UID.eq(""))
                            .queryList();
                    ChannelListData data = new ChannelListData();
                    data.setStatus(0);
                    data.setChannels(toChannels(collectionChannels));
                    emitter.onNext(data);
                } else {
                    // A blocking call, acceptable because this subscribe body runs off the main
                    // thread. The user's token (`userToken`) is sent to the server.
                    ChannelListData result = ApiManager.getInstance().getApiService().listFavorites(user.getUserToken()).execute().body();
                    // A null body or a non-zero status yields a status -1 result with a fixed
                    // message rather than an error. Exceptions thrown by execute() itself reach
                    // onError through Observable.create.
                    if (result != null && result.getStatus() == 0) {
                        // The server list is synced into the local table first, and the result is
                        // then rebuilt from the local rows filtered by the user's uid.
                        ChannelFavorites.syncFavorites(result.getChannelList(), user);
                        List<CollectionChannel> collectionChannels = SQLite.select()
                                .from(CollectionChannel.class)
                                .where(CollectionChannelAdapter2.UID.eq(user.getUid()))
                                .queryList();
                        result.setChannels(toChannels(collectionChannels));
                        emitter.onNext(result);
                    } else {
                        ChannelListData data = new ChannelListData();
                        data.setStatus(-1);
                        data.setMsg("刷新收藏出错");
                        emitter.onNext(data);
                    }
                }
                // Reached after exactly one onNext on every path that does not throw.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public interface ChannelUpdateListener {
        public void onChannelChanged(Channel channel, int categoryIndex, int channelIndex);
    }
}
