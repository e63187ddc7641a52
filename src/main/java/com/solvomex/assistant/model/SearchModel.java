/*
 * Provides channel search and recommendations in two ways. Rx observables query the API service
 * and turn any failure into an empty list. HttpCallback methods route finished requests to a
 * Callback by request code. searchChannels also marks results that are favorites and keeps only
 * results whose id is in the cached channel list. The callback path reports results and errors
 * only while the view field is non-null.
 */
package com.solvomex.assistant.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.quavarix.live.mobile.bean.BaseChannelsResultData;
import com.quavarix.live.mobile.bean.Channel;
import com.quavarix.live.mobile.bean.ChannelInfo;
import com.quavarix.live.mobile.bean.ChannelListResponse;
import com.quavarix.live.mobile.bean.ListResult;
import com.quavarix.live.mobile.network.ApiManager;
import com.quavarix.live.mobile.result.ListFoundResult;
import com.quavarix.live.mobile.result.SearchRecommendResult;
import com.quavarix.live.mobile.result.SearchedChannelResult;
import com.solvomex.assistant.channel.ChannelDataLoader;
import com.solvomex.assistant.channel.ChannelFavorites;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchModel implements HttpCallback {
    /**
     * Request codes that the callbacks compare against. All three start at 0, and because they are
     * checked in order, a code equal to several of them is handled as search.
     */
    private int searchRequestCode = 0;
    private int recommendRequestCode = 0;
    private int listRequestCode = 0;
    /**
     * Receiver for callback results; every dispatch checks it for null first.
     */
    private Callback view;


    /**
     * Start notifications are ignored.
     */
    @Override
    public void onRequestStart(int i) {

    }

    /**
     * Interface the callback path reports to; showFoundList has no matching error method.
     */
    public interface Callback {
        void showSearchResult(List<ChannelInfo> result);

        void showSearchError(String msg);

        void showRecommendResult(List<ChannelInfo> result);

        void showRecommendError(String msg);

        void showFoundList(ListFoundResult result);
    }

    @SuppressLint("CheckResult")
    public Observable<List<ChannelInfo>> loadRecommend() {
        return ApiManager.getInstance().getApiService()
                .getRecommendedChannels()
                .subscribeOn(Schedulers.io())
                .map(new Function<ChannelListResponse, List<ChannelInfo>>() {
                    @Override
                    public List<ChannelInfo> apply(ChannelListResponse listResponse) throws Exception {
                        // A null channel list maps to an empty list, and onErrorReturn also turns
                        // failures into an empty list, so subscribers see the same value for an
                        // error and for no recommendations.
                        List<ChannelInfo> d = listResponse.getChannelList();
                        return d == null ? new ArrayList<>() : d;
                    }
                })
                .onErrorReturn(new Function<Throwable, List<ChannelInfo>>() {
                    @Override
                    public List<ChannelInfo> apply(Throwable thr) throws Exception {
                        return new ArrayList<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressLint("CheckResult")
    public Observable<List<ChannelInfo>> searchChannels(String keyword) {
        return ApiManager.getInstance().getApiService()
                .searchChannels(keyword)
                .subscribeOn(Schedulers.io())
                .map(new Function<ListResult, List<ChannelInfo>>() {
                    @Override
                    public List<ChannelInfo> apply(ListResult channelListResponse) throws Exception {
                        // Null items become an empty list, and an empty list skips both the
                        // marking and the filtering.
                        List<ChannelInfo> d = channelListResponse.getItems();
                        if (d == null) {
                            d = new ArrayList<>();
                        } else if (d.size() > 0) {
                            // Each favorite id is compared with every result, so a result is
                            // checked whenever any favorite shares its channel id.
                            List<Channel> favorites = ChannelFavorites.getFavorites();
                            if (favorites != null && favorites.size() > 0) {
                                for (Channel item: favorites) {
                                    String id = item.getId();
                                    for (ChannelInfo info: d) {
                                        if (TextUtils.equals(id, info.getChannelId())) {
                                            info.setChecked(true);
                                        }
                                    }
                                }
                            }
                            /*
                             * 搜索结果只显示频道表中
                             */
                            BaseChannelsResultData baseData = ChannelDataLoader.getCachedData();
                            // Filtering runs only when cached channel data exists; without it
                            // every result is kept. Example: results 3 and 8 with cached channels
                            // 3 and 4 leave only 3.
                            if (baseData != null && baseData.getChannels() != null) {
                                List<Channel> channelList = baseData.getChannels();
                                Iterator<ChannelInfo> itKeeyword = d.iterator();
                                while (itKeeyword.hasNext()) { // 过滤
                                    ChannelInfo info = itKeeyword.next();
                                    boolean exists = false;
                                    for (Channel channel : channelList) {
                                        if (TextUtils.equals(info.getChannelId(), channel.getId())) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    if (!exists) {
                                        // Removing through the iterator is what allows deletion
                                        // while the list is being walked.
                                        itKeeyword.remove();
                                    }
                                }
                            }
                        }
                        return d;
                    }
                })
                .onErrorReturn(new Function<Throwable, List<ChannelInfo>>() {
                    @Override
                    public List<ChannelInfo> apply(Throwable thr) throws Exception {
                        return new ArrayList<>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onRequestSuccess(int requestCode, BaseResult result) {
        // The result is cast to the type expected for the matching request code; a code that
        // matches none is dropped.
        if (searchRequestCode == requestCode) {
            Log.i("AssistantSearchModel", "onRequestSuccess:");
            SearchedChannelResult channelResult = (SearchedChannelResult) result;
            List<ChannelInfo> list = channelResult.getChannels();
            if (view != null) {
                view.showSearchResult(list);
            }
        } else if (recommendRequestCode == requestCode) {
            SearchRecommendResult data = (SearchRecommendResult) result;
            List<ChannelInfo> list = data.getRecommends();
            if (view != null) {
                view.showRecommendResult(list);
            }
        } else if (listRequestCode == requestCode) {
            ListFoundResult data = (ListFoundResult) result;
            if (view != null) {
                view.showFoundList(data);
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, BaseResult result) {
        Log.e("AssistantSearchModel", "getStatusCode:" + result.getStatusCode());
        Log.e("AssistantSearchModel", "getServerCode:" + result.getServerCode());
        String error;
        int serverCode = result.getServerCode();
        // A server code of 0 is reported as no network connection; any other code passes on the
        // server's message.
        if (serverCode == 0) {
            error = "网络未连接";
        } else {
            error = result.getMessage();
        }
        // Only search and recommendation failures reach the view; list failures are only logged.
        if (searchRequestCode == requestCode) {
            if (view != null) {
                view.showSearchError(error);
            }
        } else if (recommendRequestCode == requestCode) {
            if (view != null) {
                view.showRecommendError(error);
            }
        }
    }
}
