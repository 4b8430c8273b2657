/*
 * Sends a show post in one call: it wraps the seven fields in a PublishShowSendRequest, posts it
 * and reports whether it succeeded.
 */
package com.prirator.yohobuy.Request;

public class PublishShowSendManager extends Manager {
	
	/**
	 * Returns a new manager each call instead of a shared one, so each instance has its own
	 * mClient field.
	 */
	public static  PublishShowSendManager getInstance(){
		return new PublishShowSendManager();
	}
	
	public PublishShowSendManager(){
	}
	
	/**
	 * Arguments are forwarded in the same order as the request constructor, so swapping two string
	 * arguments would silently send wrong fields.
	 */
	public boolean publishShowSend(String sKN,String productID,String blogContent,String isSynch,String productName,String orderID,String eRP_SKU_ID){
		PublishShowSendRequest publishShowSendRequest = new PublishShowSendRequest(sKN,productID,blogContent,isSynch,productName,orderID,eRP_SKU_ID);
		
		mClient.post(RequestConst.BASEURL, publishShowSendRequest);
		
		return publishShowSendRequest.success();
	}
}
