/*
 * Lazily built singleton holding the Retrofit API service. The constructor builds one OkHttp
 * client with header and base-URL interceptors, a network interceptor that makes GET responses
 * cacheable, a disk cache in the app cache directory, 20-second connect and read timeouts, system
 * DNS, no proxy and a custom hostname verifier. Retrofit wraps that client with
 * MixedConverterFactory and the RxJava2 call adapter against ApiUrls.liveHost. All callers share
 * this client, cache and service through getInstance().getApiService().
 */
package com.quavarix.live.mobile.network;

import com.quavarix.live.mobile.App;
import com.quavarix.live.mobile.util.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiManager {

    private ApiService api;
    private Retrofit retrofit;

    private ApiManager() {
        // Requires App.getInstance() to be ready before the first getInstance call, since
        // construction happens then.
        File cacheDir = App.getInstance().getCacheDir();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new BaseUrlInterceptor())
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        // GET responses may be served from the cache for 30 seconds
                        if (chain.request().method().equals("GET")) {
                            response = response.newBuilder()
                                    .removeHeader("Pragma")
                                    .removeHeader("Cache-Control")
                                    .header("Cache-Control", "public, max-age=" + 30)
                                    .build();
                        }
                        return response;
                    }
                })
                .cache(new Cache(cacheDir, 3 * 1024 * 1024))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .dns(new SystemDns())
                .proxy(Proxy.NO_PROXY)
                .hostnameVerifier(HostVerifier.INSTANCE)
                ;

        OkHttpClient client = builder.build();

        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(MixedConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ApiUrls.liveHost)
                .build();

        api = retrofit.create(ApiService.class);

    }

    /**
     * The holder class is initialized on first access, giving lazy, thread-safe creation through
     * JVM class-initialization rules.
     */
    private static final class SingletonHolder {
        private static final ApiManager instance = new ApiManager();
    }

    public static ApiManager getInstance() {
        return ApiManager.SingletonHolder.instance;
    }

    public ApiService getApiService() {
        return api;
    }

}
