/*
 * Holds process-wide static state read by CompatPlugin: the page URL to treat as HTML, a switch
 * for the meta-tag check, and the fallback host. The two resolve helpers pass a URL to DnsSwitcher
 * and return its answer, or the input URL when resolution is skipped.
 */
package org.apache.cordova.custom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

import unnamed.DnsSwitcher;
import unnamed.ExposureConstants;

public class YohoWebViewDnsUtil 
{
	
	public static final String FEATUREMETACONTENT = "350c127d1c1d10dbc0bfcb9e254ce2b8";
	public static final String YOHOMOBILEAPP="example-mobile-app";
	
	public static final String PREFS_YOHO = "yohobuy";
	public static final String PREF_UID = "uid";
	public static final String PREF_ASKUID = "askuid";
	
	public static String loadUrl = "";
	public static boolean isNeedWebViewMeta = false;
	
	public static String CDN_BACK_HOST = "203.0.113.10";



	public static String getLoadUrl() {
		return !TextUtils.isEmpty(loadUrl)?loadUrl:"";
	}
	
	public static void setLoadUrl(String url) {
		if(url != null && (url.startsWith("http://") || url.startsWith("https://"))){
			loadUrl = url;
		} else {
			loadUrl = "";
		}
	}
	
	public static String getDomainServerIp(String url,Context context)
	{
		// With no context, or with a finishing activity, the URL is returned unresolved.
		if(context != null){
			if (context instanceof Activity) {
			    Activity a = (Activity) context;
			    if (a.isFinishing()) {
                    return url;
			    }
			}
		}else{
			return url;
		}
		try 
		{
			HashMap<String, String> params = new HashMap<String, String>();
			
			SharedPreferences prefs = context.getSharedPreferences(PREFS_YOHO, Context.MODE_PRIVATE);
			// The uid falls back to askuid, whose default is '0'; an empty value is left out,
			// while the udid is always sent.
			String uid = prefs.getString(PREF_UID, "");
			if(TextUtils.isEmpty(uid))
			{
				uid = prefs.getString(PREF_ASKUID, "0");
			}
			
			if(!TextUtils.isEmpty(uid)){
				params.put("uid", uid);
			}
			params.put("udid", ExposureConstants.getUdid());
			// If anything throws, the URL keeps its input value.
			url = DnsSwitcher.getInstance().resolve(url, params);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return url;
	}
	public static String getDomainServerIpForH5(String url)
	{
		String resolveIp = "";
		if(DnsSwitcher.isDnsEnabled()){

			if(!TextUtils.isEmpty(url)){
			
				resolveIp = DnsSwitcher.getInstance().resolve(url, true);
			}
			
		}
		
		// DNS switched off or an empty resolver answer yields the input URL.
		return !TextUtils.isEmpty(resolveIp)?resolveIp:url;
	}

	public static boolean isNeedWebViewMeta() {
		return isNeedWebViewMeta;
	}
	
	public static void setNeedWebViewMeta(boolean _isNeedWebViewMeta) {
		isNeedWebViewMeta = _isNeedWebViewMeta;
	}
	

	
	public static boolean isNeedWebViewMeta(String content_type,String host) {
		// True only for exactly 'text/html' on a DNS host while the global flag is on;
		// content_type must not be null once the flag is on.
		return YohoWebViewDnsUtil.isNeedWebViewMeta() && content_type.equals("text/html") && DnsSwitcher.isDnsHost(host);
	}

	public static String getCdnBackHost() {
		return CDN_BACK_HOST;
	}
	
	public static void setCdnBackHost(String cdnBackHost) {
		CDN_BACK_HOST = cdnBackHost;
	}
}
