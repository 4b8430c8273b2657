/*
 * Callbacks that a home floor widget implements to receive HomeBaseData, convert it to view data,
 * display it, reset its refresh state and release resources.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

public interface IHomeWidgetDataListener {
	/**
	 * 数据填充显示
	 */
	public void refreshView();
	
	/**
	 * 重置刷新状态
	 */
	public void resetRefresh();
	
	/**
	 * 接收数据
	 */
	public void setData(HomeBaseData data);
	
	/**
	 * json中的数据转成相应的数据
	 */
	public void convertBaseDataToViewData();
	
	/**
	 * 回收资源
	 */
	public void recyle();
}
