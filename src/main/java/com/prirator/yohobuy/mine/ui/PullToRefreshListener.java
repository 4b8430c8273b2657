package com.prirator.yohobuy.mine.ui;

/***
 * 
 *         描述：PullToRefresh下拉刷新接口
 * 
 */
public interface PullToRefreshListener {

    /**
     * 下拉刷新
     */
    public void onRefresh();

}
