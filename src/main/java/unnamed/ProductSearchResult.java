/*
 * Builds one page of search results from a JSON response. The three-argument constructor reads
 * paging fields, keyword suggestions, the brand and shop blocks, then the product_list array, into
 * which recommended shops are spliced at their insert_index. The shorter constructors delegate to
 * it with a null recId and isAndroid false. The filter block is stored as a JSONArray when
 * isAndroid is true and as a JSONObject otherwise, so each caller must read the matching getter.
 * The no-argument constructor leaves everything unset except the empty shop list, for filling
 * through the setters.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.Product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSearchResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Raw text of the total key; optString gives an empty string when the key is absent.
	 */
	private String total;// 总数量
	/**
	 * After parsing this mixes Product and BrandShopInfo items, so readers must check each
	 * element's type before casting.
	 */
	private List data;// 商品数据
	/**
	 * optInt gives 0 when the key is missing or cannot be read as a number.
	 */
	private int page;// 当前页
	private int totalPageNum;// 总页数

	private BrandGoodsList.AdBrand searchAdBrand;// 广告品牌
	private BrandGoodsList.BrandBrief tblBrand;

	private String brand_name;// 品牌名称
	/**
	 * Created up front because the parsing constructor appends shop entries straight into it.
	 */
	private List<BrandGoodsList.ShopInfo> shop = new ArrayList<BrandGoodsList.ShopInfo>();

	private JSONObject screenData; // 筛选条件
	private JSONArray filterData; // 筛选条件数组
	private String isDefaultParameter;// 是否是默认查询参数
	private String isChangedQuery;// 是否是推荐查询参数
	/**
	 * Stays null unless the response holds a non-empty terms_suggestion array.
	 */
	private List<String> searchSuggestionList;// 搜索关键词联想

	public ProductSearchResult() {
	}

	public BrandGoodsList.AdBrand getSearchAdBrand() {
		return searchAdBrand;
	}

	public void setSearchAdBrand(BrandGoodsList.AdBrand searchAdBrand) {
		this.searchAdBrand = searchAdBrand;
	}

	public List<BrandGoodsList.ShopInfo> getShop() {
		return shop;
	}

	public void setShop(List<BrandGoodsList.ShopInfo> shop) {
		this.shop = shop;
	}

	public BrandGoodsList.BrandBrief getTblBrand() {
		return tblBrand;
	}

	public void setTblBrand(BrandGoodsList.BrandBrief tblBrand) {
		this.tblBrand = tblBrand;
	}

	/**
	 * @return 商品总数量
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            设置商品总数量
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	public int getTotalPageNum() {
		return totalPageNum;
	}

	public void setTotalPageNum(int totalPageNum) {
		this.totalPageNum = totalPageNum;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	/**
	 * @return 当前页
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @param page
	 *            设置当前页
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @return 商品数据
	 */
	public List getData() {
		return data;
	}

	/**
	 * @param data
	 *            设置商品数据
	 */
	public void setData(List data) {
		this.data = data;
	}

	/**
	 * @return 筛选数据
	 */
	public JSONObject getScreenData() {
		return screenData;
	}

	/**
	 * 设置筛选数据
	 * 
	 * @param filter
	 */
	public void setScreenData(JSONObject filter) {
		this.screenData = filter;
	}

	public JSONArray getFilterData() {
		return filterData;
	}

	public void setFilterData(JSONArray object) {
		this.filterData = object;
	}

	/**
	 * Passes a null recId, so no product gets a recId, and any filter is read as a JSONObject into
	 * screenData.
	 */
	public ProductSearchResult(JSONObject json) {
		this(json, null);
	}

	/**
	 * 设置默认的查询参数/ 不做修改的 yes否则为no
	 */
	public void setIsDefaultParameter(String isDefaultParameter) {
		this.isDefaultParameter = isDefaultParameter;
	}

	/**
	 * 设置查询过的参数表示是推荐的 yes否则为no
	 */
	public void setIsChangedQuery(String isChangedQuery) {
		this.isChangedQuery = isChangedQuery;
	}

	/**
	 * 获取默认查询参数 yes否则为no
	 */
	public String getIsDefaultParameter() {
		return isDefaultParameter;
	}

	/**
	 * 获取是否是推荐查询的 yes否则为no
	 */
	public String getIsChangedQuery() {
		return isChangedQuery;
	}

	/**
	 * 设置搜索关键词联想
	 */
	public void setSearchSuggestionList(List<String> searchSuggestionList){
		this.searchSuggestionList = searchSuggestionList;
	}
	
	/**
	 * 获取搜索关键词联想
	 */
	public List<String> getSearchSuggestionList(){
		return this.searchSuggestionList;
	}
	

	/**
	 * Defaults isAndroid to false, so any filter value goes to screenData rather than filterData.
	 */
	public ProductSearchResult(JSONObject json, String recId) {
		this(json, recId, false);
	}

	public ProductSearchResult(JSONObject object, String recId, boolean isAndroid) {
		// Scalar fields use the opt getters, so a missing key yields an empty string or 0 instead
		// of throwing.
		setTotal(object.optString("total"));
		setPage(object.optInt("page"));
		setTotalPageNum(object.optInt("page_total"));
		// Fetched here but turned into searchAdBrand only after the suggestions; a missing or
		// non-object brand key leaves searchAdBrand null.
		JSONObject _tmpBrandObj = object.optJSONObject("brand");
		setIsDefaultParameter(object.optString("isDefaultParameter"));
		setIsChangedQuery(object.optString("isChangedQuery"));
		JSONObject suggestionJsonObj = object.optJSONObject("suggestion");
		if(suggestionJsonObj!=null){
			JSONArray suggestionArray = suggestionJsonObj.optJSONArray("terms_suggestion");			
			// An empty suggestion array is treated like none, so the list stays null rather than
			// empty.
			if(suggestionArray!=null && suggestionArray.length()>0){				
				List<String> sgstList = new ArrayList<String>();
				for(int i=0;i<suggestionArray.length();i++){
					// toString turns non-string entries into text, e.g. a number 5 becomes "5".
					String each_suggestion = suggestionArray.opt(i).toString();
					sgstList.add(each_suggestion);
				}
				setSearchSuggestionList(sgstList);
			}
		}

		if (_tmpBrandObj != null) {
			BrandGoodsList.AdBrand brand = new BrandGoodsList.AdBrand();
			brand.setBrand_banner(_tmpBrandObj.optString("brand_banner"));
			brand.setBrand_domian(_tmpBrandObj.optString("brand_domian"));
			brand.setBrand_ico(_tmpBrandObj.optString("brand_ico"));
			brand.setBrand_name(_tmpBrandObj.optString("brand_name"));
			brand.setId(_tmpBrandObj.optString("id"));
			setSearchAdBrand(brand);
		}
		// Entries are appended in array order to the shop list created at field initialization; a
		// missing shopList leaves it empty.
		JSONArray shopArrary = object.optJSONArray("shopList");
		if (shopArrary != null) {
			for (int i = 0; i < shopArrary.length(); i++) {
				JSONObject shop = shopArrary.optJSONObject(i);
				BrandGoodsList.ShopInfo info = new BrandGoodsList.ShopInfo();
				info.setShop_domain(shop.optString("shop_domain"));
				info.setShop_logo(shop.optString("shop_logo"));
				info.setShop_name(shop.optString("shop_name"));
				info.setShops_id(shop.optString("shops_id"));
				info.setShops_type(shop.optString("shops_type"));
				info.setShop_template_type(shop.optString("shop_template_type"));
				// Read as an int, unlike the other shop fields, so a missing value becomes 0.
				info.setIs_red_shop(shop.optInt("is_red_shop"));
				info.setShop_id(shop.optString("shop_id"));
				info.setBrand_ico(shop.optString("brand_ico"));
				info.setBrand_name(shop.optString("brand_name"));
				info.setId(shop.optString("id"));
				info.setIs_global(shop.optString("is_global"));
				info.setShop_type(shop.optString("shop_type"));
				info.setGlobal_brand_id(shop.optString("global_brand_id"));
				this.shop.add(info);
			}
		}

		// Built only when the key holds an object; brand_id is read as an int with 0 as the
		// fallback.
		JSONObject brandObject = object.optJSONObject("tblBrand");
		if (brandObject != null) {
			tblBrand = new BrandGoodsList.BrandBrief();
			tblBrand.setBrand_name(brandObject.optString("brand_name"));
			tblBrand.setBrand_id(brandObject.optInt("brand_id"));
			tblBrand.setBrand_logo(brandObject.optString("brand_logo"));
		}
		// Everything below shares one try block: getJSONArray throws when product_list is missing,
		// which skips products, recommended shops and filter and leaves data null, while the
		// fields set above stay filled.
		try {
			List products = new ArrayList();
			JSONArray array = object.getJSONArray("product_list");
			for (int i = 0; i < array.length(); i++) {
				Product product = new Product();
				JSONObject o = array.getJSONObject(i);
				// The result's brand_name comes from the first product with a non-empty
				// brand_name, since later products only fill it while it is still null or empty.
				if (TextUtils.isEmpty(getBrand_name())) {
					setBrand_name(o.optString("brand_name"));
				}
				product.setIs_shop_cart_add(o.optString("is_shop_cart_add"));
				product.setId(o.optString("product_id"));
				product.setProduct_name(o.optString("product_name"));
				product.setBrand_id(o.optString("brand_id"));
				product.setGender(o.optString("gender"));
				product.setIs_advance(o.optString("is_advance"));
				product.setIs_edit(o.optString("is_edit"));
				product.setIs_hot(o.optString("is_hot"));
				product.setIs_limited(o.optString("is_limited"));
				product.setIs_new(o.optString("is_new"));
				product.setIs_outlets(o.optString("is_soon_sold_out"));
				product.setMax_sort_id(o.optString("max_sort_id"));
				product.setStatus(o.optString("status"));
				product.setPic_url(o.optString("default_images"));
				product.setIs_yohood(o.optString("is_yohood"));
				product.setSkn(o.optString("product_skn"));
				product.setIs_discount(o.optString("is_discount"));
				product.setMarket_price(o.optString("market_price"));
				product.setSales_price(o.optString("sales_price"));
				product.setVip_discount_type(o.optString("vip_discount_type"));
				product.setVip_price(o.optString("vip_price"));
				// recId is copied onto each product only when given; otherwise setRecId is not
				// called.
				if (recId != null) {
					product.setRecId(recId);
				}
				product.setIs_global(o.optString("is_global"));
				product.setStorage_num(o.optString("storage_num"));
				product.setTbl_country_name(o.optString("tbl_country_name"));
				// setLabelTags is called only for a non-empty array, so missing or empty tags
				// leave it uncalled.
				JSONArray shopProductTagArray = o.optJSONArray("tags");
				if(shopProductTagArray!=null){
					if(shopProductTagArray.length()>0){
						List<String> tags = new ArrayList<String>();
						for(int count=0;count<shopProductTagArray.length();count++){
							String tag = shopProductTagArray.opt(count).toString();
							tags.add(tag);
						}
						product.setLabelTags(tags);
					}
				}
				products.add(product);
			}
			//处理推荐店铺
			if(!object.isNull("rec_shop_list")){
				JSONArray shopArray = object.getJSONArray("rec_shop_list");
				if(shopArray!=null){					
					for(int j=0; j<shopArray.length(); j++){						
						JSONObject o = shopArray.getJSONObject(j);						
						BrandShopInfo bsInfo = new BrandShopInfo();						
						bsInfo.setShow_type(o.optString("show_type"));
						// Only entries whose show_type is exactly the string "1" become list
						// items; all others are read and dropped.
						if("1".equals(bsInfo.getShow_type())){
							bsInfo.setShops_type(o.optString("shops_type"));
							bsInfo.setShop_template_type(o.optString("shop_template_type"));
							bsInfo.setFavorite_num(o.optString("favorite_num"));
							bsInfo.setShop_domain(o.optString("shop_domain"));
							bsInfo.setNew_product_num(o.optString("new_product_num"));
							bsInfo.setShop_logo(o.optString("shop_logo"));
							bsInfo.setMult_brand_shop_type(o.optString("mult_brand_shop_type"));
							bsInfo.setShops_id(o.optString("shops_id"));
							bsInfo.setShop_name(o.optString("shop_name"));
							bsInfo.setIs_red_shop(o.optInt("is_red_shop"));
							List<Product> productList =  new ArrayList<Product>();
							// A shop without product_list still gets an empty product list rather
							// than null.
							if(o.has("product_list")){
								JSONArray produitArray = o.optJSONArray("product_list");
								if(produitArray!=null){
									for(int k=0;k<produitArray.length();k++){
										JSONObject productJsonObject = produitArray.optJSONObject(k);
										Product productObject = new Product();
										productObject.setId(productJsonObject.optString("product_id"));
										productObject.setProduct_name(productJsonObject.optString("product_name"));
										productObject.setBrand_id(productJsonObject.optString("brand_id"));
										productObject.setGender(productJsonObject.optString("gender"));
										productObject.setIs_advance(productJsonObject.optString("is_advance"));
										productObject.setIs_edit(productJsonObject.optString("is_edit"));
										productObject.setIs_hot(productJsonObject.optString("is_hot"));
										productObject.setIs_limited(productJsonObject.optString("is_limited"));
										productObject.setIs_new(productJsonObject.optString("is_new"));
										productObject.setIs_outlets(productJsonObject.optString("is_soon_sold_out"));
										productObject.setMax_sort_id(productJsonObject.optString("max_sort_id"));
										productObject.setStatus(productJsonObject.optString("status"));
										productObject.setPic_url(productJsonObject.optString("default_images"));
										productObject.setIs_yohood(productJsonObject.optString("is_yohood"));
										productObject.setIs_discount(productJsonObject.optString("is_discount"));
										productObject.setMarket_price(productJsonObject.optString("market_price"));
										productObject.setSales_price(productJsonObject.optString("sales_price"));
										productObject.setVip_discount_type(productJsonObject.optString("vip_discount_type"));
										productObject.setVip_price(productJsonObject.optString("vip_price"));
										if (recId != null) {
											productObject.setRecId(recId);
										}
										productObject.setIs_global(productJsonObject.optString("is_global"));										
										productObject.setStorage_num(productJsonObject.optString("storage_num"));
										productObject.setTbl_country_name(productJsonObject.optString("tbl_country_name"));
										JSONArray shopProductTagArray = productJsonObject.optJSONArray("tags");
										if(shopProductTagArray!=null){
											if(shopProductTagArray.length()>0){
												List<String> tags = new ArrayList<String>();
												for(int count=0;count<shopProductTagArray.length();count++){
													// Uses get instead of opt; for indexes inside the
													// loop bounds both return the same element.
													String tag = shopProductTagArray.get(count).toString();
													tags.add(tag);
												}
												productObject.setLabelTags(tags);
											}
										}
										productList.add(productObject);
									}
								}
							}
							bsInfo.setProduct_list(productList);
							// insert_index places the shop inside the product list; out-of-range
							// values append it at the end. Example: with 20 items, insert_index 4
							// puts the shop at position 4 and shifts the rest; 25 appends it as
							// item 21. A missing key reads as 0, which puts the shop first when
							// items exist. Shops inserted earlier count toward the size and shift
							// later positions.
							int index  = o.optInt("insert_index");
							if(index>=0&&index<products.size()){
								products.add(index, bsInfo);
							}else{
								products.add(bsInfo);
							}
							
						}						
					}
				}
			}
			// data is set only after shops are merged, so a failure in either loop leaves data
			// null.
			setData(products);
			// has is true even for a JSON null filter; the opt getters then return null, as they
			// do when the value's type does not match the chosen branch.
			if (object.has("filter")) {
				if (isAndroid) {
					setFilterData(object.optJSONArray("filter"));
				} else {
					setScreenData(object.optJSONObject("filter"));
				}
			}
		} catch (Exception e) {
			// Errors inside the try are only printed and not rethrown, so callers must check
			// getData for null.
			e.printStackTrace();
		}
	}
}
