/*
 * Declares the settlement steps of previewing, submitting and paying an order and of managing its
 * delivery addresses; GlobalSettlementServiceImpl sends the second payGlobalOrder argument as the
 * order amount.
 */
package com.prirator.globalshop.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

public interface IGlobalSettlementService {
	RrtMsg getGlobalOrderInfo(String uid);

	RrtMsg payGlobalOrder(String orderSn, String option);
	
	RrtMsg setDefaultGlobalAddress(String uid, String id);
	
	RrtMsg addGlobalAddress(String uid, GlobalAddress address);
	
	RrtMsg updateGlobalAddress(String uid, GlobalAddress address);
	
	RrtMsg submitGlobalOrder(String uid, String address_id, String orderRemark);

}
