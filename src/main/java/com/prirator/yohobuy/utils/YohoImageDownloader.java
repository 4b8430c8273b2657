/*
 * Extends the image loader's downloader so an image URL may carry a Host header after a "[host]"
 * marker. createConnection splits such a URL into its request part and host, percent-encodes the
 * request part, opens the connection and sets the header; other URLs are encoded and opened
 * without it.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class YohoImageDownloader extends BaseImageDownloader{

	public YohoImageDownloader(Context context) {
		super(context);
	}

	/**
	 * Returns the text after the last "[host]", which is six characters long, so "A/b.jpg[host]H"
	 * gives "H"; callers check that the marker is present first.
	 */
	private String getAttachHost(String url){
		int indexHostStart = url.lastIndexOf("[host]");
		return url.substring(indexHostStart + 6, url.length());
	}
	
	/**
	 * Returns the text before the last "[host]", so "A/b.jpg[host]H" gives "A/b.jpg"; without the
	 * marker the index is -1 and substring throws.
	 */
	private String getRequestUrl(String url){
		int indexHostStart = url.lastIndexOf("[host]");
		return url.substring(0, indexHostStart);
	}
	
	@Override
	protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
		HttpURLConnection conn = null;
		
		// a "[host]" marker carries the Host header to send with the request
		if(url.contains("[host]")){
			String host = getAttachHost(url);
			String requestUrl = getRequestUrl(url);
            // Encoding runs after the split, so the marker's brackets are never escaped; '%' is in
            // the allowed set, so existing escapes pass unchanged.
            String encodedUrl = Uri.encode(requestUrl, "@#&=*+-_.,:!?()/~'%");
    		URL nUrl = new URL(encodedUrl) ;
    		conn = (HttpURLConnection) nUrl.openConnection();
    		conn.setConnectTimeout(connectTimeout);
    		conn.setReadTimeout(readTimeout);
			conn.setRequestProperty("Host", host);
		}else{
			String encodedUrl = Uri.encode(url, "@#&=*+-_.,:!?()/~'%");
			URL nUrl = new URL(encodedUrl);
			conn = (HttpURLConnection)nUrl.openConnection();
			// Uses a fixed 3000 ms connect timeout instead of the inherited connectTimeout.
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(readTimeout);
		}
		

		return conn;

	}
}
