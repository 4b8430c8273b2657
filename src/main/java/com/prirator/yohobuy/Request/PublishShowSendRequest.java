/*
 * Carries the fields of a show post and sends them under PUBLIISH_SHOWN_SENDER, with each
 * parameter key spelled exactly like the matching field.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Request.RequestConst.RequestMethod;
import java.util.HashMap;
import java.util.Map;

public class PublishShowSendRequest extends BaseRequest {
	/*
	 * SKN:货号 ProductID:商品ID IsSynch：是否同步到空间 BlogContent：要发表的内容
	 * 
	 */

	private String SKN;
	/**
	 * ProductName, OrderID and ERP_SKU_ID are sent beside the fields described above; all are
	 * plain strings.
	 */
	private String ProductID;
	private String BlogContent;
	private String IsSynch;
	private String ProductName;
	private String OrderID;
	private String ERP_SKU_ID;



	/**
	 * Parameter names match the field names, so each assignment needs this to reach the field.
	 */
	public PublishShowSendRequest(String SKN, String ProductID,
			String BlogContent, String IsSynch,String ProductName,String OrderID,String ERP_SKU_ID) {
		this.SKN = SKN;
		this.ProductID = ProductID;
		this.BlogContent = BlogContent;
		this.IsSynch = IsSynch;
		this.ProductName = ProductName;
		this.OrderID = OrderID;
		this.ERP_SKU_ID = ERP_SKU_ID;
	}

	@Override
	public String initType() {
		return RequestMethod.PUBLIISH_SHOWN_SENDER;
	}

	@Override
	public Map<String, String> initContent() {
		// Seven keys are always put, null values included; the key strings are case sensitive and
		// must match what the server expects.
		Map<String, String> params = new HashMap<String, String>();
		params.put("SKN", SKN);
		params.put("ProductID", ProductID);
		params.put("BlogContent", BlogContent);
		params.put("IsSynch", IsSynch);
		params.put("ProductName", ProductName);
		params.put("OrderID", OrderID);
		params.put("ERP_SKU_ID", ERP_SKU_ID);

		return params;
	}

}
