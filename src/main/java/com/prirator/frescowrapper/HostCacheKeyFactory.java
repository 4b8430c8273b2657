package com.prirator.frescowrapper;

import android.net.Uri;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

import java.net.URL;

public class HostCacheKeyFactory extends DefaultCacheKeyFactory {


    private static HostCacheKeyFactory instance = null;

    protected HostCacheKeyFactory(){
        super();
    }

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public synchronized  static  HostCacheKeyFactory getInstance() {
        if (instance == null) {
            instance = new HostCacheKeyFactory();
        }
        return instance;
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri uri) {
        String uriString = uri.toString();
        if(uriString.contains("[host]")){
            String key = getHost(uriString);
            String value = getSuffixAfterMarker(uriString);
            String pre = getPrefixBeforeMarker(uriString);
            // A null host means java.net.URL rejected the string, and the key then keeps the
            // marker.
            if(null != key) {
                uriString = pre.replace(key, value);
                return Uri.parse(uriString);
            }
        }
        return super.getCacheKeySourceUri(uri);
    }

    /**
     * Returns null, after printing the stack trace, when java.net.URL rejects the string, for
     * example because it has no handler for the scheme.
     */
    public static String getHost(String url) {
        String host = null;
        try {
            URL ex = new URL(url);
            host = ex.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }

    /**
     * Returns the text after the last marker. Callers check contains first.
     */
    public static String getSuffixAfterMarker(String uriString){
        return uriString.substring(uriString.lastIndexOf("[host]") + "[host]".length(), uriString.length());
    }

    /**
     * Returns the text before the last marker. Without a marker, lastIndexOf is -1 and
     * substring(0, -1) throws, which is why callers test contains first.
     */
    public static String getPrefixBeforeMarker(String uriString){
        return uriString.substring(0,uriString.lastIndexOf("[host]"));
    }
}
