/*
 * Builds OkHttpHttpClient instances from ExecutorHolder's shared ClientConfig and a process-wide
 * default user agent. setDefaultUserAgent must run first: create, create2 and createWithContext
 * throw a RuntimeException while the user agent is null. newClient and newClientWithContext skip
 * that check and pass null through.
 */
package unnamed;

import android.content.Context;

public class DefaultHttpClientFactory {
	private static String defaultUserAgent;

	public synchronized static void setDefaultUserAgent(String defaultUA) {
		defaultUserAgent = defaultUA;
	}

	public static HttpClient2 create2() {
		if (defaultUserAgent == null) {
			throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
		}
		return newClient();
	}

	public static HttpClient2 createWithContext(Context context) {
		if (defaultUserAgent == null) {
			throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
		}
		return newClientWithContext(context);
	}
	
	/**
	 * Each call builds a new client; nothing is cached.
	 */
	public static HttpClient2 newClient() {
		ClientConfig config = ExecutorHolder.getClientConfig();
		return new OkHttpHttpClient(config, defaultUserAgent);
	}
	
	public static HttpClient2 newClientWithContext(Context context) {
		ClientConfig config = ExecutorHolder.getClientConfig();
		return new OkHttpHttpClient(context, config, defaultUserAgent);
	}

	/** Same as create2: a client with the default user agent, which must be set first. */
	public static HttpClient2 create() {
		return create2();
	}
}
