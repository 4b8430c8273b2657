/*
 * Reads and writes disk caches for brand and category lists, keeps a recent-brand history, and
 * converts brand lists for React Native. Each getter deserializes one file under the
 * brand-category directory and returns null when nothing is stored. Each category setter writes
 * the file its matching getter reads, chosen by gender and by whether the list is for search. The
 * brand history is read, reordered and written back in one call, keeping at most ten brands with
 * the newest first.
 */
package com.prirator.yohobuy.controller;

import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.prirator.ConfigManager;
import com.prirator.ConfigManager.GENDERTYPE;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.Brand;
import com.prirator.yohobuy.publicmodel.Sort;
import com.prirator.yohobuy.publicmodel.YohoodBrand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.yohoutils.StorageUtil;

public class SortManager extends Manager{
	
	private static SortManager mSortManager = null;
	
	/**
	 * Lazy singleton used by Manager.get; the cache methods below are static and need no instance.
	 */
	public static SortManager getInstance(){
		if (mSortManager == null) {
			mSortManager = new SortManager();
		}
		return mSortManager;
	}
	/**
	 * 获取缓存数据
	 */
	public static List<YohoodBrand> getYohoodBrandGrilLocalDada() {
		List<YohoodBrand> yohoodBrandGrilList = new ArrayList<YohoodBrand>();
		String yohoodBrandGrilPath = ConfigManager.YOHOBUY_BrandCategory + "yohoodBrandGril.bin";
		// The empty list created above is replaced, so the method returns exactly what
		// FileToObject gives back, including null.
		yohoodBrandGrilList = (List<YohoodBrand>) StorageUtil.FileToObject(yohoodBrandGrilPath);
		
		return yohoodBrandGrilList == null ? null : yohoodBrandGrilList;
	}
	
	/**
	 * 获取缓存数据
	 */
	public static List<YohoodBrand> getYohoodBrandLocalDada() {
		List<YohoodBrand> yohoodBrandLocalList = new ArrayList<YohoodBrand>();
		// Reads yhoodBrandBoy.bin, spelled as it stands; any writer of this cache must use the
		// same name.
		String yohoodBrandLocalPath = ConfigManager.YOHOBUY_BrandCategory + "yhoodBrandBoy.bin";
		yohoodBrandLocalList = (List<YohoodBrand>) StorageUtil.FileToObject(yohoodBrandLocalPath);
		
		return yohoodBrandLocalList == null ? null : yohoodBrandLocalList;
	}
	/**
	 * 获取缓存数据
	 */
	public static HashMap<String, Object> getBrandLocalDada() {
		HashMap<String, Object> brandLocalList = new HashMap<String, Object>();
		String brandLocalPath = ConfigManager.YOHOBUY_BrandCategory + "brandBoy.bin";
		brandLocalList = (HashMap<String, Object>) StorageUtil.FileToObject(brandLocalPath);
		
		return brandLocalList == null ? null : brandLocalList;
	}
	/**
	 * 获取缓存数据
	 */
	public static List<Sort> getCategoryLocalDada(GENDERTYPE type,boolean issearch) {
		List<Sort> categoryLocalList = new ArrayList<Sort>();
		String categoryLocalPath = null;
		
		// MAN reads the Boy files; every other type, including null, reads the Gril files. The
		// flag picks the search variant, so MAN with issearch true reads
		// searchCategoryBoyList.bin.
		if (type == GENDERTYPE.MAN) {
			//男
			if (issearch) {
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryBoyList.bin";
			}else{
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryBoyList.bin";
			}
			
		}else {
			//女
			if (issearch) {
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGrilList.bin";
			}else{
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryGrilList.bin";
			}
		}
		
		if (categoryLocalPath != null) {
			categoryLocalList = (List<Sort>) StorageUtil.FileToObject(categoryLocalPath);
		}
		return categoryLocalList == null ? null:categoryLocalList;
	}
	
	/**
	 * Writes list to the file getCategoryLocalDada reads: gender "1,3" matches MAN and "2,3"
	 * matches the other types. A null or empty list writes nothing, so the previous cache stays.
	 */
	public static void setCategoryLocalDada(List<Sort> list,String gender,boolean issearch) {
		List<Sort> categoryLocalList = new ArrayList<Sort>();
		String categoryLocalPath = null;
		
		if ("1,3".equals(gender)) {
			//男
			if (issearch) {
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryBoyList.bin";
			}else{
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryBoyList.bin";
			}
		}else if("2,3".equals(gender)){
			if (issearch) {
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGrilList.bin";
			}else{
				categoryLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryGrilList.bin";
			}
		}
		if (list != null && list.size()>0) {
			StorageUtil.SerializeToFile(list,categoryLocalPath);
		}
		
	}
	/**
	 * 获取缓存数据
	 */
	public static List<List<Map<String,String>>> getBoyChildCategoryLocalDada(GENDERTYPE type,boolean issearch) {
		List<List<Map<String,String>>> categoryChildLocalList = new ArrayList<List<Map<String,String>>>();
		String categoryChildLocalPath = null;
		
		// Same path choice as getCategoryLocalDada with the child-category names; a non-MAN type
		// with issearch false reads categoryChildGrilList.bin.
		if (type == GENDERTYPE.MAN) {
			//男
			if (issearch) {
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildBoyList.bin";
			}else{
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryChildBoyList.bin";
			}
			
		}else {
			//女
			if (issearch) {
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildGrilList.bin";
			}else{
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryChildGrilList.bin";
			}
		}
		
		if (categoryChildLocalPath != null) {
			categoryChildLocalList = (List<List<Map<String, String>>>) StorageUtil.FileToObject(categoryChildLocalPath);
		}
		return categoryChildLocalList == null ? null:categoryChildLocalList;
	}
	
	/**
	 * Counterpart of getBoyChildCategoryLocalDada, with the same gender strings and empty-list
	 * rule as setCategoryLocalDada.
	 */
	public static void setCategoryChildLocalDada(List<List<Map<String,String>>> list,String gender,boolean issearch) {
		List<List<Map<String,String>>> categoryChildLocalList = new ArrayList<List<Map<String,String>>>();
		String categoryChildLocalPath = null;
		
		if ("1,3".equals(gender)) {
			//男
			if (issearch) {
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildBoyList.bin";
			}else{
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryChildBoyList.bin";
			}
		}else if("2,3".equals(gender)){
			if (issearch) {
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildGrilList.bin";
			}else{
				categoryChildLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryChildGrilList.bin";
			}
		}
		if (list != null && list.size()>0) {
			StorageUtil.SerializeToFile(list,categoryChildLocalPath);
		}
		
	}
	
	/**
	 * 获取缓存数据
	 */
	public static List<Map<String,String>> getBoyGroupCategoryLocalDada(GENDERTYPE type,boolean issearch) {
		List<Map<String,String>> categoryGroupLocalList = new ArrayList<Map<String,String>>();
		String categoryGroupLocalPath = null;
		
		// Same lookup again, reading the group-category files.
		if (type == GENDERTYPE.MAN) {
			//男
			if (issearch) {
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupBoyList.bin";
			}else{
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupBoyList.bin";
			}
			
		}else {
			//女
			if (issearch) {
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupGrilList.bin";
			}else{
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupGrilList.bin";
			}
		}
		
		if (categoryGroupLocalPath != null) {
			categoryGroupLocalList = (List<Map<String, String>>) StorageUtil.FileToObject(categoryGroupLocalPath);
		}
		return categoryGroupLocalList == null ? null:categoryGroupLocalList;
	}
	
	/**
	 * Writes the group-category file read by getBoyGroupCategoryLocalDada; gender strings and the
	 * empty-list rule match setCategoryLocalDada.
	 */
	public static void setCategoryGroupLocalDada(List<Map<String,String>> list,String gender,boolean issearch) {
		List<Map<String,String>> categoryGroupLocalList = new ArrayList<Map<String,String>>();
		String categoryGroupLocalPath = null;
		
		if ("1,3".equals(gender)) {
			//男
			if (issearch) {
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupBoyList.bin";
			}else{
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupBoyList.bin";
			}
		}else if("2,3".equals(gender)){
			
			if (issearch) {
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupGrilList.bin";
			}else{
				categoryGroupLocalPath = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupGrilList.bin";
			}
		}
		if (list != null && list.size()>0) {
			StorageUtil.SerializeToFile(list,categoryGroupLocalPath);
		}
		
	}
	
	/**
	 * 获取缓存数据
	 */
	public static HashMap<String, Object> getBrandGirlLocalDada() {
		HashMap<String, Object> brandGirlLocalList = new HashMap<String, Object>();
		String brandGirlLocalPath = ConfigManager.YOHOBUY_BrandCategory + "brandGril.bin";
		brandGirlLocalList = (HashMap<String, Object>) StorageUtil.FileToObject(brandGirlLocalPath);
		
		return brandGirlLocalList == null ? null : brandGirlLocalList;
	}
	/**
	 * 获取缓存数据
	 */
	public static HashMap<String, Object> getBrandLifeStyleLocalDada() {
		HashMap<String, Object> brandLifeStyleLocalList = new HashMap<String, Object>();
		String brandLifeStyleLocalPath = ConfigManager.YOHOBUY_BrandCategory + "brandLifeStyle.bin";
		brandLifeStyleLocalList = (HashMap<String, Object>) StorageUtil.FileToObject(brandLifeStyleLocalPath);
		
		return brandLifeStyleLocalList == null ? null : brandLifeStyleLocalList;
	}
	/*
	 * 品牌搜索缓存
	 */
	public static List<Brand> getBrandSearchCacheData(boolean issearch){
		List<Brand> brandList = new ArrayList<Brand>();
		
		// Reads the same file setBrandSearchCacheData writes for that flag.
		brandList = (List<Brand>) StorageUtil.FileToObject(getCacheBrandPath(issearch));
		return brandList == null ? null : brandList;
	}
	/**
	 * Puts brand at the front of the history for issearch, saves it and returns the new list. A
	 * brand whose name already appears is moved to the front instead of added twice. A null brand
	 * saves nothing and returns the stored list, or an empty list when none exists.
	 */
	public static List<Brand> setBrandSearchCacheData(boolean issearch,Brand brand){
		List<Brand> brandList = getBrandSearchCacheData(issearch);
		if (brandList == null) {
			brandList = new ArrayList<Brand>();
		}
		
		if (brand != null) {
			boolean isInfo = false;
			for (int i = 0; i < brandList.size(); i++) {
				if (brandList.get(i) != null) {
					Brand item = brandList.get(i);
					// Matches by brand name only, so two brands with the same name count as one
					// entry.
					if (item.getmBrandName().equals(brand.getmBrandName())) {
						isInfo = true;
						brandList.remove(item);
						brandList.add(0,item);
						break;
					}
				}
			}
			if (!isInfo) {
				//只允许保存十条
				if (brandList.size() >= 10) {
					// Removes index 9 before the add, so a full history of ten drops its oldest
					// entry and stays at ten after the new brand goes in front.
					brandList.remove(9);
				}
				brandList.add(0,brand);
			}
			if (brandList!= null) {
				// Writes the same issearch path that the read above uses. A call with true
				// reads and writes trueBrandSearchCache.bin.
				StorageUtil.SerializeToFile(brandList,getCacheBrandPath(issearch));
			}
		}
		return brandList;
	}
	/**
	 *获取缓存路径
	 */
	public static String getCacheBrandPath(boolean issearch){
		// The flag's text becomes part of the name, so false gives falseBrandSearchCache.bin,
		// keeping the search and non-search histories in separate files.
		String path = ConfigManager.YOHOBUY_BrandCategory +issearch+ "BrandSearchCache.bin";
		return path;
	}
	/**
	 * 获取banner数据
	 */
	public String GetBrandBanner(String brandId) {
		String screenSize = YohoBuyApplicationLike.SCREEN_H + "x"
				+ YohoBuyApplicationLike.SCREEN_W;
		return null;
	}

	public String GetSortBanner(String sortId, String catOrTag) {
		String screenSize = YohoBuyApplicationLike.SCREEN_H + "x"
				+ YohoBuyApplicationLike.SCREEN_W;
		return null;
	}

	public List<Sort> getSortInfo(String uri) {
		return null;
	}

	public List<Sort> getSubInfo(String uri, String add) {
		return null;
	}

	public String getData(String url) {
		
		return null;
	}

	/**
	 * Converts brands into a React Native array of maps with keys brand_name, id, type, shop_id
	 * and shop_template_type. A null or empty list returns null rather than an empty array.
	 */
	public static WritableNativeArray ConvertArrayToRN(List<Brand> brands){
		if(null != brands && brands.size() != 0){
			
			WritableNativeArray listInfos = new WritableNativeArray();
			
			for(Brand brand : brands){
				// A brand whose shop id does not parse as an integer, or that fails in any other
				// way, throws before pushMap and is left out; the remaining brands are still
				// converted.
				try {
					WritableNativeMap info = new WritableNativeMap();
					info.putString("brand_name", brand.getmBrandName() );
					info.putInt("id", (int)brand.getmBrandID());
					info.putString("type", brand.getmType());
					info.putInt("shop_id",Integer.parseInt(brand.getmShopId()));
					info.putString("shop_template_type", brand.getShop_template_type());
					listInfos.pushMap(info);
				} catch (Exception e) {
				}
			}
			
			return listInfos;
		}
		return null;
	}

}
