/*
 * Parses one page of an order listing: the paging values are kept as raw strings, and each element
 * of the orderList array is turned into an Order, in array order.
 */
package com.prirator.yohobuy.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSubmit {
	/**
	 * 页面大小
	 */
    private String pageSize;
    /**
     * 总共页面数量
     */
    private String totalPageNum;
    
    private String curPage;
    
    private List<Order> mOrder;
    

	public String getCurPage() {
		return curPage;
	}

	public void setCurPage(String curPage) {
		this.curPage = curPage;
	}

	public List<Order> getmOrder() {
		return mOrder;
	}

	public void setmOrder(List<Order> mOrder) {
		this.mOrder = mOrder;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(String totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

	public JSONArray getOrderList() {
		return orderList;
	}

	public void setOrderList(JSONArray orderList) {
		// Replaces only the raw array; mOrder was built once in the constructor and is not rebuilt
		// from the new array.
		this.orderList = orderList;
	}

	/** 
	 * 订单详情列表数组
	 */
	private JSONArray orderList;
    
	/**
	 * orderList must be present as a JSON array, because optJSONArray returns null otherwise and
	 * length() then throws NullPointerException; an empty array gives an empty mOrder.
	 */
	public OrderSubmit(JSONObject jo){
		
		pageSize = jo.optString("pageSize");
		totalPageNum = jo.optString("totalPageNum");
		curPage = jo.optString("curPage");
		orderList = jo.optJSONArray("orderList");
		
		mOrder = new ArrayList<Order>();
		int length = orderList.length();
		for (int i = 0; i < length; i++) {
			Order order = new Order(orderList.optJSONObject(i));
			mOrder.add(order);
		}
		
	}
	
}
