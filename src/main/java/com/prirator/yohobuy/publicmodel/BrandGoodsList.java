/*
 * Parses one page of a brand's product listing from a JSON object. The page counters and banner
 * come first, then an optional advertised brand and the shop list. Products, labels and filter
 * data come last, inside a try block. A failure in that last stage is only printed: the counters,
 * brand and shops set earlier are kept, while data and the filter fields stay null. The
 * constructors chain down to the three-argument form, which adds an optional recId to each product
 * and picks how the filter node is read.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌商品列表
 */
public class BrandGoodsList implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept as text, exactly as returned by optString, so a missing key gives "".
	 */
	private String total;
	/**
	 * Read from the "page_total" key, not from a key of the same name as the field.
	 */
	private int totalPageNum;
	private String brand_banner;
	private int page;
	/**
	 * Stays null when the default constructor is used, or when product parsing throws before
	 * setData runs.
	 */
	private List<Product> data;
	/**
	 * Not read from a top-level key. The constructor fills it from the first product whose
	 * brand_name is non-empty.
	 */
	private String brand_name;
	/**
	 * Starts as an empty list because the constructor appends to it with add. A later setShop call
	 * replaces the whole list.
	 */
	private List<ShopInfo> shop = new ArrayList<ShopInfo>();

	public List<ShopInfo> getShop() {
		return shop;
	}

	public void setShop(List<ShopInfo> shop) {
		this.shop = shop;
	}

	/** 筛选bean(键值对形式) */
	private JSONObject screenData;

	/** 筛选bean(数组形式) */
	private JSONArray filterData;

	/** 品牌搜索实体 */
	private AdBrand searchAdBrand;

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

	/**
	 * @return the brand_name
	 */
	public String getBrand_name() {
		return brand_name;
	}

	/**
	 * @param brand_name
	 *            the brand_name to set
	 */
	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	/**
	 * 品牌海报
	 */
	public String getBrand_banner() {
		return brand_banner;
	}

	public void setBrand_banner(String brand_banner) {
		this.brand_banner = brand_banner;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<Product> getData() {
		return data;
	}

	public void setData(List<Product> data) {
		this.data = data;
	}

	public JSONObject getScreenData() {
		return screenData;
	}

	public void setScreenData(JSONObject screenData) {
		this.screenData = screenData;
	}

	public JSONArray getFilterData() {
		return filterData;
	}

	public void setFilterData(JSONArray filterData) {
		this.filterData = filterData;
	}

	public AdBrand getSearchAdBrand() {
		return searchAdBrand;
	}

	public void setSearchAdBrand(AdBrand searchAdBrand) {
		this.searchAdBrand = searchAdBrand;
	}

	/**
	 * 品牌的内部类
	 */
	public static class AdBrand {
		/**
		 * 品牌 id
		 */
		private String id;
		/**
		 * 品牌logo
		 */
		private String brand_ico;
		/**
		 * 品牌名称
		 */
		private String brand_name;
		/**
		 * 品牌域名
		 */
		private String brand_domian;
		/**
		 * 品牌海报
		 */
		private String brand_banner;

		/**
		 * Accessors for the advertised brand built by the constructor from the "brand" object.
		 */
		public String getBrand_banner() {
			return brand_banner;
		}

		public void setBrand_banner(String brand_banner) {
			this.brand_banner = brand_banner;
		}

		/**
		 * The spelling brand_domian matches the JSON key the constructor reads, so the field and
		 * its accessors must keep this name to line up with that key.
		 */
		public String getBrand_domian() {
			return brand_domian;
		}

		public void setBrand_domian(String brand_domian) {
			this.brand_domian = brand_domian;
		}

		public String getBrand_ico() {
			return brand_ico;
		}

		public void setBrand_ico(String brand_ico) {
			this.brand_ico = brand_ico;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/** 店铺信息 */
	public static class ShopInfo {
		/** 店铺id */
		private String id;
		/**
		 * The constructor fills only shop_domain, shop_logo, shop_name, shops_id, shops_type,
		 * shop_template_type and is_red_shop. Every other field stays null or 0 unless a setter is
		 * called.
		 */
		private String shops_id;
		private String shop_name;
		private String shop_logo;
		private String shops_type;
		private String shop_domain;
		/**
		 * Read with optInt, so a missing or non-numeric value becomes 0.
		 */
		private int is_red_shop;
		private String shop_template_type;
		private String shop_type;
		/**
		 * A separate value from id and shops_id. The constructor does not fill it.
		 */
		private String shop_id;

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		private String brand_alif;

		public String getBrand_alif() {
			return brand_alif;
		}

		public void setBrand_alif(String brand_alif) {
			this.brand_alif = brand_alif;
		}

		private String is_global;

		public String getIs_global() {
			return is_global;
		}

		public void setIs_global(String is_global) {
			this.is_global = is_global;
		}

		/** 品牌名字 */
		private String brand_name;
		/** 品牌logo */
		private String brand_ico;
		/** 品牌关键字 */
		private String brand_keyword;
		/** 品牌英文名 */
		private String brand_name_en;
		/** 品牌中文名 */
		private String brand_name_cn;

		/** 上架品牌的时间 */
		private long shelves_brand_time;

		/** 热门关键字 */
		private String hot_keyword;

		/** 品牌域名 */
		private String brand_domain;
		
		
		private String global_brand_id;
		
		private String yoho_brand_id;
		
		public String getGlobal_brand_id() {
			return global_brand_id;
		}

		public void setGlobal_brand_id(String global_brand_id) {
			this.global_brand_id = global_brand_id;
		}

		public String getYoho_brand_id() {
			return yoho_brand_id;
		}

		public void setYoho_brand_id(String yoho_brand_id) {
			this.yoho_brand_id = yoho_brand_id;
		}

		/** 是否热门 */
		private String is_hot;

		public String getIs_hot() {
			return is_hot;
		}

		public void setIs_hot(String is_hot) {
			this.is_hot = is_hot;
		}

		public String getShop_type() {
			return shop_type;
		}

		public void setShop_type(String shop_type) {
			this.shop_type = shop_type;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * Declared after its accessors, which does not matter to Java. The constructor never sets
		 * it, so it stays 0 unless setStatus is called.
		 */
		private int status;

		public int getIs_red_shop() {
			return is_red_shop;
		}

		public void setIs_red_shop(int is_red_shop) {
			this.is_red_shop = is_red_shop;
		}

		public String getShop_template_type() {
			return shop_template_type;
		}

		public void setShop_template_type(String shop_template_type) {
			this.shop_template_type = shop_template_type;
		}

		public String getShop_domain() {
			return shop_domain;
		}

		public void setShop_domain(String shop_domain) {
			this.shop_domain = shop_domain;
		}

		public String getShop_logo() {
			return shop_logo;
		}

		public void setShop_logo(String shop_logo) {
			this.shop_logo = shop_logo;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getShops_id() {
			return shops_id;
		}

		public void setShops_id(String shops_id) {
			this.shops_id = shops_id;
		}

		public String getShops_type() {
			return shops_type;
		}

		public void setShops_type(String shops_type) {
			this.shops_type = shops_type;
		}

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getBrand_ico() {
			return brand_ico;
		}

		public void setBrand_ico(String brand_ico) {
			this.brand_ico = brand_ico;
		}

		public String getBrand_keyword() {
			return brand_keyword;
		}

		public void setBrand_keyword(String brand_keyword) {
			this.brand_keyword = brand_keyword;
		}

		public String getBrand_name_en() {
			return brand_name_en;
		}

		public void setBrand_name_en(String brand_name_en) {
			this.brand_name_en = brand_name_en;
		}

		public String getBrand_name_cn() {
			return brand_name_cn;
		}

		public void setBrand_name_cn(String brand_name_cn) {
			this.brand_name_cn = brand_name_cn;
		}

		public long getShelves_brand_time() {
			return shelves_brand_time;
		}

		public void setShelves_brand_time(long shelves_brand_time) {
			this.shelves_brand_time = shelves_brand_time;
		}

		public String getHot_keyword() {
			return hot_keyword;
		}

		public void setHot_keyword(String hot_keyword) {
			this.hot_keyword = hot_keyword;
		}

		public String getBrand_domain() {
			return brand_domain;
		}

		public void setBrand_domain(String brand_domain) {
			this.brand_domain = brand_domain;
		}

	}

	/** 品牌简要信息 */
	public static class BrandBrief {
		/**
		 * An int id, unlike the string ids used elsewhere in this class. No constructor here
		 * creates BrandBrief objects.
		 */
		private int brand_id;
		private String brand_logo;
		private String brand_name;

		public String getBrand_name() {
			return brand_name;
		}

		public void setBrand_name(String brand_name) {
			this.brand_name = brand_name;
		}

		public String getBrand_logo() {
			return brand_logo;
		}

		public void setBrand_logo(String brand_logo) {
			this.brand_logo = brand_logo;
		}

		public int getBrand_id() {
			return brand_id;
		}

		public void setBrand_id(int brand_id) {
			this.brand_id = brand_id;
		}
	}

	/**
	 * Leaves data, the filter fields, the banner and searchAdBrand null. The shop list is still an
	 * empty list.
	 */
	public BrandGoodsList() {
	}

	/**
	 * Same as passing a null recId, so products keep whatever recId they have by default.
	 */
	public BrandGoodsList(JSONObject json) {
		this(json, null);
	}

	/**
	 * Passes false, so a "filter" node is read as an object into screenData.
	 */
	public BrandGoodsList(JSONObject json, String recId) {
		this(json, recId, false);
	}

	public BrandGoodsList(JSONObject json, String recId,
			boolean requestOnErrorJsonFormat) {
		// Missing string keys become "" and missing int keys become 0, so page and totalPageNum
		// are 0 when absent.
		setTotal(json.optString("total"));
		setPage(json.optInt("page"));
		setTotalPageNum(json.optInt("page_total"));
		setBrand_banner(json.optString("brand_banner"));
		JSONArray arry = null;
		// 广告品牌列表解析
		JSONObject jsonObject = json.optJSONObject("brand");
		if (jsonObject != null) {
			AdBrand adBrand = new AdBrand();
			adBrand.setBrand_banner(jsonObject.optString("brand_banner"));
			adBrand.setBrand_domian(jsonObject.optString("brand_domian"));
			adBrand.setBrand_ico(jsonObject.optString("brand_ico"));
			adBrand.setBrand_name(jsonObject.optString("brand_name"));
			adBrand.setId(jsonObject.optString("id"));
			setSearchAdBrand(adBrand);
		}
		// 店铺
		JSONArray shopArray = json.optJSONArray("shop");
		if (shopArray != null) {
			for (int i = 0; i < shopArray.length(); i++) {
				JSONObject object = shopArray.optJSONObject(i);
				ShopInfo info = new ShopInfo();
				info.setShop_domain(object.optString("shop_domain"));
				info.setShop_logo(object.optString("shop_logo"));
				info.setShop_name(object.optString("shop_name"));
				info.setShops_id(object.optString("shops_id"));
				info.setShops_type(object.optString("shops_type"));
				info.setShop_template_type(object
						.optString("shop_template_type"));
				info.setIs_red_shop(object.optInt("is_red_shop"));
				shop.add(info);
			}
		}
		// Any exception in product or filter parsing is caught here and only printed. The
		// constructor then returns with data and the filter fields still null.
		try {
			List<Product> datas = new ArrayList<Product>();
			// The list is read as text and parsed again: optString gives the JSON text of the
			// array. When the key is missing, the text is "", the JSONArray constructor throws,
			// and data stays null.
			arry = new JSONArray(json.optString("product_list"));

			JSONObject temp = null;
			for (int i = 0; i < arry.length(); i++) {
				Product product = new Product();
				new ProductPrice();
				// getJSONObject throws when an element is not an object. One bad element therefore
				// aborts the whole list, not just that product.
				temp = arry.getJSONObject(i);
				// Takes the brand name from the first product that has a non-empty one. For
				// example, if product 0 has "" and product 1 has "X", the name becomes "X", and
				// later products are not read for it.
				if (TextUtils.isEmpty(getBrand_name())) {
					setBrand_name(temp.optString("brand_name"));
				}
				product.setId(temp.optString("product_id"));
				product.setProduct_name(temp.optString("product_name"));
				product.setBrand_id(temp.optString("brand_id"));
				product.setGender(temp.optString("gender"));
				product.setIs_advance(temp.optString("is_advance"));
				product.setIs_edit(temp.optString("is_edit"));
				product.setIs_hot(temp.optString("is_hot"));
				product.setIs_limited(temp.optString("is_limited"));
				product.setIs_new(temp.optString("is_new"));
				// The outlets flag is filled from the is_soon_sold_out key.
				product.setIs_outlets(temp.optString("is_soon_sold_out"));
				product.setMax_sort_id(temp.optString("max_sort_id"));
				product.setStatus(temp.optString("status"));

				// The picture URL comes from the default_images key.
				product.setPic_url(temp.optString("default_images"));
				product.setIs_yohood(temp.optString("is_yohood"));
				product.setSkn(temp.optString("product_skn"));
				product.setIs_discount(temp.optString("is_discount"));
				
				product.setMarket_price(temp.optString("market_price"));
				product.setSales_price(temp.optString("sales_price"));
				product.setVip1_price(temp.optString("vip1_price"));
				product.setVip2_price(temp.optString("vip2_price"));
				product.setVip3_price(temp.optString("vip3_price"));
				product.setVip_discount_type(temp
						.optString("vip_discount_type"));
				product.setVip_price(temp.optString("vip_price"));
				
				// Applied only when a recId is given. With the chained constructors, recId is null
				// unless the caller passes one.
				if(recId != null) {
					product.setRecId(recId);
				}
                product.setIs_global(temp.optString("is_global"));
                product.setStorage_num(temp.optString("storage_num"));
                product.setTbl_country_name(temp.optString("tbl_country_name"));
                product.setIs_shop_cart_add(temp.optString("is_shop_cart_add"));

				// 标签
				JSONArray jsonArray = temp.optJSONArray("tags");
				// labelTags is left unset when tags is missing or empty. Each tag is stored as its
				// string form, so a number 5 becomes "5".
				if(jsonArray != null && jsonArray.length()>0){
					List<String> labelData = new ArrayList<String>();
					for (int j = 0; j < jsonArray.length(); j++) {
						labelData.add(jsonArray.opt(j).toString());
					}
					product.setLabelTags(labelData);
				}
				datas.add(product);
			}
			// Runs only after every product parsed, so data is never a partial list.
			setData(datas);
			if (json.has("filter")) {
				// Only one of the two filter fields is set. optJSONArray and optJSONObject return
				// null on a type mismatch, so passing the wrong flag leaves the chosen field null.
				if (requestOnErrorJsonFormat) {
					setFilterData(json.optJSONArray("filter"));
				} else {
					setScreenData(json.optJSONObject("filter"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
