/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method's annotations
 * define one request's path, query parameters and headers. Methods on the app's own servers carry
 * a baseUrl header, live_common or live_user, which BaseUrlInterceptor strips and turns into a
 * real scheme, host and port. Methods declared with a full URL skip that routing. Every method is
 * tagged json, so MixedConverterFactory parses each body with Gson. Observable methods run when
 * subscribed through RxJava, while Call methods must be run by the caller with execute or enqueue.
 */
package com.quavarix.live.mobile.network;

import com.quavarix.live.mobile.bean.AppConfigData;
import com.quavarix.live.mobile.bean.ChannelListData;
import com.quavarix.live.mobile.bean.ChannelListResponse;
import com.quavarix.live.mobile.bean.ChannelWatermarkData;
import com.quavarix.live.mobile.bean.BaseResponse;
import com.quavarix.live.mobile.bean.BroadcastInfoResult;
import com.quavarix.live.mobile.bean.CheckOldUserData;
import com.quavarix.live.mobile.bean.ChannelsResult;
import com.quavarix.live.mobile.bean.HomeData;
import com.quavarix.live.mobile.bean.IpLocationResult;
import com.quavarix.live.mobile.bean.ListResult;
import com.quavarix.live.mobile.bean.LiveProgramResultData;
import com.quavarix.live.mobile.bean.ProCodeInfo;
import com.quavarix.live.mobile.bean.SwitchListData;
import com.quavarix.live.mobile.bean.TokenInfo;
import com.quavarix.live.mobile.bean.UserInfo;
import com.quavarix.live.mobile.bean.VersionInfo;
import com.quavarix.live.mobile.bean.WeixinAuth;
import com.quavarix.live.mobile.bean.WeixinAuthCheckResult;
import com.quavarix.live.mobile.bean.WeixinOfficialAccountStatus;
import com.quavarix.live.mobile.bean.WeixinUser;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.FormBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit first resolves a path that starts with a slash against the base URL of the Retrofit
 * instance. BaseUrlInterceptor then swaps only scheme, host and port, keeping path and query. The
 * tag live_user maps to ApiUrls.userHost, and any other tag maps to ApiUrls.liveHost. The request
 * header Cache-Control: no-cache stops OkHttp's cache from serving a stored response without
 * asking the server. It is set on every live_user method and on getChannelDetail and
 * getLiveConfig. getSubscribe is declared twice, as a Call and as an Observable.
 * listScheduleByClass is also declared twice, once with a free query map and once with
 * batchChannelId only.
 */
public interface ApiService {

    /**
     * 检验用户是否为老用户
     *
     * @param channelId: 渠道号
     * @param projectName : 项目名称
     * @param mac : mac地址/匹配设备
     */
    @ResponseFormat(format = "json")
    @GET("/switch/api/listSwitch")
    @Headers("baseUrl:live_common")
    Observable<SwitchListData> getSwitches(
            @Query("channelId") String channelId,
            @Query("projectName") String projectName,
            @Query("mac") String mac,
            @Query("regionCode") String regionCode
    );

    /**
     * 获取版本更新和安装信息
     */
    @ResponseFormat(format = "json")
    @GET("/oms/client/checkUpdate.action")
    @Headers("baseUrl:live_common")
    Observable<VersionInfo> checkAppUpdate(
            @Query("sdkLevel") String sdkLevel,
            @Query("pkgName") String pkgName,
            @Query("version") String version,
            @Query("channelCode") String channelCode
    );

    /**
     * 获取根据deviceId判断是否为老用户（拥有免费播放权限）
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/livedevice")
    @Headers("baseUrl:live_common")
    Observable<CheckOldUserData> getLiveDevice(
            @Query("deviceId") String deviceId
    );

    /**
     * 获取微信用户信息
     */
    @ResponseFormat(format = "json")
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<WeixinUser> getWeixinUserInfo(
            @Query("openid") String openid,
            @Query("access_token") String accessToken
    );

    /**
     * 校验微信授权凭证是否有效
     */
    @ResponseFormat(format = "json")
    @GET("https://api.weixin.qq.com/sns/auth")
    Call<WeixinAuthCheckResult> checkWeixinAuth(
            @Query("Content-Type") String contentType,
            @Query("openid") String openid,
            @Query("access_token") String accessToken
    );

    /**
     * 刷新token
     */
    @ResponseFormat(format = "json")
    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    Call<WeixinAuth> refreshWeixinToken(
            @Query("appid") String accessToken,
            @Query("grant_type") String grantType,
            @Query("refresh_token") String refreshToken
    );

    /**
     * 获取Token接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/weiXinSdkCallBack")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<TokenInfo> weixinLoginCallback(
            @Query("unionid") String unionid,
            @Query("openid") String openid,
            @Query("avatar") String avatar,
            @Query("nickname") String nickname,
            @Query("deviceId") String deviceId
    );

    /**
     * 检查用户是否关注公众号接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/getSubscribe")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<WeixinOfficialAccountStatus> getSubscribeStatus(
            @Query("token") String token
    );

    /**
     * 检查用户是否关注公众号接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/getSubscribe")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Observable<WeixinOfficialAccountStatus> observeSubscribeStatus(
            @Query("token") String token
    );

    /**
     * 获取定位Code接口
     */
    @ResponseFormat(format = "json")
    @GET("http://whois.pconline.com.cn/ipJson.jsp?json=true")
    Observable<ProCodeInfo> getIpLocation(@Query("Content-Type") String contentType);

    /**
     * Fetches HomeData from the listPhoneFound path on the live_common host. It takes no
     * parameters, so only interceptor-added headers and the path identify the request. It lacks
     * no-cache, so an OkHttp response cache, if one is configured, may answer it from storage.
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/phone/listPhoneFound")
    @Headers("baseUrl:live_common")
    Observable<HomeData> listPhoneFound();

    /**
     * 搜索推荐频道
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/listSearchChannelRec.action")
    @Headers("baseUrl:live_common")
    Observable<ChannelListResponse> getRecommendedChannels();

    /**
     * Sends the argument under the query name keyword, which Retrofit URL-encodes, so pinyin or
     * Chinese input needs no manual encoding. A null argument makes Retrofit omit the parameter
     * entirely. The result has the same ChannelListResponse shape as getRecommendedChannels, so
     * both lists can be handled by the same code.
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/searchChannelByPinyin.action")
    @Headers("baseUrl:live_common")
    Observable<ChannelListResponse> searchChannelsByPinyin(
            @Query("keyword") String input
    );

    /**
     * Uses the same keyword parameter name as searchChannelsByPinyin but a different path and a
     * different result type, ListResult. The two searches are therefore not interchangeable at the
     * call site, and their results need separate handling.
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/assistant/search")
    @Headers("baseUrl:live_common")
    Observable<ListResult> searchChannels(
            @Query("keyword") String input
    );

    /**
     * 当前节目信息
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/listScheduleByClass.action")
    @Headers("baseUrl:live_common")
    Observable<LiveProgramResultData> getProgramSchedule(
            @QueryMap Map<String, String> param
    );

    /**
     * 批量获取频道节目信息
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/listScheduleByClass.action")
    @Headers("baseUrl:live_common")
    Call<LiveProgramResultData> getBatchProgramSchedule(
            @Query("batchChannelId") String channelIds
    );

    /**
     * 查询ip归属地接口
     */
    @ResponseFormat(format = "json")
    @GET("http://ad.example/schedule/api/getIpInfo")
    Call<IpLocationResult> getIpInfo(
            @Query("t") String t,
            @Query("snNo") String snNo,
            @Query("deviceId") String deviceId,
            @Query("checksum") String checkSum
    );

    /**
     * Loads detail for one channel into ChannelWatermarkData. Unlike the other live_common channel
     * queries, it sends no-cache, so each call is checked against the server instead of accepting
     * a stored response. A null channelId makes Retrofit drop the parameter.
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/channelDetail")
    @Headers({"baseUrl:live_common", "Cache-Control:no-cache"})
    Observable<ChannelWatermarkData> getChannelDetail(
            @Query("channelId") String channelId
    );

    /**
     * 设备登录验证接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/deviceLogin")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<UserInfo> deviceLogin(
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 设备登出接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/deviceLogout")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Observable<BaseResponse> deviceLogout(
            @Query("token") String token,
            @Query("deviceId") String deviceId
    );

    /**
     * 获取应用配置
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/liveConfig")
    @Headers({"baseUrl:live_common", "Cache-Control:no-cache"})
    Observable<AppConfigData> getLiveConfig();

    /**
     * 获取频道分类接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/v2/listClassAndChannel")
    @Headers("baseUrl:live_common")
    Observable<ChannelsResult> getChannelClasses(
            @Query("version") String version,
            @Query("hideCateSwitch") String hideCateSwitch
    );

    /**
     * 获取频道列表
     */
    @ResponseFormat(format = "json")
    @GET("/liveApi/api/assistant/listchannelcate")
    @Headers("baseUrl:live_common")
    Observable<ChannelsResult> getChannelCategories(@Query("version") String version);

    /**
     * 添加频道收藏接口
     *
     * @param token       : 用户token
     * @param requestBody : 收藏请求body
     * @return 添加是否成功
     */
    @ResponseFormat(format = "json")
    @POST("/liveUser/client/addFav")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<BaseResponse> addFavorite(
            @Header("token") String token,
            @Body FormBody requestBody
    );

    /**
     * 获取频道收藏接口
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/listFav")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<ChannelListData> listFavorites(@Header("token") String token);

    /**
     * 删除频道收藏接口
     *
     * @param token     : 用户token
     * @param channelId : 要删除的频道id
     * @return 删除是否成功
     */
    @ResponseFormat(format = "json")
    @POST("/liveUser/client/deleteFav")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<BaseResponse> deleteFavorite(
            @Header("token") String token,
            @Query("channelId") String channelId
    );

    /**
     * 查询可用广播
     */
    @ResponseFormat(format = "json")
    @POST("/liveUser/api/listMultipleBroadcast")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Observable<BroadcastInfoResult> getMultipleBroadcast();

    /**
     * 上传用户地理位置信息（省份etc）
     */
    @ResponseFormat(format = "json")
    @GET("/liveUser/client/uploadArea")
    @Headers({"baseUrl:live_user", "Cache-Control:no-cache"})
    Call<BaseResponse> uploadArea(
            @Header("token") String userToken,
            @Query("area") String ipLocation,
            @Query("imei") String deviceId
    );
}
