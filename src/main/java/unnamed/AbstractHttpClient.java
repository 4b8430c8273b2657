/*
 * Base for the HTTP clients. The GET convenience methods all end in the abstract execute or
 * executeWithCallback, which supply the class-wide timeout and user agent. Listener callbacks go
 * through the notify methods, which swallow listener exceptions. The SSL socket factory, the
 * timeouts and the user agent are static and shared by every instance, so changing one affects all
 * clients. encodeParams turns a form map into the UTF-8 body bytes that subclasses post.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public abstract class AbstractHttpClient implements HttpClient2 {
	/**
	 * Built once when the class loads. It is null if createSslSocketFactory failed, and subclasses
	 * install it as it is.
	 */
	protected static final SSLSocketFactory sslSocketFactory = createSslSocketFactory();
	public static int connectTimeout = 10 * 1000; // 10 seconds
	public static int readTimeout = 10 * 1000; // 10 seconds
	public static int writeTimeout = 10 * 1000; // 10 seconds
	/**
	 * Milliseconds. Used by get, getAsync, post and OkHttpHttpClient.createClient when no explicit
	 * timeout is given.
	 */
	public static int defaultTimeout = 10 * 1000;
	/**
	 * Static, so one value serves every instance. OkHttpHttpClient constructors overwrite it, so
	 * the last client built sets the user agent that all clients fall back to.
	 */
	protected static String userAgent = "";
	
	protected HttpListener listener;
	
	protected boolean cancelled = false;

	@Override
	public void setListener(HttpListener listener) {
		this.listener = listener;
	}
	
	public HttpListener getListener() {
		return listener;
	}
	
	/**
	 * A null listener is ignored. Any Exception from the callback is logged and dropped, so the
	 * request flow continues. notifyStart and notifyStatus follow the same pattern.
	 */
	public void notifyFinish() {
		HttpListener httpListener = getListener();
		if (httpListener != null) {
			try {
				getListener().onFinish(this);
			} catch (Exception exc) {
				Log.w("AbstractHttpClient", exc.getMessage(), exc);
			}
		}
	}

	public void notifyStart() {
		HttpListener httpListener = getListener();
		if (httpListener != null) {
			try {
				getListener().onStart(this);
			} catch (Exception exc) {
				Log.w("AbstractHttpClient", exc.getMessage(), exc);
			}
		}
	}
	
	public void notifyStatus(int status) {
		HttpListener httpListener = getListener();
		if (httpListener != null) {
			try {
				getListener().onStatus(status);
			} catch (Exception exc) {
				Log.w("AbstractHttpClient", exc.getMessage(), exc);
			}
		}
	}
	
	/**
	 * Chains get, then getWithUserAgent, then getWithHeaders, then execute, supplying
	 * defaultTimeout, the static userAgent and no referer, cookie or headers.
	 */
	@Override
	public String get(String url) throws IOException {
		return getWithUserAgent(url, defaultTimeout, userAgent);
	}
	
	@Override
	public String getAsync(String url, HttpListenerAdapter listener, String referer, Map<String, String> headers) throws IOException {
		return executeWithCallback(url, defaultTimeout, userAgent, null, referer, headers, listener);
	}

	@Override
	public String getWithTimeout(String url, int timeout) throws IOException {
		return getWithUserAgent(url, timeout, userAgent);
	}

	public String getWithUserAgent(String url, int timeout, String userAgent) throws IOException {
		return getWithHeaders(url, timeout, userAgent, null, null);
	}

	public String getWithHeaders(String url, int timeout, String userAgent, String referer, String cookie) throws IOException {
		return execute(url, timeout, userAgent, referer, cookie, null);
	}

	public abstract String execute(String url, int timeout, String userAgent, String referer, String cookie, Map<String, String> headers)
			throws IOException;
	
	public abstract String executeWithCallback(String url, int timeout, String userAgent, String referer, String cookie, Map<String, String> headers, final HttpListenerAdapter listener)
			throws IOException;

	@Override
	public String postForm(String url, int timeout, String userAgent, Map<String, String> params, 
			String ref, String cookie, Map<String, String> headers) throws IOException {
		// Returns null unless a subclass overrides it.
		return null;
	}
	
	/**
	 * Joins the entries as key=value pairs separated by '&' in the map's iteration order, e.g.
	 * {a=1, b=2} becomes "a=1&b=2".
	 */
	protected byte[] encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null && params.size() > 0) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
			}
			// Drops the '&' added before the first pair. This is only reached with a non-empty
			// map, so null or empty params give zero bytes.
			sb.deleteCharAt(0);
		}

		return sb.toString().getBytes("UTF-8");
	}
	
	/**
	 * Null key and trust managers make the context use the default ones. Any Throwable is logged
	 * and null is returned.
	 */
	protected static SSLSocketFactory createSslSocketFactory() {
        DelegatingSslSocketFactory result = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // system default trust managers
            sslContext.init(null,
                    null,
                    new SecureRandom());
            SSLSocketFactory key = sslContext.getSocketFactory();
            result = new DelegatingSslSocketFactory(key);
        } catch (Throwable e) {
        	Log.e("AbstractHttpClient", "Unable to create custom SSL Socket factory", e);
        }

        return result;
    }
}
