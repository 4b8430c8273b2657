/*
 * Backs the account screens: each method builds one request object from its arguments, sends it
 * through the inherited mClient to RequestConst.BASEURL by get or post, then reads the outcome
 * from that same object. Data is only taken from a request after the client call returns and only
 * when success() is true; otherwise the method falls back to null, false, -1 or 0 depending on its
 * return type. No state is held between calls besides mClient, so the methods have no required
 * order. getCreate_Date alone does no network work and only formats a timestamp.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.AddressInfo;
import com.prirator.yohobuy.Model.AreaInfo;
import com.prirator.yohobuy.Model.Help;
import com.prirator.yohobuy.Model.Logistics;
import com.prirator.yohobuy.Model.MessagePage;
import com.prirator.yohobuy.Model.NoticeNum;
import com.prirator.yohobuy.Model.OrderSubmit;
import com.prirator.yohobuy.Model.ShowInfoPage;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Model.YohoCoinPageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MineManager extends Manager {
	/**
	 * Returns null when the password change succeeds and the request's error text when it fails,
	 * so callers test for null rather than for a flag.
	 */
	public String UpdatePassword(String oldPwd, String newPwd,String confirmPwd) {
		String errInfo = null;
		PasswordUpdateRequest request = new PasswordUpdateRequest(oldPwd,newPwd,confirmPwd);
		mClient.post(RequestConst.BASEURL, request);
		
		boolean bSucess = request.success();
		if(!bSucess){
			errInfo = request.getError();
		}
		
		return errInfo;
	}

	/**
	 * Asks for the areas under parentID; a failed call yields null, not an empty list, so callers
	 * must check for null before iterating.
	 */
	public List<AreaInfo> getAearInfoList(String parentID) {
		List<AreaInfo> infoList=null;
		GetAreaInfoRequest request = new GetAreaInfoRequest(parentID);
		mClient.get(RequestConst.BASEURL, request);
		
		boolean bSucess = request.success();
		if(bSucess){
			infoList = request.getInfoList();
		}
		return infoList;
		}

	/**
	 * Sent with get, unlike the password and order calls, which use post; the result is just the
	 * request's success flag.
	 */
	public boolean DeleteAddress(String adddressID) {
		DeleteAddressRequest request = new DeleteAddressRequest(adddressID);
		mClient.get(RequestConst.BASEURL, request);
		
		return request.success();
	}

	/**
	 * Returns -1 when addInfo is null or the call fails, 0 after a successful update, and the
	 * server-assigned id after a successful add.
	 */
	public int AddOrUpdateAddress(AddressInfo addInfo) {
		int id = -1;
		// type 0 means update an existing address and 1 means add a new one; the request is built
		// with this value.
		int type = 0;
		if(addInfo != null){
			// an address without id is a new one
			if(null == addInfo.getmAddressID()||"".equals(addInfo.getmAddressID())){
				type = 1;
			}
			
			AddOrUpdateAddressRequest request = new AddOrUpdateAddressRequest(addInfo,type);
			mClient.get(RequestConst.BASEURL, request);
			if(request.success()){
				// An update already knows its id, so 0 is returned as a success marker; for
				// example an address with id "12" that updates fine returns 0, while one with id
				// "" that is added returns whatever getNewAddressId gives.
				if(type==0){
					id = 0;
				}else{
					id = request.getNewAddressId();
				}
			}
		}
		return id;
	}

	/**
	 * Fetches the current user's saved addresses; null on failure.
	 */
	public List<AddressInfo> getAddressInfoList() {
		List<AddressInfo> infoList = null;
		GetAddressInfoListRequest request = new GetAddressInfoListRequest();
		mClient.get(RequestConst.BASEURL, request);
			
		boolean bsucess = request.success();
		if(bsucess){
			infoList = request.getInfo();
		}
		return infoList;
	}
	/**
	 * curPage is passed straight to the request; the page object is null when the call fails.
	 */
	public ShowInfoPage getShowListInfo(int curPage){
		ShowInfoPage showInfoPage = null;
		GetShowListInfoRequest request = new GetShowListInfoRequest(curPage);
		mClient.get(RequestConst.BASEURL, request);
		boolean bsucess = request.success();
		if(bsucess){
			showInfoPage = request.getInfo();
		}
		return showInfoPage;
		
	}

	/**
	 * Same pattern as getShowListInfo, for one page of coin usage records.
	 */
	public YohoCoinPageInfo getYohoCoinUseInfo(int curPage) {
		YohoCoinPageInfo yohoCoinInfo = null;
		GetCoinUseInfoRequest request = new GetCoinUseInfoRequest(curPage);
		mClient.get(RequestConst.BASEURL, request);
		boolean bsucess = request.success();
		if(bsucess){
			yohoCoinInfo = request.getInfo();
		}
		return yohoCoinInfo;
	}
	
	public Help getHelpInfo(){
		Help  helpInfo = null;
		GetHelpRequest  request = new GetHelpRequest(); 
		mClient.post(RequestConst.BASEURL,request);
		boolean bsucess = request.success();
		if(bsucess){
			helpInfo = request.getHelpInfo();
		}
		return helpInfo;
	}
	
	/**
	 * Returns only whether the feedback request succeeded; uid and content go into the request
	 * unchanged.
	 */
	public boolean isFeedBack(String uid,String content){
	     FeedbackRequest request = new FeedbackRequest(uid,content);
	     mClient.post(RequestConst.BASEURL,request);
	     boolean bsucess = request.success();
	     return bsucess;
	}
	
	/**
	 * Returns the raw data object from the order detail request, or null on failure; params is
	 * handed over without a copy.
	 */
	public JSONObject getOrederDetialInfo(final Map<String, String> params){
		JSONObject productPage = null;
		OrderDetialRequest  request = new OrderDetialRequest(params);
		mClient.post(RequestConst.BASEURL,request);
		boolean bsucess = request.success();
		if(bsucess){
		    productPage = request.getOrderDetial();
		}
		 return productPage;
	}
	
	public boolean cancelOrder(String orderCode){
		CancelOrderRequest	request = new CancelOrderRequest(orderCode);
		mClient.post(RequestConst.BASEURL,request);
		return request.success();
	}
	
	/**
	 * params is passed on unchanged; the list of tracking steps is null when the call fails.
	 */
	public List<Logistics> getLogisticsDetialInfo(final Map<String, String> params){
		List<Logistics> logisticses = null;
		LogisticsDetialRequest request = new LogisticsDetialRequest(params);
		mClient.post(RequestConst.BASEURL, request);
		boolean bsucess=request.success();
		if(bsucess){
			logisticses = request.getLogisticsDetial();
		}
		return logisticses;
	}
	
	// date is given in seconds
	public String  getCreate_Date(long date){
	      Date d=new Date(date*1000);
		  SimpleDateFormat fm=new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      return fm.format(d);
	}
	
	/**
	 * Uses GetUserInfoRequest, while getNewUserInfo uses GetNewUserInfoRequest; both return null
	 * on failure.
	 */
	public User gerUserInfo(String uid){
		User userInfo = null;
		GetUserInfoRequest request = new GetUserInfoRequest(uid);
		mClient.post(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			userInfo =  request.getUserInfo(); 
		}
		return userInfo;
	}

	public User getNewUserInfo(String uid) {
		User userInfo = null;
		GetNewUserInfoRequest request = new GetNewUserInfoRequest(uid);
		mClient.post(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			userInfo =  request.getNewUserInfo(); 
		}
		return userInfo;
	}

	/**
	 * Fetches the counters shown on the account page; null on failure.
	 */
	public NoticeNum getNoticeNum(String uid) {
		NoticeNum noticeNum = null;
		GetMineNumberRequest  request = new GetMineNumberRequest(uid);
		mClient.post(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			noticeNum = request.getNoticeNum();
		}
		return noticeNum;
	}

	/**
	 * Order lists come in three variants, this one, by status and by cancel flag, each sent with
	 * get and each null on failure.
	 */
	public OrderSubmit getOrderInfo(String uid,int page) {
		OrderSubmit orderInfo = null;
		GetOrderInfoRequest  request = new GetOrderInfoRequest(uid,page);
		mClient.get(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			orderInfo = request.getOrderInfo();
		}
		return orderInfo;
	}

	public OrderSubmit getOrderSuccessInfo(String uid, int page,String status) {
		OrderSubmit orderInfo = null;
		GetOrderSuccessRequest  request = new GetOrderSuccessRequest(uid, page,status);
		mClient.get(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			orderInfo = request.getOrderSuccessInfo();
		}
		return orderInfo;
	}

	public OrderSubmit getOrderCancelInfo(String uid, int page, String is_cancel) {
		OrderSubmit orderInfo = null;
		GetOrderCancelRequest  request = new GetOrderCancelRequest(uid,page,is_cancel);
		mClient.get(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			orderInfo = request.getOrderCancelInfo();
		}
		return orderInfo;
	}

	/**
	 * page and num pick which slice of messages is returned; null on failure.
	 */
	public MessagePage getMsgList(String uid,int page, int num) {
		MessagePage mineMsg = null;
		GetMineInfoRequest request = new GetMineInfoRequest(uid,page,num);
		mClient.post(RequestConst.BASEURL, request);
		boolean isSuccess = request.success();
		if(isSuccess){
			mineMsg = request.getMineInfo();
		}
		return mineMsg;
	}

	/**
	 * Returns only whether the delete succeeded.
	 */
	public boolean getDeleteMsg(String uid, String id) {
		GetMsgDeleteRequest request = new GetMsgDeleteRequest(uid, id);
	    mClient.post(RequestConst.BASEURL, request);
	    boolean isSuccess = request.success();
		return isSuccess;
	}
	
	/**
	 * Returns only whether marking message id as read succeeded.
	 */
	public boolean isGetRead(String uid, String id) {
		GetMsgReadRequest request = new GetMsgReadRequest(uid, id);
	    mClient.post(RequestConst.BASEURL, request);
	    boolean isSuccess = request.success();
		return isSuccess;
	}

	/**
	 * Returns 0 when the call fails, so a failure cannot be told apart from a real count of zero.
	 */
	public int showGoodsNum(String uid, String sessionCode) {
		int showInfo = 0;
	    GetshowGoodsNumRequest request = new GetshowGoodsNumRequest(uid, sessionCode);
	    mClient.post(RequestConst.BASEURL, request);
	    boolean isSuccess = request.success();
	    if(isSuccess){
	    	showInfo = request.getGoodsNum();
	    }
		return showInfo;
	}



}
