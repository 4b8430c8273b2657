/*
 * Declares the URL-keyed cache operations with no-op defaults: nothing is stored, lookups return
 * null and removeAll returns false. WebCacheHelper overrides them using the database from
 * BaseDBFunction.
 */
package org.apache.cordova.cache.db;

import android.content.Context;

import org.apache.cordova.cache.core.WebResponse;

/**
 * data operation interface function
 */
public class BaseWebCacheDBFunction extends BaseDBFunction {
    public BaseWebCacheDBFunction(Context context) {
        super(context);
    }
    public void addOrUpdateItem(WebResponse webResponse){};
    public WebResponse searchItemByUrl(String url){
        return null;
    };
    public void removeItem(String url){};
    public boolean removeAll(){
        return false;
    };
}
