/*
 * Runs the product, brand, category and colour requests through the client inherited from Manager,
 * and reads the saved brand lists and the search history. Each network method builds a request,
 * posts it to RequestConst.BASEURL and reads the parsed result only when the request reports
 * success; otherwise it returns null. getMapParms turns a SearchCondition into the map that search
 * then sends along with the page. Each history method opens its own SearchHistoryDao and passes
 * its result straight through.
 */
package com.prirator.yohobuy.Request;

import android.content.Context;

import cn.yohoutils.StorageUtil;

import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Brand;
import com.prirator.yohobuy.Model.BrandList;
import com.prirator.yohobuy.Model.ProductPage;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.Model.Sort;
import com.prirator.yohobuy.Model.YohoColor;
import com.prirator.yohobuy.db.dao.SearchHistoryDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索Manager (v1 screens): product search, brand/category/colour lists for the search filters,
 * and the search history kept by SearchHistoryDao.
 */
public class SearchManager extends Manager {

	private SearchManager() {

	}

	/**
	 * Holder class: the JVM builds mSearchManager the first time getInstance reaches it, which
	 * gives one lazily made instance without explicit locking.
	 */
	static class SearchManagerInstance {
		static SearchManager mSearchManager = new SearchManager();
	}

	public static SearchManager getInstance() {
		return SearchManagerInstance.mSearchManager;
	}

	/**
	 * 搜索商品, page 为要取的页码
	 */
	public ProductPage search(Map<String, String> params, int page) {
		// Stays null when the request fails, so callers must check for null before using the page.
		ProductPage productPage = null;
		// The caller's map is copied so that adding the page does not change it. A "page" key
		// already in params is overwritten: {query=shirt, page=1} with page 3 sends page "3".
		Map<String, String> requestParams = new HashMap<String, String>();
		if (params != null) {
			requestParams.putAll(params);
		}
		requestParams.put("page", page + "");
		SearchProductPageRequest request = new SearchProductPageRequest(requestParams);
		mClient.post(RequestConst.BASEURL, request);
		if (request.success()) {
			productPage = request.getProductPage();
		}
		return productPage;
	}

	/**
	 * 把搜索条件转成搜索接口的参数, 空的条件不放入
	 */
	public HashMap<String, String> getMapParms(SearchCondition condition) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (condition == null) {
			return params;
		}
		// Each condition field maps to one parameter. Null or empty text is left out, so the
		// server never gets an empty filter.
		putIfNotEmpty(params, "query", condition.getmQueryKeyWord());
		putIfNotEmpty(params, "gender", condition.getmGender());
		putIfNotEmpty(params, "msort", condition.getmMsortId());
		putIfNotEmpty(params, "misort", condition.getmMisortId());
		putIfNotEmpty(params, "sort", condition.getmSortId());
		putIfNotEmpty(params, "brand", condition.getmBrandId());
		putIfNotEmpty(params, "color", condition.getmColorId());
		putIfNotEmpty(params, "size", condition.getmSizeId());
		String low = condition.getmLowPrice();
		String high = condition.getmHighPrice();
		// Price is a single "low,high" value, with an empty side when that bound is missing. For
		// example, low "100" and high null give "100,", null and "500" give ",500", and two empty
		// bounds send no price at all.
		if (!isEmpty(low) || !isEmpty(high)) {
			params.put("price", (isEmpty(low) ? "" : low) + "," + (isEmpty(high) ? "" : high));
		}
		putIfNotEmpty(params, "s_p", condition.getMs_p());
		putIfNotEmpty(params, "s_n", condition.getMs_n());
		putIfNotEmpty(params, "s_t", condition.getMs_t());
		return params;
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	private static void putIfNotEmpty(Map<String, String> params, String key, String value) {
		if (!isEmpty(value)) {
			params.put(key, value);
		}
	}

	public BrandList getBrandList(String fields) {
		BrandList brandList = null;
		GetBrandListRequest request = new GetBrandListRequest(fields);
		mClient.post(RequestConst.BASEURL, request);
		if (request.success()) {
			brandList = request.getBrandList();
		}
		return brandList;
	}

	/**
	 * 分类层级; the category request takes no gender, so mGender does not narrow the reply
	 */
	public List<Sort> getCategroyHierarchy(String mFields, String mGender) {
		List<Sort> sortList = null;
		GetCategroyHierarchyRequest request = new GetCategroyHierarchyRequest(mFields);
		mClient.post(RequestConst.BASEURL, request);
		if (request.success()) {
			sortList = request.getSortHierarchy();
		}
		return sortList;
	}

	public List<YohoColor> getColor() {
		List<YohoColor> colorList = null;
		GetColorDataRequest request = new GetColorDataRequest();
		mClient.post(RequestConst.BASEURL, request);
		if (request.success()) {
			colorList = request.getColorList();
		}
		return colorList;
	}

	/**
	 * 从本地获取搜索用的男生品牌 (written by SearchBrandActivity)
	 */
	public static List<Brand> getSearchBrandLocalDada() {
		// The stored object is cast to List<Brand> without a check. A file holding something other
		// than a List fails at this cast, while wrong element types fail only when the items are
		// used.
		return (List<Brand>) StorageUtil.FileToObject(ConfigManager.YOHOBUY_BrandCategory
				+ ConfigManager.searchBrandBoyList);
	}

	/**
	 * 从本地获取搜索用的女生品牌 (written by SearchBrandActivity)
	 */
	public static List<Brand> getSearchBrandGrilLocalDada() {
		return (List<Brand>) StorageUtil.FileToObject(ConfigManager.YOHOBUY_BrandCategory
				+ ConfigManager.searchBrandGrilList);
	}

	/** 保存一条搜索记录 */
	public long saveSearchRecord(Context context, SearchCondition condition) {
		// Context is not passed on. The record is written by a fresh SearchHistoryDao, and its
		// return value is handed back unchanged.
		return new SearchHistoryDao().addRecord(condition);
	}

	/** 更新搜索记录的时间 */
	public int updateCreateTime(Context context, SearchCondition condition) {
		return new SearchHistoryDao().upDateCreateTime(condition);
	}

	/** 按时间降序的全部搜索记录 */
	public List<SearchCondition> getSearchRecordList(Context context) {
		return new SearchHistoryDao().findAllRecords();
	}

	/** 关键字模糊查询搜索记录 */
	public List<SearchCondition> getSearchRecordListByKeyword(Context context, String keyword) {
		return new SearchHistoryDao().findRecordsByKeyword(keyword);
	}

	/** 上一次的高级搜索条件 */
	public SearchCondition getLastAdvancedCondition(Context context) {
		return new SearchHistoryDao().getLastAdvancedCondition();
	}

	/** 清空搜索历史 */
	public int clearSearchHistory(Context context) {
		return new SearchHistoryDao().deleteAllRecords();
	}
}
