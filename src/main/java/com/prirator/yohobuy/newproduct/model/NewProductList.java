/*
 * Builds a page of product search results from a JSON response. The main constructor reads paging
 * numbers, filter data, search suggestions, an optional brand banner, shop entries, a second brand
 * record and the product list into fields, which callers then read through getters. Missing keys
 * fall back to the org.json opt defaults rather than failing, except the product list, whose parse
 * errors are caught and logged. The filter JSON is kept out of default serialization and travels
 * as a string through writeObject and readObject, which must stay in step.
 */
package com.prirator.yohobuy.newproduct.model;

import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.BrandProductList.GlobalBrand;
import com.prirator.yohobuy.publicmodel.BrandProductList.SearchAdBrand;
import com.prirator.yohobuy.publicmodel.BrandProductList.SearchAdShopData;
import com.prirator.yohobuy.publicmodel.Price;
import com.prirator.yohobuy.publicmodel.Product;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProductList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Product> data;
	private String total;
	private int totalPageNum;
	private int page;
	/**
	 * Starts as an empty list, so getShop returns a list even when the response has no shop array;
	 * the JSON constructor appends to it.
	 */
	private List<SearchAdShopData> shop = new ArrayList<SearchAdShopData>();
	private SearchAdBrand searchAdBrand;
	private GlobalBrand tblBrand;
	/**
	 * Transient because JSONObject does not implement Serializable; writeObject and readObject
	 * carry it as text instead.
	 */
	private transient JSONObject screenData;
	private String isDefaultParameter;
	private String isChangedQuery;
	private List<String> searchSuggestionList;
	private String brand_name;

	/**
	 * Leaves data, total and both brands null and shop empty, for callers that fill the fields
	 * through setters.
	 */
	public NewProductList(){
		
	}
	public NewProductList(JSONObject json) {
		this(json,null);
	}
	public NewProductList(JSONObject json,String recId) {
		// The opt getters return defaults instead of throwing, so a response without page or
		// page_total gives 0 for both.
		setTotal(json.optString("total"));
		setPage(json.optInt("page"));
		setTotalPageNum(json.optInt("page_total"));
		setScreenData(json.optJSONObject("filter"));

		JSONObject jsonBrand = json.optJSONObject("brand");

		setIsDefaultParameter(json.optString("isDefaultParameter"));
		setIsChangedQuery(json.optString("isChangedQuery"));
		JSONObject jsonSuggestion=json.optJSONObject("suggestion");
		if(null!=jsonSuggestion){
			JSONArray jsonSuggestions=jsonSuggestion.optJSONArray("terms_suggestion");
			// The suggestion list is set only for a non-empty array; otherwise
			// searchSuggestionList stays null rather than becoming an empty list.
			if(jsonSuggestions!=null&&jsonSuggestions.length()>0){
				List<String> terms_suggestionList=new ArrayList<String>();
				for(int i=0;i<jsonSuggestions.length();i++) {
					terms_suggestionList.add(jsonSuggestions.opt(i).toString());
				}
				setSearchSuggestionList(terms_suggestionList);
			}
		}

		// searchAdBrand is created only when the response has a brand object; otherwise it stays
		// null.
		if (jsonBrand != null) {
			SearchAdBrand searchBrand = new SearchAdBrand();
			searchBrand.setBrand_banner(jsonBrand.optString("brand_banner"));
			searchBrand.setBrand_domian(jsonBrand.optString("brand_domian"));
			searchBrand.setBrand_ico(jsonBrand.optString("brand_ico"));
			searchBrand.setBrand_name(jsonBrand.optString("brand_name"));
			searchBrand.setId(jsonBrand.optString("id"));
			setSearchAdBrand(searchBrand);
		}

		JSONArray jsonArray = json.optJSONArray("shop");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject shopObj = jsonArray.optJSONObject(i);
				SearchAdShopData searchAdshopData = new SearchAdShopData();
				searchAdshopData.setShop_domain(shopObj
						.optString("shop_domain"));
				searchAdshopData.setShop_logo(shopObj.optString("shop_logo"));
				searchAdshopData.setShop_name(shopObj.optString("shop_name"));
				searchAdshopData.setShops_id(shopObj.optString("shops_id"));
				searchAdshopData.setShops_type(shopObj.optString("shops_type"));
				searchAdshopData.setShop_template_type(shopObj
						.optString("shop_template_type"));
				searchAdshopData.setIs_red_shop(shopObj.optInt("is_red_shop"));
				shop.add(searchAdshopData);
			}
		}

		// This local shadows the field, which is why the assignments below go through
		// this.tblBrand.
		JSONObject tblBrand = json.optJSONObject("tblBrand");
		if (tblBrand != null) {
			this.tblBrand = new GlobalBrand();
			this.tblBrand.setBrand_name(tblBrand.optString("brand_name"));
			this.tblBrand.setBrand_id(tblBrand.optInt("brand_id"));
			this.tblBrand.setBrand_logo(tblBrand.optString("brand_logo"));
		}

		try {
			List<Product> productList = new ArrayList<Product>();
			// The list arrives through optString and is parsed again, so a missing or non-array
			// product_list makes this line throw, and the catch below then leaves data null.
			JSONArray productArr = new JSONArray(json.optString("product_list"));

			for (int i = 0; i < productArr.length(); i++) {
				Product product = new Product();
				Price price = new Price();

				JSONObject jsonObject = productArr.getJSONObject(i);
				// TextUtils.isEmpty treats null and "" alike, so brand_name is overwritten until a
				// product supplies a non-empty name; for products named "", "A", "B" it ends as
				// "A".
				if(TextUtils.isEmpty(getBrand_name())){
					setBrand_name(jsonObject.optString("brand_name"));
				}
				product.setId(jsonObject.optString("product_id"));
				product.setProduct_name(jsonObject.optString("product_name"));
				product.setBrand_id(jsonObject.optString("brand_id"));
				product.setGender(jsonObject.optString("gender"));
				product.setIs_advance(jsonObject.optString("is_advance"));
				product.setIs_edit(jsonObject.optString("is_edit"));
				product.setIs_hot(jsonObject.optString("is_hot"));
				product.setIs_limited(jsonObject.optString("is_limited"));
				product.setIs_new(jsonObject.optString("is_new"));
				// The is_outlets field is filled from the is_soon_sold_out key, not from a key of
				// its own name.
				product.setIs_outlets(jsonObject.optString("is_soon_sold_out"));
				product.setMax_sort_id(jsonObject.optString("max_sort_id"));
				product.setStatus(jsonObject.optString("status"));
				product.setPic_url(jsonObject.optString("default_images"));
				product.setIs_yohood(jsonObject.optString("is_yohood"));

				product.setSkn(jsonObject.optString("product_skn"));
				product.setIs_discount(jsonObject.optString("is_discount"));
				product.setMarket_price(jsonObject.optString("market_price"));
				product.setSales_price(jsonObject.optString("sales_price"));
				product.setVip_discount_type(jsonObject.optString("vip_discount_type"));
				product.setVip_price(jsonObject.optString("vip_price"));
				// When recId is given, the same value is stamped on every product of this
				// response.
				if(recId!=null){
					product.setRecId(recId);
				}
				product.setIs_global(jsonObject.optString("is_global"));
				product.setStorage_num(jsonObject.optString("storage_num"));
				product.setTbl_country_name(jsonObject.optString("tbl_country_name"));
				JSONArray jsonTags=jsonObject.optJSONArray("tags");
				// As with the suggestions, labelTags is set only for a non-empty tags array.
				if(jsonTags!=null&&jsonTags.length()>0){
					List<String> tagsList=new ArrayList<String>();
					for(int j=0;j<jsonTags.length();j++) {
						tagsList.add(jsonTags.opt(j).toString());
					}
					product.setLabelTags(tagsList);
				}
				productList.add(product);
			}
			// setData runs only after the whole loop, so an exception on any product discards
			// every product parsed before it and data stays null.
			setData(productList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<Product> getData() {
		return data;
	}

	public void setData(List<Product> data) {
		this.data = data;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<SearchAdShopData> getShop() {
		return shop;
	}

	public void setShop(List<SearchAdShopData> shop) {
		this.shop = shop;
	}

	public SearchAdBrand getSearchAdBrand() {
		return searchAdBrand;
	}

	public void setSearchAdBrand(SearchAdBrand searchAdBrand) {
		this.searchAdBrand = searchAdBrand;
	}

	public GlobalBrand getTblBrand() {
		return tblBrand;
	}

	public void setTblBrand(GlobalBrand tblBrand) {
		this.tblBrand = tblBrand;
	}

	public JSONObject getScreenData() {
		return screenData;
	}

	public void setScreenData(JSONObject screenData) {
		this.screenData = screenData;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Default fields go first and the filter string second; readObject reads in the same
		// order, so the two methods must change together.
		out.defaultWriteObject();
		// A null filter is written as null, so readObject can tell an absent filter apart from
		// filter data.
		out.writeObject(screenData == null ? null : screenData.toString());
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String filter = (String) in.readObject();
		if (filter != null) {
			try {
				screenData = new JSONObject(filter);
			} catch (JSONException e) {
				// A stored filter that no longer parses is reported as a deserialization failure
				// rather than silently dropped.
				throw new InvalidObjectException(e.getMessage());
			}
		}
	}

	public String getIsDefaultParameter() {
		return isDefaultParameter;
	}

	public void setIsDefaultParameter(String isDefaultParameter) {
		this.isDefaultParameter = isDefaultParameter;
	}

	public String getIsChangedQuery() {
		return isChangedQuery;
	}

	public void setIsChangedQuery(String isChangedQuery) {
		this.isChangedQuery = isChangedQuery;
	}

	public List<String> getSearchSuggestionList() {
		return searchSuggestionList;
	}

	public void setSearchSuggestionList(List<String> searchSuggestionList) {
		this.searchSuggestionList = searchSuggestionList;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

}
