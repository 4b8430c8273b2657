package com.prirator.globalshop.serviceapi;

import com.prirator.globalshop.serviceapi.definition.IGlobalGoodsService;
import com.prirator.globalshop.serviceapi.definition.IGlobalSettlementService;
import com.prirator.globalshop.serviceapi.impl.GlobalGoodsServiceImpl;
import com.prirator.globalshop.serviceapi.impl.GlobalSettlementServiceImpl;

/**
 * Hands out one shared instance per service, created lazily on first request; callers never
 * construct the implementations themselves.
 */
public class GlobalServerApiProvider {
	private static IGlobalGoodsService mGlobalGoodsService;
	private static IGlobalSettlementService mGlobalSettlementService;
	
	public static IGlobalGoodsService getIGlobalGoodsService() {
		// The null check and assignment are not synchronized, so two threads calling at once can
		// each create an instance.
		if (mGlobalGoodsService == null) {
			mGlobalGoodsService = new GlobalGoodsServiceImpl();
		}
		return mGlobalGoodsService;
	}
	
	public static IGlobalSettlementService getIGlobalSettlementService() {
		if (mGlobalSettlementService == null) {
			mGlobalSettlementService = new GlobalSettlementServiceImpl();
		}
		return mGlobalSettlementService;
	}

}
