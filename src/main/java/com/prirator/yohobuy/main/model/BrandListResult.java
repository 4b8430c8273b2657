/*
 * Turns the JSON text of a brand list response into a BrandListResult that holds page numbers and
 * a mixed list of ActivityBrand and ProductBrand items, both typed as ViewProviderHost.
 * extractFromJsonObject reads the top-level code and message, then the paging fields of the "data"
 * object, then walks "data.list". Each entry's "brand_type" picks its model class, and nested
 * "img" or "product" arrays become the child lists. A null return covers both a failed parse and a
 * response without "data".
 */
package com.prirator.yohobuy.main.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.main.model.ActivityBrand.ActivityImage;
import com.prirator.yohobuy.main.model.ProductBrand.BrandProduct;

import unnamed.ApiResult;
import unnamed.ViewProviderHost;

public class BrandListResult extends ApiResult {
	private static final long serialVersionUID = 1L;
	/**
	 * Both are read with optInt, so either is 0 when its key is absent.
	 */
	private int mPage, mTotalPage;
	private List<ViewProviderHost> mList;
	
	
	public int getmPage() {
		return mPage;
	}


	public void setmPage(int mPage) {
		this.mPage = mPage;
	}


	public int getmTotalPage() {
		return mTotalPage;
	}


	public void setmTotalPage(int mTotalPage) {
		this.mTotalPage = mTotalPage;
	}


	public List<ViewProviderHost> getmList() {
		return mList;
	}


	public void setmList(List<ViewProviderHost> mList) {
		this.mList = mList;
	}


	/**
	 * Returns null when the text is not valid JSON, when "data" is missing, or when any exception
	 * is thrown while reading an entry, for example a "list" element that is not an object.
	 * Callers must check for null before reading code or message.
	 */
	public static BrandListResult extractFromJsonObject(String json) {
		BrandListResult res = new BrandListResult();
		JSONArray arr2;
		JSONArray arr1;
		JSONObject obj1, obj2;
		ActivityBrand abrand;
		ProductBrand pbrand;
		try {
			JSONObject jObj = new JSONObject(json);
			res.setCode(jObj.optInt("code"));
			res.setMessage(jObj.optString("message"));
			JSONObject data = jObj.optJSONObject("data");
			if (data != null) {
				res.setmPage(data.optInt("page"));
				res.setmTotalPage(data.optInt("total_page"));
				// If "data" has no "list" array, arr1 is null and the result carries an empty
				// list.
				arr1 = data.optJSONArray("list");
				List<ViewProviderHost> items = new ArrayList<ViewProviderHost>();
				// Entries whose brand_type is none of "activity", "new", "sale" or "recommend" are
				// skipped. For types ["activity", "sale", "banner"], items ends up holding two
				// models: an ActivityBrand, then a ProductBrand.
				for (int i = 0; arr1 != null && i < arr1.length(); i++) {
					obj1 = arr1.getJSONObject(i);
					//活动品牌
					if ("activity".equals(obj1.optString("brand_type"))) {
						abrand = new ActivityBrand();
						abrand.setmBrandType(obj1.optString("brand_type"));
						abrand.setmBrandId(obj1.optString("brand_id"));
						abrand.setmBrandName(obj1.optString("brand_name"));
						abrand.setmBrandImg(obj1.optString("brand_img"));
						abrand.setmDate(obj1.optString("date"));
						abrand.setmActivityName(obj1.optString("activity_name"));
						abrand.setmUrl(obj1.optString("url"));
						abrand.setmFav(obj1.optString("is_fav"));
						// An activity entry with no "img" array makes arr2 null, and the entry
						// then gets an empty image list.
						arr2 = obj1.optJSONArray("img");
						List<ActivityImage> imgs = new ArrayList<ActivityBrand.ActivityImage>();
						for (int j = 0; arr2 != null && j < arr2.length(); j++) {
							obj2 = arr2.optJSONObject(j);
							ActivityImage img = new ActivityImage();
							img.setmSrc(obj2.optString("src"));
							img.setmUrl(obj2.optString("url"));
							imgs.add(img);
						}
						abrand.setmImgs(imgs);
						items.add(abrand);
						//新品、促销、推荐品牌
					} else if ("new".equals(obj1.optString("brand_type")) || "sale".equals(obj1.optString("brand_type")) 
							|| "recommend".equals(obj1.optString("brand_type"))) {
						pbrand = new ProductBrand();
						pbrand.setmBrandType(obj1.optString("brand_type"));
						pbrand.setmBrandId(obj1.optString("brand_id"));
						pbrand.setmBrandName(obj1.optString("brand_name"));
						pbrand.setmBrandImg(obj1.optString("brand_img"));
						pbrand.setmDate(obj1.optString("date"));
						pbrand.setmNewProNum(obj1.optString("new_product_num"));
						pbrand.setmSaleDiscount(obj1.optString("discount"));
						pbrand.setmIsFav(obj1.optString("is_fav"));
						// As with "img", a missing "product" array here gives the entry an empty
						// product list.
						arr2 = obj1.optJSONArray("product");
						List<BrandProduct> pros = new ArrayList<ProductBrand.BrandProduct>();
						for (int j = 0; arr2 != null && j < arr2.length(); j++) {
							obj2 = arr2.optJSONObject(j);
							BrandProduct pro = new BrandProduct();
							pro.setmProTitle(obj2.optString("product_title"));
							pro.setmProImg(obj2.optString("product_img"));
							pro.setmProMarketPrice(obj2.optString("market_price"));
							pro.setmProSalePrice(obj2.optString("sale_price"));
							pro.setmProUrl(obj2.optString("url"));
							pro.setmProId(obj2.optString("product_id"));
							pros.add(pro);
						}
						pbrand.setProducts(pros);
						items.add(pbrand);
					}
				}
				res.setmList(items);
			} else {
				// The code and message already set on res are dropped here. So
				// {"code":200,"message":"ok"} without "data" yields null, not a result with code
				// 200.
				res = null;
			}
		} catch (Exception e) {
			res = null;
		}
		return res;
	}
}
