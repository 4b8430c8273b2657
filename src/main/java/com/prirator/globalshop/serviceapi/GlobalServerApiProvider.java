/*
 * Hands out one shared instance per service interface, creating each lazily on the first request
 * and returning that same object afterwards; the goods and settlement getters keep separate fields
 * but both lock on the class.
 */
package com.prirator.globalshop.serviceapi;

import com.prirator.globalshop.serviceapi.definition.IGlobalGoodsService;
import com.prirator.globalshop.serviceapi.definition.IGlobalSettlementService;
import com.prirator.globalshop.serviceapi.impl.GlobalGoodsServiceImpl;
import com.prirator.globalshop.serviceapi.impl.GlobalSettlementServiceImpl;

public class GlobalServerApiProvider {
	private static IGlobalGoodsService mGlobalGoodsService;
	private static IGlobalSettlementService mGlobalSettlementService;
	
	public static synchronized IGlobalGoodsService getIGlobalGoodsService() {
		// The null check and assignment are synchronized, so two threads calling at once share
		// one instance.
		if (mGlobalGoodsService == null) {
			mGlobalGoodsService = new GlobalGoodsServiceImpl();
		}
		return mGlobalGoodsService;
	}
	
	/**
	 * Same lazy pattern as the goods getter; because both methods are static synchronized, a call
	 * to one waits while a concurrent call to the other is running.
	 */
	public static synchronized IGlobalSettlementService getIGlobalSettlementService() {
		if (mGlobalSettlementService == null) {
			mGlobalSettlementService = new GlobalSettlementServiceImpl();
		}
		return mGlobalSettlementService;
	}

}
