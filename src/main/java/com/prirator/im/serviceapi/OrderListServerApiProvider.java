/*
 * Lazily creates one OrderListServiceImpl on the first call to getIGlobalGoodsService and keeps it
 * in a static field, so later calls return that same instance.
 */
package com.prirator.im.serviceapi;

import com.prirator.im.serviceapi.definition.IOrderListService;
import com.prirator.im.serviceapi.impl.OrderListServiceImpl;

public class OrderListServerApiProvider {
    private static IOrderListService mOrderServerApiProvider;

    public static IOrderListService getIGlobalGoodsService(){
        if(mOrderServerApiProvider == null){
            mOrderServerApiProvider= new OrderListServiceImpl();
        }
        return mOrderServerApiProvider;
    }
}
