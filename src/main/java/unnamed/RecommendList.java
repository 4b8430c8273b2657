/*
 * Parses a recommendation response into sections, each with a type, a title entry and an optional
 * product list, and numbers titles and products with running positions. The constructor walks the
 * "data" array and builds each section's TitleRecommend, then calls parseProductList, which fills
 * ProductInfo2 objects and uses parseTags for their tag strings. Any exception ends parsing
 * silently and keeps the sections already added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendList extends ApiResult{
	/**
	 * Package-visible; empty when the json has no data array or fails to parse before the first
	 * section.
	 */
	List<RecommendSection> recommondLists = new ArrayList<RecommendSection>();
	
	public List<RecommendSection> getRecommondLists() {
		return recommondLists;
	}

	public void setRecommondLists(List<RecommendSection> recommondLists) {
		this.recommondLists = recommondLists;
	}

	/**
	 * Section i gets title position i*5+1, which is also the base passed for its products; for i=2
	 * the title is 11 and its products start at 12.
	 */
	public RecommendList(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonItems = jsonObject.getJSONArray("data");
			for (int i = 0; i < jsonItems.length(); i++) {
				JSONObject datajson = jsonItems.getJSONObject(i);
				RecommendSection recommendSection = new RecommendSection();
				// The type must be set before setTitleRecommod, which copies the current type into
				// the title entry.
				recommendSection.setType(datajson.optString("type"));
				TitleRecommend titleRecommend = new TitleRecommend(datajson.optJSONObject("titleProduct"),datajson.optString("title"),datajson.optString("type"));
				titleRecommend.setPosition(((i*5)+1));
				recommendSection.setTitleRecommod(titleRecommend);
				// Without a product_list array the section's goodsList stays null, not empty.
				if(datajson.optJSONArray("product_list")!=null){
					recommendSection.setGoodsList(parseProductList(datajson,(i*5)+1));
				}
				recommondLists.add(recommendSection);
			}
		} catch (Exception e) {
		}
	}
	
		/**
		 * Re-parses the product_list value from its string form. Product j gets position i+j+1, so
		 * with base 11 the first three are 12, 13 and 14. A bad element ends the loop and keeps
		 * the products already added.
		 */
		private List<ProductInfo2> parseProductList(JSONObject array,int i){
			List<ProductInfo2> productList=new ArrayList<ProductInfo2>();
			try {
				JSONArray jsonItems = new JSONArray(array.optString("product_list"));
				for (int j = 0; j < jsonItems.length(); j++) {
					JSONObject datajson = jsonItems.getJSONObject(j);
					ProductInfo2 productInfo2 =new ProductInfo2();
					productInfo2.setGoodPosition(j+1+i);
					// product_skn feeds both the numeric product id and, further down, the string
					// skn field; optInt gives 0 when the value is absent or not numeric.
					productInfo2.setProduct_id(datajson.optInt("product_skn"));
					productInfo2.setProduct_name(datajson.optString("product_name"));
					productInfo2.setIs_plane(datajson.optString("is_plane"));
					productInfo2.setIs_global(datajson.optString("is_global"));
					productInfo2.setBrand_name(datajson.optString("brand_name"));
					productInfo2.setBrand_id(datajson.optInt("brand_id"));
					productInfo2.setGender(datajson.optInt("gender"));
					productInfo2.setCountry_name(datajson.optString("country_name"));
					productInfo2.setProduct_skn(datajson.optString("product_skn"));
					productInfo2.setIs_advance(datajson.optString("is_advance"));
					productInfo2.setMarket_price(datajson.optString("market_price"));
					productInfo2.setVip_discount_type(datajson.optInt("vip_discount_type"));
					productInfo2.setIs_limited(datajson.optString("is_limited"));
					productInfo2.setIs_stock(datajson.optString("is_stock"));
					productInfo2.setTags(parseTags(datajson));
					productInfo2.setSales_price(datajson.optString("sales_price"));
					productInfo2.setFinal_pric(datajson.optString("final_price"));
					productInfo2.setFormart_final_price(datajson.optString("formart_final_price"));
					productInfo2.setFormart_orign_price(datajson.optString("formart_orign_price"));
					productInfo2.setIs_soon_sold_out(datajson.optString("is_soon_sold_out"));
					productInfo2.setIs_discount(datajson.optString("is_discount"));
					productInfo2.setIs_new(datajson.optString("is_new"));
					productInfo2.setDefault_images(datajson.optString("default_images"));
					productInfo2.setIs_yohood(datajson.optString("is_yohood"));
					productInfo2.setIs_shop_cart_add(datajson.optString("is_shop_cart_add"));
					productList.add(productInfo2);
				}
			} catch (Exception e) {
				
			}
			return productList;
			
		}
		
		
		/**
		 * Converts every element of tags to its string form; a missing or empty array yields an
		 * empty list, never null.
		 */
		private List<String> parseTags(JSONObject datajson){
			JSONArray jsonArray = datajson.optJSONArray("tags");
			List<String> tagLists = new ArrayList<String>();
			if(jsonArray!=null&&jsonArray.length()>0){
				for(int i=0;i<jsonArray.length();i++){
					tagLists.add(jsonArray.opt(i).toString());
				}
			}
			return tagLists;
		}
	
	
	public static class RecommendSection{
		private String type;
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		TitleRecommend titleRecommod;	
		List<ProductInfo2> goodsList;
		public TitleRecommend getTitleRecommod() {
			return titleRecommod;
		}
		public void setTitleRecommod(TitleRecommend titleRecommod) {
			this.titleRecommod = titleRecommod;
			// Fails with a NullPointerException when given null, and copies whatever type is set
			// at the time of the call.
			this.titleRecommod.setRecommondType(type);
		}
		public List<ProductInfo2> getGoodsList() {
			return goodsList;
		}
		public void setGoodsList(List<ProductInfo2> goodsList) {
			this.goodsList = goodsList;
		}
		
	}
	
	
}
