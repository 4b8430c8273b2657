/*
 * HTTP client over OkHttp. Each request builds a fresh OkHttpClient from createClient, and
 * configureClient and buildRequest set HTTP/1.1, no redirects, the shared SSL factory, host
 * verification and timeouts. Caller headers are then copied onto the request. When a caller
 * supplies a headers map, applyVerifyHeaders first adds two verification headers derived from the
 * query parameters. GETs return the body for any status; POSTs go through executeCall, which
 * accepts only 200 and 206. Each call stores its response as lastResponse.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prirator.common.util.AppConstants;
import com.prirator.common.util.Md5Util;
import com.prirator.common.util.ServerService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class OkHttpHttpClient extends AbstractHttpClient {
	private final ClientConfig config;
	/**
	 * Overwritten by every call on this instance. Its body has already been read, so only the
	 * status and headers remain usable.
	 */
	private Response lastResponse;
	private Context context;

	public OkHttpHttpClient(ClientConfig config, String defaultUserAgent) {
		this.config = config;
		// Writes the static userAgent shared by all clients.
		userAgent = defaultUserAgent;
	}

	public OkHttpHttpClient(Context context, ClientConfig config, String defaultUserAgent) {
		this.context = context;
		this.config = config;
		userAgent = defaultUserAgent;
	}

	@Override
	public String execute(String url, int timeout, String userAgent, String referer, String cookie, Map<String, String> headers)
			throws IOException {
		return executeWithCallback(url, timeout, userAgent, referer, cookie, headers, null);
	}

	/**
	 * Puts entries into the caller's map, so that map must be mutable; with null headers nothing
	 * happens. The params come from the given string or, when that is empty, from the query of the
	 * decoded URL.
	 */
	private void applyVerifyHeaders(String urlOfPost, String params, Map<String, String> headers) {
		if(headers != null) {
			boolean isConfig = false;
			if (TextUtils.isEmpty(params)) {
				String decodeUrl = "";
				try {
					decodeUrl = URLDecoder.decode(urlOfPost, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(decodeUrl)) {
					int index = decodeUrl.indexOf("?");
					if(index>=0) {
						params = decodeUrl.substring(index+1);
					}
				}
			} else {
				// The config marker is checked only on passed-in params. A GET always passes empty
				// params, so it always uses AppConstants.configVersion.
				if (params.contains("app.resources.config.clientInitConfig")) {
					isConfig = true;
				}
			}
			if(!TextUtils.isEmpty(params)) {
				String[] shAndQuery;
				if(isConfig){
					shAndQuery = ServerService.enSH(params, 0);
				} else {
					shAndQuery = ServerService.enSH(params, AppConstants.configVersion);
				}

				// Requires at least two elements: the first is stored as it is, and the second is
				// passed through Md5Util first.
				if(shAndQuery!=null && shAndQuery.length>1) {
					headers.put("x-yoho-verify", shAndQuery[0]);
					headers.put("x-yoho-verifytype", Md5Util.md5(shAndQuery[1], "32"));
				}
			}
		}
	}
	
	/**
	 * Runs synchronously even when a listener is given. The verify headers are added to the map
	 * before addHeaders, so they reach the request.
	 */
	@Override
	public String executeWithCallback(String url, int timeout, String userAgent, String referer, String cookie, 
			Map<String, String> headers,
			final HttpListenerAdapter listener) throws IOException {
		applyVerifyHeaders(url, "", headers);
		String response = null;
		OkHttpClient.Builder client = newClient();
		configureClient(client, headers, false);
		Request.Builder builder = buildRequest(client, url, timeout, userAgent, referer, cookie);
		addHeaders(headers, builder);
		try {
			Response resp = newCall(client, builder);
			// string() reads the whole body and closes it. The status is not checked, so error
			// bodies are returned too.
			response = resp.body().string();
			setLastResponse(resp);
			if (listener != null) {
				listener.onStatus(resp.code());
				listener.onResponse(resp);
			} 
		} catch (IOException inner) {
			throw inner;
		} catch (Throwable enclosing) {
			Log.e("OKHTTPClient", enclosing.getMessage(), enclosing);
		}
		return response;
	}

	@Override
	public Response getLastResponse() {
		return lastResponse;
	}

	public void setLastResponse(Response lastResponse) {
		this.lastResponse = lastResponse;
	}

	@Override
	public String post(String urlOfPost, Map<String, String> params, String query) throws IOException {
		return postWithTimeout(urlOfPost, defaultTimeout, userAgent, params, query);
	}
	
	/**
	 * Passes no headers map, so no verification headers and no Host-based certificate check are
	 * applied.
	 */
	public String postWithTimeout(String urlOfPost, int timeout, String userAgent, Map<String, String> params, String query) throws IOException {
		String urlencoded = "application/x-www-form-urlencoded; charset=utf-8";
		return postBytes(urlOfPost, timeout, userAgent, urlencoded, 
						 this.encodeParams(params), query, false, null, null);
	}

	@Override
	public String postForm(String url, int timeout, String userAgent, Map<String, String> params, 
			String ref, String cookie, Map<String, String> headers) throws IOException {
		String urlencoded = "application/x-www-form-urlencoded; charset=utf-8";
		return postBytes(url, timeout, userAgent, urlencoded, encodeParams(params), ref, false, cookie, headers);
	}

	/**
	 * query must be non-null because it is URL-decoded first. It only feeds the verification
	 * headers; the body comes from bytes. cancelled is reset so that only a cancel during this
	 * call takes effect.
	 */
	private String postBytes(String urlOfPost, int timeout, String userAgent, String contentType, byte[] bytes, String query,
			boolean compress, String cookie, Map<String, String> headers) throws IOException {
		applyVerifyHeaders(urlOfPost, URLDecoder.decode(query, "UTF-8"), headers);
		this.cancelled = false;
		OkHttpClient.Builder client = newClient();
		Request.Builder builder = buildRequest(client, urlOfPost, timeout, userAgent, null, cookie);
		addHeaders(headers, builder);
		RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), bytes);
		configureClient(client, headers, compress);
		builder.post(requestBody);
		return executeCall(client, builder);
	}
	
	/**
	 * Returns the body only for 200 or 206 when not cancelled. A cancelled success closes the
	 * response and returns null; any other code closes it and throws ResponseException with that
	 * code.
	 */
	private String executeCall(OkHttpClient.Builder client, Request.Builder builder) throws IOException {
		String response = null;
		Response resp = newCall(client, builder);
		
		int code = resp.code();
		setLastResponse(resp);
		if (code == 200 || code == 206) {
			if (!this.cancelled) {
				response = resp.body().string();
				notifyStart();
				notifyStatus(resp.code());
			} else {
				resp.close();
				notifyFinish();
			}
		} else {
			resp.close();
			notifyStatus(resp.code());
			throw new ResponseException(code);
		}
		
		return response;
	}

	private void configureClient(OkHttpClient.Builder client, Map<String, String> headers, boolean compress) {
		client.protocols(Arrays.asList(Protocol.HTTP_1_1));
		// Turns off the redirect following that createClient enabled, so 3xx responses reach the
		// caller.
		client.followRedirects(false);
		client.sslSocketFactory(sslSocketFactory);
		
		// config ssl host verification
		if (headers != null && !StringUtils.isBlankIgnoringWhitespace(headers.get("Host"))) {
			client.hostnameVerifier(new HostVerifier(headers.get("Host"), false));
		} else {
			client.hostnameVerifier(SslHelper.hostnameVerifier);
		} 
		
		// replace the first network interceptor with gzip request compression
		if (compress && client.networkInterceptors().size() > 0) {
			client.networkInterceptors().remove(0);
			client.networkInterceptors().add(0, new GzipInterceptor());
		}
	}

	private Request.Builder buildRequest(OkHttpClient.Builder client, String url, int timeout, String userAgent, String referer,
			String cookie) {
		// One value covers connect, read and write, replacing the connect default from
		// createClient.
		client.connectTimeout(timeout, TimeUnit.MILLISECONDS);
		client.readTimeout(timeout, TimeUnit.MILLISECONDS);
		client.writeTimeout(timeout, TimeUnit.MILLISECONDS);
		
		// Clears only the network interceptors; the application-level ConfigInterceptor added in
		// createClient stays.
		client.networkInterceptors().clear();

		Request.Builder builder = new Request.Builder();
		builder.url(url);
		if (!StringUtils.isEmpty(userAgent)) {
			builder.header("User-Agent", userAgent);
		}
		if (!StringUtils.isEmpty(referer)) {
			builder.header("Referer", referer);
		}
		if (!StringUtils.isEmpty(cookie)) {
			builder.header("Cookie", cookie);
		}
		return builder;
	}

	/**
	 * header() replaces a same-named header, so map entries override the User-Agent, Referer and
	 * Cookie set in buildRequest. The first entry that throws is logged, and the entries after it
	 * are skipped.
	 */
	private void addHeaders(Map<String, String> headers, Request.Builder builder) {
		if (headers != null && headers.size() > 0) {
			try {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					builder.header(key, value);
				}
			} catch (Throwable exc) {
				Log.w("OKHTTPClient", exc.getMessage(), exc);
			}
		}
	}

	private Response newCall(OkHttpClient.Builder client, Request.Builder builder)
			throws IOException {
		// A new OkHttpClient, with its own connection pool, is built for every request, so
		// settings never carry over between calls.
		Response resp = client.build()
						.newCall(builder.build())
						.execute();
		return resp;
	}

	private OkHttpClient.Builder newClient() {
		return createClient(config);
	}
	
	public static OkHttpClient.Builder createClient(ClientConfig config) {
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		
		// config default interceptors
		clientBuilder.addInterceptor(new ConfigInterceptor(config));
		
		clientBuilder.followRedirects(true);
		clientBuilder.followSslRedirects(true);
		// default timeout
		clientBuilder.connectTimeout(defaultTimeout, TimeUnit.MILLISECONDS); 
		return clientBuilder;
	}

	/**
	 * Gzips request bodies and marks them Content-Encoding: gzip. Bodies that are absent or
	 * already carry an encoding pass through untouched.
	 */
	class GzipInterceptor implements Interceptor {
		@Override
		public Response intercept(Interceptor.Chain chain) throws IOException {
			Request originalRequest = chain.request();
			
			if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
				return chain.proceed(originalRequest);
			}

			Request compressedRequest = originalRequest.newBuilder()
					.header("Content-Encoding", "gzip").method(originalRequest.method(), bufferGzipBody(streamGzipBody(originalRequest.body())))
					.build();
			return chain.proceed(compressedRequest);
		}

		/**
		 * Materializes the compressed body so its length is known up front. snapshot() leaves the
		 * buffer intact, so writeTo can run more than once.
		 */
		private RequestBody bufferGzipBody(final RequestBody body) throws IOException {
			final Buffer buffer = new Buffer();
			body.writeTo(buffer);

			return new RequestBody() {
				@Override
				public MediaType contentType() {
					return body.contentType();
				}

				@Override
				public long contentLength() {
					return buffer.size();
				}

				@Override
				public void writeTo(BufferedSink sink) throws IOException {
					sink.write(buffer.snapshot());
				}
			};
		}

		private RequestBody streamGzipBody(final RequestBody body) {
			return new RequestBody() {
				@Override
				public MediaType contentType() {
					return body.contentType();
				}

				@Override
				public long contentLength() {
					return -1; // length unknown
				}

				@Override
				public void writeTo(BufferedSink sink) throws IOException {
					BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
					body.writeTo(gzipSink);
					// Closing finishes the gzip stream with its trailer; without it the output
					// would be incomplete.
					gzipSink.close();
				}
			};
		}
	}

}
