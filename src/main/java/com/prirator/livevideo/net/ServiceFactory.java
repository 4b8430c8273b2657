/*
 * Builds and caches two Retrofit instances, one on the live-video base URL and one on the mall API
 * base URL, each with fastjson converters and an OkHttp client that signs every request's query
 * and keeps cookies per host. Callers pick one with getInstance and then call createApi with a
 * service interface. The static TYPE is shared: create sets it just before the private constructor
 * reads it to choose the base URL.
 */
package com.prirator.livevideo.net;

import android.text.TextUtils;

import com.prirator.livevideo.command.SignUtil;
import com.prirator.livevideo.platform.ConfigManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class ServiceFactory {

    public static final int TYPELIVE = 1;
    public static final int TYPEAPI = 2;
    private Retrofit mRetrofit;
    private static int TYPE;

    /**
     * Holder's fields are set when the class is first touched, which the JVM does once and
     * thread-safely, so both instances are built together; apiService is built first.
     */
    static class Holder {
        private static ServiceFactory apiService = create(TYPEAPI);
        private static ServiceFactory liveService = create(TYPELIVE);

        private Holder() {}
    }

    private ServiceFactory() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // With TYPE equal to neither value no base URL is set, and Retrofit.Builder.build throws
        // for a missing base URL.
        if (TYPE == TYPELIVE) {
            builder.baseUrl(IRequestConst.BASE_URL);
        } else if (TYPE == TYPEAPI) {
            builder.baseUrl(IRequestConst.API_BASE_URL);
        }
        builder.client(getClient());
        builder.addConverterFactory(FastJsonConvertFactory.create());
        mRetrofit = builder.build();
    }

    private OkHttpClient getClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        HttpUrl httpUrl = signParams(originalRequest.url()).build();
                        return chain.proceed(originalRequest.newBuilder().url(httpUrl).build());
                    }
                })
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                        cookieStore.put(new HttpUrl.Builder().scheme("http").host(url.host()).build(), cookies);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(new HttpUrl.Builder().scheme("http").host(url.host()).build());
                        if (cookies == null) {
                            // OkHttp expects a list rather than null, so an empty one is returned
                            // when the host has none stored.
                            cookies = new ArrayList<>();
                        }
                        return cookies;
                    }
                })
                .build();
        return okHttpClient;
    }

    public static ServiceFactory getInstance(int type) {
        TYPE = type;
        // Any type other than TYPELIVE yields the API instance.
        return type == TYPELIVE ? Holder.liveService : Holder.apiService;
    }

    private static ServiceFactory create(int type) {
        TYPE = type;
        return new ServiceFactory();
    }

    /**
     * Copies the query into a map, adds client_type=android and app=0, plus uid and udid from
     * ConfigManager when non-empty and not already sent, and passes the map to SignUtil.makeSign;
     * the result is appended as client_secret, which is not itself signed. For ?room_id=5 with uid
     * u1 and an empty udid, the signed map holds room_id, client_type, app and uid.
     */
    private HttpUrl.Builder signParams(HttpUrl httpUrl) {
        HttpUrl.Builder builder = httpUrl.newBuilder();
        HashMap<String, String> paraMap = new HashMap<>();
        int size = httpUrl.querySize();
        for (int i = 0; i < size; i++) {
            // A name repeated in the query keeps only its last value in the map.
            paraMap.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
        }
        paraMap.put("client_type", "android");
        paraMap.put("app", "0");
        builder.addQueryParameter("client_type", "android").addQueryParameter("app", "0");

        if (!TextUtils.isEmpty(ConfigManager.getUid())) {
            if (!paraMap.containsKey("uid")) {
                paraMap.put("uid", ConfigManager.getUid());
                builder.addQueryParameter("uid", ConfigManager.getUid());
            }
        }
        if (!TextUtils.isEmpty(ConfigManager.getUdid())) {
            if (!paraMap.containsKey("udid")) {
                paraMap.put("udid", ConfigManager.getUdid());
                builder.addQueryParameter("udid", ConfigManager.getUdid());
            }
        }
        String sign = SignUtil.makeSign(paraMap);
        builder.addQueryParameter("client_secret", sign);
        return builder;
    }

    public <T> T createApi(Class<T> service) {
        return mRetrofit.create(service);
    }

    public static class IRequestConst {
        /**
         * Not final and read only when an instance is built, so a different host must be assigned
         * before Holder is first used; later changes do not reach the instances already built.
         */
        public static String BASE_URL = IOnlineHost.BASE_URL;

        public static String API_BASE_URL = IOnlineHost.API_BASE_URL;
    }

    public static class IDevHost {
        public static final String BASE_URL = "http://live-api.stream.example/v1/";
        public static final String API_BASE_URL = "http://gray-api.mall.example/";
    }

    public static class ITestHost {
        public static final String BASE_URL = "http://pre-live-api.stream.example/v1/";
        public static final String API_BASE_URL = "http://gray-api.mall.example/";
    }

    public static class IOnlineHost {
        public static final String BASE_URL = "http://live-api.stream.example/v1/";
        public static final String API_BASE_URL = "http://api.mall.example/";
    }

    public static class ILocalTestHost {
        public static final String BASE_URL = "http://live-api.stream.example/v1/";
    }
}
