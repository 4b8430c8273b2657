/*
 * Base class for the request managers and a registry for them. The protected constructor gives
 * every manager an HttpUtil, and get(type) maps a name constant to one cached instance, creating
 * it on first use. Context and Handler are set from outside and cleared by release, which leaves
 * the client and the cached instance in place.
 */
package com.prirator.yohobuy.Request;

import android.content.Context;
import android.os.Handler;

import cn.yohoutils.HttpUtil;


public class Manager
{
    protected HttpUtil mClient;
    protected Context mContext;
    protected Handler mHandler;
    private static IndexManager sIndexManager = null;
    private static MineManager sMineManager = null;
    private static SearchManager sSearchManager = null;
    private static LoginAndRegisterManager loginManager = null;
    private static SortManager sSortManager = null;
    private static FavoriteManager favoriteManager = null;
    private static PublishShowSendManager publishShowSendManager = null;
    private static GetCouponsInfoManager getCouponsInfoManager = null;
    public static final String INDEX_MANAGER = "IndexManager";
    public static final String MINE_MANAGER = "MineManager";
    public static final String SEARCH_MANAGER = "SearchManager";
    public static final String LOGINMANAGER = "LoginManager";
    public static final String SORT_MANAGER = "SortManager";
    public static final String FAVORITE_MANAGER = "FavoriteManager";
    public static final String SHOW_SENDER_MANAGER = "showSender";
    public static final String GET_COUPONS_INFO_MANAGER = "getCouponsInfo";
    

    protected Manager()
    {
        // Each manager instance gets its own client, so separate managers do not share one
        // HttpUtil.
        mClient = new HttpUtil();
    }

    /**
     * A type string that is unknown or null matches no branch and returns null. For example,
     * calling get("IndexManager") twice returns the same IndexManager.
     */
    public static Manager get(String type)
    {
        Manager manager = null;
        if (INDEX_MANAGER.equals(type))
        {
            if (sIndexManager == null)
            {
                sIndexManager = new IndexManager();
            }
            manager = sIndexManager;
        }
        else if (MINE_MANAGER.equals(type))
        {
            if (sMineManager == null)
            {
                sMineManager = new MineManager();
            }
            manager = sMineManager;
        }
        else if (SEARCH_MANAGER.equals(type))
        {
            if (sSearchManager == null)
            {
                sSearchManager = SearchManager.getInstance();
            }
            manager = sSearchManager;
        }

        else if (LOGINMANAGER.equals(type)){
        	
        	if (loginManager == null)
            {
                // LoginAndRegisterManager.getInstance keeps its own singleton, so this cache field
                // and that class's static field hold the same object.
                loginManager = LoginAndRegisterManager.getInstance();
            }
            manager = loginManager;
            
        }
        else if (SORT_MANAGER.equals(type))
        {
            if (sSortManager == null)
            {
                sSortManager = new SortManager();
            }
            manager = sSortManager;

        }

        else if (FAVORITE_MANAGER.equals(type))
        {
            if (favoriteManager == null)
            {
                favoriteManager = FavoriteManager.getInstance();
            }
            manager = favoriteManager;

        }
        else if (SHOW_SENDER_MANAGER.equals(type))
        {
            if (publishShowSendManager == null)
            {
            	publishShowSendManager = PublishShowSendManager.getInstance();
            }
            manager = publishShowSendManager;

        }else if(GET_COUPONS_INFO_MANAGER.equals(type)){
        	if(getCouponsInfoManager == null){
        		getCouponsInfoManager = GetCouponsInfoManager.getInstance();
        	}
        	manager = getCouponsInfoManager;
        }

        return manager;
    }

    public void setContext(Context context)
    {
        mContext = context;
    }

    public void setHandler(Handler handler)
    {
        mHandler = handler;
    }

    /**
     * The manager stays in the static cache after release, so the next get returns it with a null
     * context and handler until they are set again.
     */
    public void release()
    {
        mContext = null;
        mHandler = null;
    }
}
