/*
 * Builds Retrofit service implementations, one shared ApiClient per flavor number, each on an
 * OkHttp client that rewrites, signs and keeps cookies for every request. getInstance caches
 * instances in INSTANCES. On a miss it writes the flavor into the static field before calling the
 * constructor, which reads that field to pick the base URL from ServiceFactory.IRequestConst: 1
 * selects BASE_URL, 2 selects API_BASE_URL. Each outgoing request passes through the interceptor,
 * which may swap the host for the one in ApiConfig.Endpoints.apiBase. It then hands the URL to
 * signRequest, which appends client fields, user fields from UserSession and a client_secret.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.livevideo.net.ServiceFactory;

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

public class ApiClient {

    public static class ApiUrls {
        public static String LIVE_URL = "http://apilive.example/v1/";
        public static String API_URL = "http://api.example/";
    }

    private Retrofit client;
    private static final HashMap<Integer, ApiClient> INSTANCES = new HashMap<>();
    /**
     * Hand-off slot between getInstance and the constructor: set just before construction and read
     * by it; later calls for a cached flavor leave it unchanged.
     */
    private static int flavor = 0;
    /**
     * Synchronized so two threads asking for the same flavor cannot both miss the cache and build
     * two clients, and so the flavor field cannot change between being set and being read by the
     * constructor.
     */
    public static synchronized ApiClient getInstance(int flavor ){
        ApiClient instance = INSTANCES.get(flavor);
        if (instance == null) {
            // Must come before new ApiClient(), because the constructor takes no argument and
            // reads this static to choose the base URL.
            ApiClient.flavor = flavor;
            instance = new ApiClient();
            INSTANCES.put(flavor, instance);
        }
        return instance;
    }

    private ApiClient() {
        Retrofit.Builder builder = new Retrofit.Builder();
        // Flavors other than 1 and 2 set no base URL on the builder.
        if(flavor == 1){
            builder.baseUrl(ServiceFactory.IRequestConst.BASE_URL);
        } else if(flavor == 2) {
            builder.baseUrl(ServiceFactory.IRequestConst.API_BASE_URL);
        }
        builder.client(buildClient());
        builder.addConverterFactory(JsonConverterFactory.create()); // 使用自定义Json解析工厂创建converter
        client = builder.build();
    }

    // 根据Service类创建实现类
    public <T> T create(Class<T> service) {
        // Every service created from one ApiClient shares its base URL, interceptor and cookie
        // jar.
        return client.create(service);
    }

    private OkHttpClient buildClient() {
        // 10 seconds to connect, 20 seconds per read.
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() { // 添加签名的拦截器
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originRequest = chain.request();
                        // ApiService names the shop's api host outright: it goes where the app's
                        // api host setting points
                        HttpUrl origin = originRequest.url();
                        // HttpUrl.parse returns null when apiBase is not a valid http or https
                        // URL, and then the host is left as it is.
                        HttpUrl shop = HttpUrl.parse(ApiConfig.Endpoints.apiBase);
                        if (shop != null && "api.shop.example".equals(origin.host())) {
                            origin = origin.newBuilder().scheme(shop.scheme()).host(shop.host()).port(shop.port()).build();
                        }
                        // Signing runs after the host swap, so it works on the query of the final
                        // URL.
                        HttpUrl url = signRequest(origin)
                                .build();
                        // Method, headers and body are kept; only the URL changes.
                        Request newRequest = originRequest.newBuilder()
                                .url(url)
                                .build();
                        return chain.proceed(newRequest);
                    }
                })
                .cookieJar(new CookieJar() {
                    // Keyed by an http URL built from the host alone, so one host's cookies are
                    // shared across its schemes, ports and paths.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                        // Each save replaces the whole list stored for the host rather than
                        // merging with it.
                        cookieStore.put(new HttpUrl.Builder().scheme("http").host(httpUrl.host()).build(), list);
                    }

                    @Override
                    public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
                        List<Cookie> cookies = cookieStore.get(new HttpUrl.Builder().scheme("http").host(httpUrl.host()).build());
                        // A host with nothing saved gets an empty list instead of null.
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .build();
        return okhttpClient;
    }

    private HttpUrl.Builder signRequest(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        HashMap<String, String> attributes = new HashMap<>();
        // Copies the existing query into a map; when a name repeats, the last value wins.
        for (int i = 0, count = url.querySize(); i < count; i++) {
            attributes.put(url.queryParameterName(i), url.queryParameterValue(i));
        }

        // Put into the map as well as the URL so the signature covers them.
        attributes.put("client_type", "android");
        attributes.put("app", "0");
        builder.addQueryParameter("client_type", "android")
                .addQueryParameter("app", "0");
        // uid and udid are added only when the session value is non-empty and the request does not
        // already carry that parameter.
        if (!TextUtils.isEmpty(UserSession.getUid()) && !attributes.containsKey("uid")) {
            attributes.put("uid", UserSession.getUid());
            builder.addQueryParameter("uid", UserSession.getUid());
        }
        if (!TextUtils.isEmpty(UserSession.getDeviceId()) && !attributes.containsKey("udid")) {
            attributes.put("udid", UserSession.getDeviceId());
            builder.addQueryParameter("udid", UserSession.getDeviceId());
        }

        // Appended last and kept out of the map, so the signature is not computed over itself.
        builder.addQueryParameter("client_secret", SignUtils.signMap(attributes));

        return builder;
    }

}
