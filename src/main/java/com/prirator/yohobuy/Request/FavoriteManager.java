/*
 * Runs favorite calls synchronously through one shared instance: each method builds a request,
 * posts it to the same endpoint through mClient, and turns the request's success into its result.
 * Listing, add and delete calls assign a fresh HttpUtil first, while the two check calls post
 * through whatever mClient already holds. A failed call gives null or false rather than throwing.
 */
package com.prirator.yohobuy.Request;

import cn.yohoutils.HttpUtil;

import org.json.JSONObject;

public class FavoriteManager extends Manager {

	
	private FavoriteManager() {

	}
	/**
	 * Holder class: the JVM creates the single instance only when getInstance first touches this
	 * class.
	 */
	static class FavoriteManagerInstance{
		static FavoriteManager mFavoriteManager = new FavoriteManager();
	}
	
	public static FavoriteManager getInstance() {
		return FavoriteManagerInstance.mFavoriteManager;
	}

	public JSONObject getGoodsForFavorite(String uid, String page, String num) {
		GetFavGoodsRequest getGoodsImageRequest = new GetFavGoodsRequest(uid, page, num);
		mClient = new HttpUtil();
		mClient.post("http://v5.open.yohobuy.com/", getGoodsImageRequest);
		if (getGoodsImageRequest.success()) {
			return getGoodsImageRequest.getGoodsData();
		} else {
			return null;
		}
	}

	public JSONObject getBrandForFavorite(String uid, String page, String num) {
		GetFavBrandsRequest getBrandsImageRequest = new GetFavBrandsRequest(uid, page, num);
		mClient = new HttpUtil();
		mClient.post("http://v5.open.yohobuy.com/", getBrandsImageRequest);
		if (getBrandsImageRequest.success()) {
			return getBrandsImageRequest.getBrandData();
		} else {
			return null;
		}
	}

	public boolean deleteFav(String uid, String favId, String type) {
		DeleteFavoriteRequest deleteFavoriteBrandRequest = new DeleteFavoriteRequest(uid, favId, type);
		mClient = new HttpUtil();
		mClient.post("http://v5.open.yohobuy.com/", deleteFavoriteBrandRequest);
		return deleteFavoriteBrandRequest.success();
	}

	public boolean addFav(String uid, String id, String type) {
		AddFavRequest addFavRequest = new AddFavRequest(uid, id, type);
		mClient = new HttpUtil();
		mClient.post("http://v5.open.yohobuy.com/", addFavRequest);
		return addFavRequest.success();
	}
	
	public boolean isCheck(String uid, String id, String type){
		// Stays false both when the call fails and when the item is not saved, so a caller cannot
		// tell these apart.
		boolean isSave = false;
		CheckSaveRequest request = new CheckSaveRequest(uid, id, type);
		mClient.post("http://v5.open.yohobuy.com/", request);
		boolean bsucess = request.success();
		if (bsucess) {
			isSave = request.isSave();
		}
		
		return isSave ;
	}
	
	public String favId(String uid, String id, String type){
		// Null on failure; an empty string when the call succeeds but the data lacks fav_id.
		String fav_id = null;
		CheckSaveRequest request = new CheckSaveRequest(uid, id, type);
		mClient.post("http://v5.open.yohobuy.com/", request);
		boolean bsucess = request.success();
		if (bsucess) {
			fav_id = request.favId();
		}
		
		return fav_id;
	}

}
