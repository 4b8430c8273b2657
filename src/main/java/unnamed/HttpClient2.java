/*
 * Client contract: synchronous GET and POST calls that return the body as a string, optional
 * listener callbacks, and access to the last raw OkHttp response. doGet and getString are aliases
 * that forward straight to getAsync.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

public interface HttpClient2 {
	void setListener(HttpListener listener);

	String get(String url) throws IOException;
	
	String getWithTimeout(String url, int timeout) throws IOException;

	String postForm(String url, int timeout, String userAgent, Map<String, String> params, String ref, String cookie, Map<String, String> headers)
			throws IOException;

	String post(String url, Map<String, String> params, String ref)
			throws IOException;

	String getAsync(String url, final HttpListenerAdapter listener, String referer, Map<String, String> headers) 
			throws IOException;

	/** GET with extra headers under the names the help and product pages use; see getAsync. */
	default String doGet(String url, HttpListenerAdapter listener, String referer, Map<String, String> headers)
			throws IOException {
		return getAsync(url, listener, referer, headers);
	}

	default String getString(String url, HttpListenerAdapter listener, String referer, Map<String, String> headers)
			throws IOException {
		return getAsync(url, listener, referer, headers);
	}
	
	/**
	 * Carries the HTTP status of a response that was not accepted. executeCall throws it for any
	 * code other than 200 or 206.
	 */
	final class ResponseException extends IOException {
		private final int responseCode;

		ResponseException(int responseCode) {
			this.responseCode = responseCode;
		}

		int getResponseCode() {
			return responseCode;
		}
	}

	interface HttpListener {
		void onStart(HttpClient2 httpHelper);
		void onStatus(int code);
		void onFinish(HttpClient2 httpHelper);
	}
	
	/**
	 * No-op callbacks, so callers override only the ones they need. onResponse exists only here
	 * and is invoked by executeWithCallback with the raw response.
	 */
	static abstract class HttpListenerAdapter implements HttpListener {
		public void onStart(HttpClient2 httpHelper) {
		}

		public void onStatus(int code) {
		}

		public void onFinish(HttpClient2 httpClient) {
		}
		
		public void onResponse(okhttp3.Response resp) {
		}
	}
	
	okhttp3.Response getLastResponse();
}
