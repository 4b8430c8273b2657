/*
 * Intercepts the WebView's http and https loads: remapUri wraps them as plugin URIs so Cordova
 * routes them to handleOpenForRead, which returns null to decline or fetches the resource and
 * returns a stream. A fetch may go to a resolved server address, be retried on a rotated CDN host,
 * follow redirects by hand, be checked for a feature meta tag, and be served from or stored in the
 * CacheManager disk cache. createConnection and setConnection build each connection, and the
 * static urlConnectionCookie carries captured Set-Cookie pairs into later requests.
 */
package org.apache.cordova.custom;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaResourceApi;
import org.apache.cordova.LOG;
import org.apache.cordova.cache.core.CacheManager;
import org.apache.cordova.cache.core.HeaderParser;
import org.apache.cordova.cache.core.IOUtils;
import org.apache.cordova.cache.core.Util;
import org.apache.cordova.cache.core.WebResponse;

import unnamed.CdnRotator;
import unnamed.CryptoUtil;
import unnamed.DnsSwitcher;
import unnamed.EventTracker;
import unnamed.HtmlDocument;
import unnamed.HtmlParser;
import unnamed.MetaElements;
import unnamed.ParsedUrl;

public class CompatPlugin extends CordovaPlugin {
	
	private static final String TAG = "CompatPlugin";
	/**
	 * Pairs captured by setURLConnectionCookie as 'name=value;' text; being static, it is shared
	 * by all instances and sent ahead of the WebView cookie to cookie hosts.
	 */
	private static String urlConnectionCookie = "";
	
	@Override
	protected void pluginInitialize() {
	}
	
	/**
	 * Only http and https schemes, compared case-insensitively, are wrapped by toPluginUri; any
	 * other URI, or one with no scheme, gets the default mapping.
	 */
	@Override
    public Uri remapUri(Uri uri) {
        LOG.d(TAG, "remapUri URL : " + uri.toString());

        if (uri != null && uri.getScheme() != null
                && (uri.getScheme().equalsIgnoreCase("http")
                || uri.getScheme().equalsIgnoreCase("https"))) {
            return toPluginUri(uri);
        }
        return super.remapUri(uri);
    }
	
	/**
	 * Every Throwable is caught and logged, after which whatever openForReadResult holds is
	 * returned, which is null unless a result had already been built.
	 */
	@Override
	public CordovaResourceApi.OpenForReadResult handleOpenForRead(Uri uri) throws IOException {
		CordovaResourceApi.OpenForReadResult openForReadResult = null;

		try {
			// Taken before any network work; stored as a new entry's request time and used as
			// 'now' when aging a cached one.
			String startTime = String.valueOf(System.currentTimeMillis());
			uri = fromPluginUri(uri);

			LOG.d(TAG, "handleOpenForRead URL : " + uri.toString());

			String scheme = uri.getScheme();

			String urlString = uri.toString();
			String host = uri.getHost();
			 
			// Once retryCount is past the maximum, rotatable hosts use the rotated host directly;
			// String.replace swaps every occurrence of the host text in the URL.
			if (CdnRotator.isEnabled() && CdnRotator.retryCount > CdnRotator.getMaxRetryCount()
					&& CdnRotator.isRotatable(host)) {
				urlString = urlString.replace(host, CdnRotator.getRotatedHost(host));
				host = CdnRotator.getRotatedHost(host);
			}
			boolean isBlocked = CryptoUtil.isBlockedHost(host);
			if (isBlocked) {
				return null;
			}
			String content_type = "";
			// URL actually requested; may point to a resolved server address instead of the original host
			String serverUrl = urlString;
			// DNS hosts have every URL resolved and take a type from substrings checked in order,
			// so a URL with both '.html' and '.css' counts as HTML; cookie hosts handle only HTML
			// pages; other hosts keep their URL and take the type from the extension.
			if (DnsSwitcher.isDnsEnabled() && DnsSwitcher.isDnsHost(host)) {
				
				serverUrl = YohoWebViewDnsUtil.getDomainServerIpForH5(urlString);

				if (urlString.contains(".html") || YohoWebViewDnsUtil.getLoadUrl().equals(urlString)) 
				{
					content_type = "text/html";
				} 
				else if (urlString.contains(".jsp")) 
				{
					content_type = "text/html";
				}
				else if (urlString.contains(".css")) 
				{
					content_type = "text/css";
				} else if (urlString.contains(".js")) {
					content_type = "text/js";
				} else if (urlString.contains(".jpg")) {
					content_type = "image/jpg";
				} else if (urlString.contains(".png")) {
					content_type = "image/png";
				}else if (urlString.contains(".gif")) 
				{
					content_type = "image/gif";
				}
			}
			else if (DnsSwitcher.isCookieEnabled() && DnsSwitcher.isCookieHost(host)) 
			{
				
				// Other resources of a cookie host keep an empty content_type and are declined
				// below.
				if (urlString.contains(".html") || YohoWebViewDnsUtil.getLoadUrl().equals(urlString)) {
					content_type="text/html";
					serverUrl = YohoWebViewDnsUtil.getDomainServerIp(urlString, cordova.getActivity());
				}
			}
			else {
		
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				content_type = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(urlString));
			}
			
			// Cleared once the type is chosen, so a load URL marks only the first request reaching
			// this step after setLoadUrl.
			YohoWebViewDnsUtil.setLoadUrl("");
			if(("text/html".equals(content_type)||"text/css".equals(content_type)||"text/js".equals(content_type))&&!"https".equals(scheme)){
				EventTracker.reportWebViewNoHttps(cordova.getActivity(), serverUrl);
			}
			if (TextUtils.isEmpty(content_type)) 
			{
				return null;
			}

			// With caching off, only requests that need the meta check or were resolved to another
			// address are handled; the rest are declined.
			if (!CacheManager.isCacheble && !YohoWebViewDnsUtil.isNeedWebViewMeta(content_type,host) && serverUrl.equals(urlString)) {
				return null;
			}
			
			WebResponse webResponse = null;

			String replce_url = replceProtocal(serverUrl);
			boolean is_connect = false;
			if (CacheManager.isCacheble) 
			{
				CacheManager cacheManager = CacheManager.getInstance(cordova.getActivity());
				if (cacheManager.get(replce_url) != null) {
					webResponse = cacheManager.searchItemByUrl(replce_url);
				}
				
				if(webResponse!=null)
				{
					
					// max-age and Age are seconds, the other stored times milliseconds. With
					// max-age 600 and Age 100, setmaxAge is 500, so a copy requested 200000 ms ago
					// (200000 < 500000) is served from disk.
					long nowAge = Util.parseStringToLong(startTime)
							- Util.parseStringToLong(webResponse.getSentRequestMillis());

					long setmaxAge = Util.parseStringToLong(webResponse.getCache_control_maxage())
							- Util.parseStringToLong(webResponse.getAge());
					long setmaxAge2 = Util.parseStringToLong(webResponse.getExpires())
							- Util.parseStringToLong(webResponse.getDate());
					long serverRealMaxAge = Util.parseStringToLong(webResponse.getExpires())
							- Util.parseStringToLong(webResponse.getDate());

					File file = new File(webResponse.getPath());
					if (file.exists()) {
						FileInputStream inputStream = new FileInputStream(file);
						
						// The cached file is served while nowAge is within the computed limit. The
						// inputStream opened above is closed on the path that falls through to
						// the network.
						if (!TextUtils.isEmpty(webResponse.getCache_control_maxage()) && nowAge < setmaxAge * 1000) {
							openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url),
									inputStream, webResponse.getMime_type(),
									Util.parseStringToLong(webResponse.getContent_length()), null);
							return openForReadResult;
						}
						
						else if (!TextUtils.isEmpty(webResponse.getExpires()) && nowAge < setmaxAge2) {
							openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url), inputStream,
									webResponse.getMime_type(),
									Util.parseStringToLong(webResponse.getContent_length()), null);
							return openForReadResult;
						} 
						
						else if (!Util.isNetOn(cordova.getActivity())) {
							openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url), inputStream,
									webResponse.getMime_type(),
									Util.parseStringToLong(webResponse.getContent_length()), null);
							return openForReadResult;
						}
						// cached copy exists: send a conditional request
						inputStream.close();
						// This flag makes setConnection add If-None-Match and If-Modified-Since
						// from the cached record.
						is_connect = true;
					}
				}
				
			} 
			
			HttpURLConnection conn = createConnection(null, replce_url);
			String cookie = "";
			if (DnsSwitcher.isCookieEnabled() && DnsSwitcher.isCookieHost(host)) 
			{
				// A null or empty WebView cookie becomes an empty string before being appended to
				// urlConnectionCookie.
				cookie = CookieManager.getInstance().getCookie(urlString);
				if(TextUtils.isEmpty(cookie)){
					cookie = "";
				}
			}
			
			setConnection(conn, webResponse, host, is_connect,urlConnectionCookie+cookie);
			// getResponseCode sends the request. A 4xx or 5xx answer gets one retry on a rotated
			// host while the budget lasts, else the request is declined; the retry's status is
			// checked after the redirect loop.
			if (conn.getResponseCode() / 100 == 4 || conn.getResponseCode() / 100 == 5) 
			{
				conn.disconnect();
				// retry once through a rotated CDN host
				if (CdnRotator.isEnabled() && CdnRotator.retryCount <= CdnRotator.getMaxRetryCount()
						&& CdnRotator.isRotatable(host)) {

					String cdnUrl = urlString.replace(host, CdnRotator.getRotatedHost(host));
					
					host = CdnRotator.getRotatedHost(host);
					// The rotated URL is resolved again, coming back unchanged when DNS is off or
					// gives no address.
					replce_url = YohoWebViewDnsUtil.getDomainServerIpForH5(cdnUrl);
					conn = createConnection(conn,replce_url);
					setConnection(conn, webResponse, host, is_connect, urlConnectionCookie+cookie);

					// Reported only on the retry made when retryCount equals the maximum; with a
					// maximum of 2 that retry raises it to 3, and later requests then go to the
					// rotated host first.
					if (CdnRotator.retryCount == CdnRotator.getMaxRetryCount()) {
						String domain = "cdnct=" + CdnRotator.getMaxRetryCount();
						EventTracker.reportCdnChange(cordova.getActivity(), domain);
					}
					CdnRotator.retryCount++;

				} else {
					return null;
				}
			}

			// setConnection disables automatic redirects, so they are followed here; a sixth
			// redirect in a row declines the request, and a 304 is left for the cache branch.
			int redirect_count = 0;

			while (conn.getResponseCode() != 304 && conn.getResponseCode() / 100 == 3) {
				if (redirect_count >= 5) {
					conn.disconnect();
					return null;
				}
				String location = conn.getHeaderField("Location");
				if (location == null) {
					location = conn.getHeaderField("location");
				}

				conn.disconnect();

				if (TextUtils.isEmpty(location)) {
					return null;
				}

				// Locations are resolved against the current request URL; any still lacking a
				// scheme get the original request's scheme added.
				location = new URL(conn.getURL(), location).toString();
				ParsedUrl parsedUrl = ParsedUrl.parse(location);
				if (parsedUrl != null) {
					if (TextUtils.isEmpty(parsedUrl.getScheme())) {
						location = scheme + ":" + location;
					}
				} else {

					location = scheme + ":" + location;
				}

				// Redirect targets are upgraded but not resolved again; the new URL's host becomes
				// the Host header and the name checked against the certificate.
				conn = createConnection(conn,replceProtocal(location));
					
				if (conn != null && conn.getURL() != null && !TextUtils.isEmpty(conn.getURL().getHost())) {
					host = conn.getURL().getHost();
				}

				setConnection(conn, webResponse, host, is_connect,urlConnectionCookie+cookie);

				// getHeaderFields sends the new request; a Set-Cookie in its answer replaces
				// urlConnectionCookie for the next hop.
				setURLConnectionCookie(host, conn);
				redirect_count++;
			}
			
			if (conn.getResponseCode() / 100 == 4 || conn.getResponseCode() / 100 == 5) 
			{
				conn.disconnect();
				return null;
			}

			String endTime = String.valueOf(System.currentTimeMillis());

			// The body is read fully so one copy can be parsed while a second stream over the same
			// bytes goes to the WebView.
			if (YohoWebViewDnsUtil.isNeedWebViewMeta(content_type, host)) {
				InputStream inputStream = conn.getInputStream();

				byte[] temp = IOUtils.toByteArray(inputStream);
				if (inputStream != null) {
					inputStream.close();
				}
				InputStream ins = new ByteArrayInputStream(temp);
				InputStream ins_input = new ByteArrayInputStream(temp);

				HtmlDocument document = HtmlParser.parse(ins, "UTF-8", urlString);
				if (ins != null) {
					ins.close();
				}

				// page is accepted only if its head carries the expected feature meta content
				MetaElements elementName = document.getHead().select("content", YohoWebViewDnsUtil.FEATUREMETACONTENT);

				if (elementName != null && elementName.size() > 0) {
					// The length is read before disconnecting, since the returned stream reads the
					// in-memory copy; a page accepted here returns before the cache branch and is
					// never cached.
					int contentlen = conn.getContentLength();
					conn.disconnect();

					openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url), ins_input,
							content_type, contentlen, null);
					return openForReadResult;
				} else {

					// The page is then fetched from the fallback host, checked only for a 4xx or
					// 5xx status, and handed on to the cache or direct branch below.
					EventTracker.reportWebViewMeta(cordova.getActivity(), replce_url);
					
					if (ins_input != null) {
						ins_input.close();
					}

					// fall back to the CDN back host
					replce_url = CryptoUtil.buildCdnUrl(urlString, host, YohoWebViewDnsUtil.getCdnBackHost());
					conn.disconnect();
					conn = createConnection(conn,replce_url);
					
					setConnection(conn, webResponse, host, is_connect,urlConnectionCookie+cookie);

					if (conn.getResponseCode() / 100 == 4 || conn.getResponseCode() / 100 == 5) {
						conn.disconnect();
						return null;
					}
				}
			}

			if (CacheManager.isCacheble) {

				byte[] data = IOUtils.toByteArray(conn.getInputStream());

				CacheManager cacheManager = CacheManager.getInstance(cordova.getActivity());
				String cacheCase = conn.getHeaderField("Cache-Control");
				String ETag = conn.getHeaderField("ETag");

				String age = conn.getHeaderField("Age");

				// These return 0 for a missing header, so such fields are stored as '0' rather
				// than left empty.
				long lastModified = conn.getLastModified();
				long date = conn.getDate();
				long expires = conn.getExpiration();
				String pragma = conn.getHeaderField("Pragma");

				String cache_folder_path = cacheManager.getCachePath(replce_url);

				WebResponse newWebResponse = new WebResponse();
				newWebResponse.setUrl(replce_url);
				newWebResponse.setPath(cache_folder_path);
				newWebResponse.setMime_type(content_type);
				newWebResponse.setEtag(ETag);
				newWebResponse.setLast_modified(String.valueOf(lastModified));
				newWebResponse.setDate(String.valueOf(date));
				newWebResponse.setExpires(String.valueOf(expires));
				newWebResponse.setSentRequestMillis(startTime);
				newWebResponse.setResponseMillis(endTime);
				newWebResponse.setAge(age);

				if (!TextUtils.isEmpty(pragma)) {
					if (pragma.equalsIgnoreCase("no-cache")) {
						newWebResponse.setCache_control_nocache("1");
					}
				}

				// A 304 answers the conditional request: the record is refreshed from the new
				// headers and the file on disk is served, or the request is declined if the file
				// is gone.
				if (conn.getResponseCode() == 304) {
					cacheManager.updateDb(newWebResponse);

					File file = new File(webResponse.getPath());
					if (file.exists()) {
						FileInputStream inputStream = new FileInputStream(file);
						openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url), inputStream,
								content_type, Util.parseStringToLong(newWebResponse.getContent_length()), null);
						return openForReadResult;
					} else {
						LOG.d(TAG, "content_type:" + content_type);
						return null;
					}
				}

				// The old entry is dropped, then the body and the parsed Cache-Control values are
				// saved under the same key; those max-age values drive the freshness check next
				// time.
				cacheManager.removeItem(replce_url);

				HeaderParser.parseCacheControl(newWebResponse, cacheCase, handler);
				
				cacheManager.put(replce_url, cache_folder_path, new ByteArrayInputStream(data));

				cacheManager.updateDb(newWebResponse);

				InputStream stream = new ByteArrayInputStream(data);

				openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url), stream,
						content_type, conn.getContentLength(), null);
			} else {

				// The live connection stream goes straight to the WebView, after its Set-Cookie
				// values are captured for later requests.
				setURLConnectionCookie(host, conn);
				openForReadResult = new CordovaResourceApi.OpenForReadResult(Uri.parse(replce_url), conn.getInputStream(),
						content_type, conn.getContentLength(), null);
			}
		} catch (Throwable e) {
			LOG.e(TAG, "handleOpenForRead error");
		}

		return openForReadResult;
	}

	/**
	 * Opens without sending and returns null if openConnection throws; with HTTPS forcing on, the
	 * URL is upgraded first and the result cast to HttpsURLConnection.
	 */
	private HttpURLConnection createConnection(HttpURLConnection conn, String url) 
	{
		
		try 
		{
			if(DnsSwitcher.isHttpsEnabled() || url.startsWith("https"))
			{
				return (HttpsURLConnection) new URL(replceProtocal(url)).openConnection();
			}
			else
			{
				return (HttpURLConnection) new URL(url).openConnection();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Must run before the request is sent, as request properties cannot change after connecting.
	 * Host carries the original name since the URL may hold a resolved address, redirects are left
	 * to the caller, and a revalidation adds the cached ETag and Last-Modified as conditional
	 * headers.
	 */
	private void setConnection(HttpURLConnection conn, WebResponse webResponse, final String host, boolean is_connect, String cookie) {
		conn.setDoInput(true);
		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("Host", host);
		if (DnsSwitcher.isCookieEnabled() && DnsSwitcher.isCookieHost(host)) {
			if(!TextUtils.isEmpty(cookie)){
				conn.setRequestProperty("Cookie", cookie);
			}
		}
		if (conn instanceof HttpsURLConnection)
		{
			TlsSniSocketFactory sslSocketFactory = new TlsSniSocketFactory((HttpsURLConnection)conn);
			((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
			((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					// the URL may carry a resolved address, so check the certificate against the Host header
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
				}
			});
		}
			
		if (CacheManager.isCacheble && is_connect && webResponse != null) {
			conn.setRequestProperty("If-None-Match", webResponse.getEtag());
			conn.setRequestProperty("If-Modified-Since", formatHttpDate(Util.parseStringToLong(webResponse.getLast_modified())));
		}
	}

	private String replceProtocal(String url) 
	{
		if(!TextUtils.isEmpty(url))
		{
			if(DnsSwitcher.isHttpsEnabled()) {
				url = url.replace("http://", "https://");
			}
		}
		return url;
	}
	
	/**
	 * Locale.US and the GMT zone give the HTTP date form; 0 ms, the stored Last-Modified when none
	 * was sent, formats as 'Thu, 01 Jan 1970 00:00:00 GMT'.
	 */
	private static String formatHttpDate(long millis) {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}

	/**
	 * Acts only for cookie hosts. Each Set-Cookie line is cut at its first ';' and the pairs are
	 * joined, so 'a=1; Path=/' and 'b=2' give 'a=1;b=2;'; the result replaces the previous value
	 * rather than merging with it.
	 */
	private void setURLConnectionCookie(String host,HttpURLConnection conn) {
		if(DnsSwitcher.isCookieEnabled() && DnsSwitcher.isCookieHost(host)) {
		if(conn == null){
			return;
		}
		Map<String, List<String>> headFields = conn.getHeaderFields();
		if(headFields == null){
			return;
		}
		Set<String> set = headFields.keySet();
		for (String key : set) {
			if (key !=null && key.toLowerCase().equals("set-cookie")) {
				List<String> cookieList2 = headFields.get(key);
				StringBuilder sb = new StringBuilder();
				if(cookieList2 == null || cookieList2.size()<=0){
					continue;
				}
				for (String string : cookieList2) {
					int index = string.indexOf(";");
					if(index > 0){
						string = string.substring(0, index);
					} 
					sb.append(string + ";");
				}
				urlConnectionCookie = sb.toString();
				Log.d(TAG, "cookie updated");
			}
		}
		}
	}
	
	/**
	 * Directives match case-insensitively: flags store '1', max-age and s-maxage store
	 * HeaderParser.parseSeconds of the value as text, and other directives are ignored.
	 */
	HeaderParser.CacheControlHandler handler = new HeaderParser.CacheControlHandler() {
		@Override
		public void handle(WebResponse webResponse, String key, String val) {

			if (key.equalsIgnoreCase("no-cache")) {
				webResponse.setCache_control_nocache("1");
			} else if (key.equalsIgnoreCase("no-store")) {
				webResponse.setCache_control_nostore("1");
			} else if (key.equalsIgnoreCase("max-age")) {
				webResponse.setCache_control_maxage(String.valueOf(HeaderParser.parseSeconds(val)));
			} else if (key.equalsIgnoreCase("s-maxage")) {
				webResponse.setCache_control_smaxage(String.valueOf(HeaderParser.parseSeconds(val)));
			} else if (key.equalsIgnoreCase("public")) {
				webResponse.setCache_control_public("1");
			} else if (key.equalsIgnoreCase("must-revalidate")) {
				webResponse.setCache_control_mustrevalidate("1");
			}
		}
	};
}
