/*
 * A Fresco network fetcher that downloads images with OkHttp. For each request, fetch chooses a
 * client. Plain urls use the injected client. Urls carrying a "[host]" marker use a per-host
 * client that sends the marker's suffix as the Host header and checks the TLS certificate against
 * that name. The call runs asynchronously, and its outcome reaches Fresco's callback as a stream,
 * a failure or a cancellation. Three timestamps kept in OkHttpFetchState feed getExtraMap's timing
 * figures.
 */
package com.prirator.frescowrapper;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import com.prirator.yoholib.http.AllX509TrustManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Network fetcher that uses {@link OkHttpClient}.
 */
public class OkHttpNetworkFetcher extends BaseNetworkFetcher<OkHttpNetworkFetcher.OkHttpFetchState> {
    /**
     * client serves urls without a marker. hostClient serves a marker with an empty suffix.
     * hostClients caches one client per Host value and is guarded by getHostClient's lock.
     * callbackExecutor is the injected client's dispatcher pool.
     */
    private final OkHttpClient client;
    private OkHttpClient hostClient;
    private java.util.concurrent.Executor callbackExecutor;
    private final Map<String, OkHttpClient> hostClients = new HashMap<>();

    public OkHttpNetworkFetcher(OkHttpClient client) {
        this.client = client;
        hostClient = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .sslSocketFactory(createSocketFactory(), new AllX509TrustManager())
                .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                .build();
        // Cancellations requested on the main thread are handed to this pool.
        callbackExecutor = client.dispatcher().executorService();
    }

    /**
     * Creates the client for a Host value on first use and reuses it afterwards. The method is
     * synchronized so concurrent fetches for one host share a single client. A null or empty value
     * gives hostClient.
     */
    private synchronized OkHttpClient getHostClient(final String hostValue) {
        if (hostValue == null || hostValue.length() == 0) {
            return hostClient;
        }
        OkHttpClient hc = hostClients.get(hostValue);
        if (hc == null) {
            hc = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .sslSocketFactory(createSocketFactory(), new AllX509TrustManager())
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // Ignores the hostname OkHttp connected to, which is the address in
                            // the url, and checks the session certificate against hostValue
                            // instead. A certificate issued for the Host name therefore passes.
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostValue, session);
                        }
                    }).build();
            hostClients.put(hostValue, hc);
        }
        return hc;
    }

    @Override
    public OkHttpFetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        return new OkHttpFetchState(consumer, context);
    }

    @Override
    public void fetch(final OkHttpFetchState fetchState, final NetworkFetcher.Callback callback) {
        // elapsedRealtime is in milliseconds and is monotonic, so the later differences are not
        // affected by clock changes.
        fetchState.startTime = SystemClock.elapsedRealtime();
        Uri uri = fetchState.getUri();
        OkHttpClient currentClient = client;
        Request.Builder builder = new Request.Builder();
        String urlStr = uri.toString();
        if (urlStr.contains("[host]")) {
            String hostValue = getSuffixAfterMarker(urlStr);
            urlStr = getPrefixBeforeMarker(urlStr);
            builder.header("Host", hostValue);
            currentClient = getHostClient(hostValue);
        }
        // noStore keeps OkHttp from storing the response in its own HTTP cache; Fresco keeps its
        // own disk cache.
        Request okHttpRequest = builder
                .cacheControl(new CacheControl.Builder()
                        .noStore()
                        .build())
                .url(urlStr)
                .get()
                .build();
        final Call call = currentClient.newCall(okHttpRequest);
        // cancel the call when the request is cancelled; off the main thread directly, else on the client's executor
        fetchState.getContext().addCallbacks(
                new BaseProducerContextCallbacks() {
                    @Override
                    public void onCancellationRequested() {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            call.cancel();
                        } else {
                            callbackExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    call.cancel();
                                }
                            });
                        }
                    }
                });
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Set before the status check, so a failed response still records its response
                // time.
                fetchState.responseTime = SystemClock.elapsedRealtime();
                final ResponseBody body = response.body();
                try {
                    // A non-2xx response becomes an IOException that describes the response, or a
                    // cancellation if the call was cancelled.
                    if (!response.isSuccessful()) {
                        notifyFailure(call, new IOException("Unexpected HTTP code " + response), callback);
                        return;
                    }
                    // An unknown length, reported as -1, is passed on as 0.
                    long contentLength = body.contentLength();
                    if (contentLength < 0) {
                        contentLength = 0;
                    }
                    // The body is closed in finally, so the callback has to consume the stream
                    // before it returns.
                    callback.onResponse(body.byteStream(), (int) contentLength);

                } catch (Exception e) {
                    // Exceptions thrown here, including ones from the callback, are routed to
                    // failure or cancellation.
                    notifyFailure(call, e, callback);
                } finally {
                    try {
                        // A failure to close is only logged, so it cannot override the outcome
                        // already reported.
                        body.close();
                    } catch (Exception e) {
                        FLog.w("OkHttpNetworkFetchProducer", "Exception when closing response body", e);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailure(call, e, callback);
            }
        });
    }

    @Override
    public void onFetchCompletion(OkHttpFetchState fetchState, int byteSize) {
        // Marks the end of the fetch; getExtraMap reads this value.
        fetchState.completionTime = SystemClock.elapsedRealtime();
    }

    @Override
    public Map<String, String> getExtraMap(OkHttpFetchState fetchState, int byteSize) {
        Map<String, String> extraMap = new HashMap<>(4);
        // Example: start 1000, response 1300, completion 1800 gives a queue of 300, a fetch of 500
        // and a total of 800 ms.
        extraMap.put("queue_time", Long.toString(fetchState.responseTime - fetchState.startTime));
        extraMap.put("fetch_time", Long.toString(fetchState.completionTime - fetchState.responseTime));
        extraMap.put("total_time", Long.toString(fetchState.completionTime - fetchState.startTime));
        extraMap.put("image_size", Integer.toString(byteSize));
        return extraMap;
    }

    private void notifyFailure(Call call, Exception e, NetworkFetcher.Callback callback) {
        // An error on a cancelled call is reported as a cancellation, not a failure.
        if (call.isCanceled()) {
            callback.onCancellation();
        } else {
            callback.onFailure(e);
        }
    }


    /**
     * The three times come from elapsedRealtime in milliseconds and stay 0 until their step runs.
     */
    public static class OkHttpFetchState extends FetchState {

        public long responseTime;
        public long completionTime;
        public long startTime;

        public OkHttpFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
            super(consumer, producerContext);
        }
    }

    /**
     * Same slicing as in HostCacheKeyFactory; the caller has already checked that the marker is
     * present.
     */
    private String getSuffixAfterMarker(String uriString) {
        return uriString.substring(uriString.lastIndexOf("[host]") + "[host]".length(), uriString.length());
    }

    private String getPrefixBeforeMarker(String uriString) {
        return uriString.substring(0, uriString.lastIndexOf("[host]"));
    }

    /**
     * Builds a TLS context around AllX509TrustManager with a fresh SecureRandom. If any step
     * throws, it falls back to the platform default factory.
     */
    public static SSLSocketFactory createSocketFactory() {
        SSLContext sslContext;
        SSLSocketFactory ssf;
        try {
            sslContext = SSLContext.getInstance("TLS");
            TrustManager tm = new AllX509TrustManager();
            sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
            ssf = sslContext.getSocketFactory();
        } catch (Exception e) {
            ssf = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return ssf;
    }
}
