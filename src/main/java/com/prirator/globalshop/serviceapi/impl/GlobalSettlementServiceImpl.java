/*
 * Implements each settlement call as one NetHelper.get call against the global host. A method
 * fills a string map with request parameters and appends a path under BASE_GLOBAL_HOST. It then
 * passes a descriptive label, the url and the map to NetHelper.get. The raw response goes to
 * MarketJsonUtils.toObjectHasListParams together with the class the result is read into. No fields
 * are kept, so the methods share no state and need no call order.
 */
package com.prirator.globalshop.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.globalshop.serviceapi.definition.IGlobalSettlementService;
import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import com.prirator.yohobuy.publicmodel.GlobalGetAddressInfo;
import com.prirator.yohobuy.publicmodel.GlobalSubmitOrderResultInfo;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class GlobalSettlementServiceImpl implements IGlobalSettlementService {

	@Override
	public RrtMsg addGlobalAddress(String uid, GlobalAddress address) {
		// Every field is read from address, so a null address throws NullPointerException before
		// any request is made; null fields become null map values, which HashMap accepts.
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("address", address.getAddress());
		kv.put("consignee", address.getConsignee());
		kv.put("uid", uid);
		kv.put("area_code", address.getArea_code());
		kv.put("mobile", address.getMobile());
		kv.put("card_number", address.getCard_number());
		kv.put("card_positive", address.getCard_positive());
		kv.put("card_negative", address.getCard_negative());
		// Add, edit and setDefault send this same fromPage value, while preview and confirm share
		// a different one.
		kv.put("fromPage", "aFP_GlobalAddressEdit");
		String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/address/add";
		new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();

		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("新增收货地址", url, kv), GlobalGetAddressInfo.class);
	}

	@Override
	public RrtMsg getGlobalOrderInfo(String uid) {
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("uid", uid);
		kv.put("fromPage", "aFP_GlobalTakeOrder");
		String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/confirm/preview";
		new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();

		// This is the only call here that hands the converter a true flag and the field name
		// delivery_address in addition to the target class GlobalTakeOrderInfo.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("获取订单信息详情", url, kv), GlobalTakeOrderInfo.class, true, new String[]{"delivery_address"});
	}
	
	@Override
	public RrtMsg payGlobalOrder(String orderCode, String price){
		Map<String, String> kv = new HashMap<String, String>();
		// The interface names the second parameter option; here it is named price and sent as
		// order_amount beside order_code. This is the only method in the class that adds no
		// fromPage entry.
		kv.put("order_code", orderCode);
		kv.put("order_amount", price);
		String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/pay/alipay";
		new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("支付订单", url, kv), RrtMsg.class);
	}

	@Override
	public RrtMsg setDefaultGlobalAddress(String uid, String id) {
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("uid", uid);
		// The address id is sent under the key "id", as in the edit call.
		kv.put("id", id);
		kv.put("fromPage", "aFP_GlobalAddressEdit");
		String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/address/setDefault";
		new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();

		// As in payGlobalOrder, RrtMsg itself is passed as the target class instead of a model
		// class.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("设置全球购默认地址", url, kv), RrtMsg.class);
	}

	@Override
	public RrtMsg submitGlobalOrder(String uid, String address_id, String remark) {
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("uid", uid);
		kv.put("address_id", address_id);
		// The interface calls this value orderRemark; it is sent under the key remark.
		kv.put("remark", remark);
		kv.put("fromPage", "aFP_GlobalTakeOrder");
		String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/confirm/confirm";
		new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();

		// The extra "data" argument goes to the converter along with GlobalSubmitOrderResultInfo;
		// no other call in this class passes it.
		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("确认下单", url, kv),
				GlobalSubmitOrderResultInfo.class, "data");
	}

	@Override
	public RrtMsg updateGlobalAddress(String uid, GlobalAddress address) {
		Map<String, String> kv = new HashMap<String, String>();
		kv.put("address", address.getAddress());
		kv.put("consignee", address.getConsignee());
		// Apart from this id entry, taken from the address object's address_id, and the edit
		// endpoint, the request matches the one built by addGlobalAddress.
		kv.put("id", address.getAddress_id());
		kv.put("uid", uid);
		kv.put("area_code", address.getArea_code());
		kv.put("mobile", address.getMobile());
		kv.put("card_number", address.getCard_number());
		kv.put("card_positive", address.getCard_positive());
		kv.put("card_negative", address.getCard_negative());
		kv.put("fromPage", "aFP_GlobalAddressEdit");
		String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/address/edit";
		new NetHelper.PublicParamsAddOptions.Builder().setIsAddAll(false).build();

		return MarketJsonUtils.toObjectHasListParams(NetHelper.get("修改收货地址", url, kv), GlobalGetAddressInfo.class);
	}

	
}
