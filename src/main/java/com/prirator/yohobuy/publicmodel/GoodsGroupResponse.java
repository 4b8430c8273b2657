/*
 * Holds a grouped-goods result: a response object that inherits its common fields from ApiResult
 * and carries a list of ProductGroup entries. Each ProductGroup ties together an optional
 * BundleInfo, a list of ProductEntry items, a parent code and a ShareInfo, all as plain
 * getter/setter holders. No method validates, copies or derives anything, so whatever is set is
 * returned unchanged. The nested types are non-static inner classes, so every instance keeps a
 * hidden link to the GoodsGroupResponse that created it and can only be built through one.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiResult;

public class GoodsGroupResponse extends ApiResult {
	/**
	 * Null until setData is called. getData returns this same list reference, so changes a caller
	 * makes to it are visible through this response.
	 */
	private List<ProductGroup> data;


	public List<ProductGroup> getData() {
		return data;
	}

	public void setData(List<ProductGroup> d) {
		data = d;
	}

	/**
	 * Being non-static, it is built as response.new ProductGroup(). Its constructor takes the
	 * enclosing GoodsGroupResponse as a hidden parameter, so no true no-argument constructor
	 * exists for reflective creation.
	 */
	public class ProductGroup implements Serializable {
		private BundleInfo bundleInfo;
		/**
		 * Stored and returned by reference with no copy, and null until set. Entries are
		 * ProductEntry objects tied to the same outer response type.
		 */
		private List<ProductEntry> productList;
		private String parentSkn;
		private ShareInfo shareInfo;
		
		public ShareInfo getShareInfo() {
			return shareInfo;
		}
		
		public void setShareInfo(ShareInfo shareInfo) {
			this.shareInfo = shareInfo;
		}
		
		public void setParentSkn(String parentSkn)
		{
			this.parentSkn = parentSkn;
		}
		
		public String getParentSkn()
		{
			return this.parentSkn;
		}
		
		public BundleInfo getBundleInfo() {
			return bundleInfo;
		}

		public void setBundleInfo(BundleInfo bundleInfo) {
			this.bundleInfo = bundleInfo;
		}

		public List<ProductEntry> getProductList() {
			return productList;
		}

		public void setProductList(List<ProductEntry> productList) {
			this.productList = productList;
		}

	}
	
	
	/**
	 * Holds only String fields, each null until its setter is called. It is linked to a group only
	 * by being held in that ProductGroup's shareInfo field.
	 */
	public class ShareInfo implements  Serializable{
		private String productSkn;
		private String title;
		private String subTitle;
		private String imgUrl;
		private String url;
		public String getImgUrl() {
			return imgUrl;
		}
		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
		public String getProductSkn() {
			return productSkn;
		}
		public void setProductSkn(String productSkn) {
			this.productSkn = productSkn;
		}
		public String getSubTitle() {
			return subTitle;
		}
		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * Every price, discount and count here is kept as a String, so no parsing or rounding happens
	 * in this class. A caller needing arithmetic must convert the text itself and handle null or
	 * non-numeric values.
	 */
	public class BundleInfo implements Serializable {
		/**
		 * Returned by reference like the other lists. It is separate from
		 * ProductGroup.productList, and nothing here keeps the two consistent.
		 */
		private List<String> productSkns;
		/**
		 * id and bundleId are separate fields with separate accessors, so setting one leaves the
		 * other unchanged.
		 */
		private String id;

		
		private String discount;
		private String discountType;
		private String bundleName;
		private String tabName;
		private String salesPrice;
		private String subPrice;
		private String promotionPhrase;
		private String bundleCount;
		private String bundleId;
		private String discountPrice;
		
		public String getBundleName() {
			return bundleName;
		}
		public void setBundleName(String bundleName) {
			this.bundleName = bundleName;
		}
		public String getTabName() {
			return tabName;
		}
		public void setTabName(String tabName) {
			this.tabName = tabName;
		}
		
		public String getSubPrice() {
			return subPrice;
		}
		public void setSubPrice(String subPrice) {
			this.subPrice = subPrice;
		}
		public String getPromotionPhrase() {
			return promotionPhrase;
		}
		public void setPromotionPhrase(String promotionPhrase) {
			this.promotionPhrase = promotionPhrase;
		}
		public String getBundleCount() {
			return bundleCount;
		}
		public void setBundleCount(String bundleCount) {
			this.bundleCount = bundleCount;
		}
		public String getBundleId() {
			return bundleId;
		}
		public void setBundleId(String bundleId) {
			this.bundleId = bundleId;
		}
		public String getDiscount() {
			return discount;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		public String getDiscountPrice() {
			return discountPrice;
		}
		public void setDiscountPrice(String discountPrice) {
			this.discountPrice = discountPrice;
		}
		public String getDiscountType() {
			return discountType;
		}
		public void setDiscountType(String discountType) {
			this.discountType = discountType;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public List<String> getProductSkns() {
			return productSkns;
		}
		public void setProductSkns(List<String> productSkns) {
			this.productSkns = productSkns;
		}
		public String getSalesPrice() {
			return salesPrice;
		}
		public void setSalesPrice(String salesPrice) {
			this.salesPrice = salesPrice;
		}
		
		
	
	}
	/**
	 * Mixes private fields with package-private track fields (trackSize, trackSkc, trackLeft,
	 * trackId, trackSkn, trackSku). Any class in this package can read or write these directly,
	 * bypassing the accessors.
	 */
	public class ProductEntry implements Serializable {
		private String product_id;
		private String product_skn;
		private String product_name;
		/**
		 * Being an int, it reads 0 rather than null when never set, unlike the String track
		 * fields.
		 */
		int trackSize;
		private String default_images;
		private String is_discount ;//是否是YOHO!折扣
		/**
		 * A primitive boolean that starts as false. Its accessors are named isLimitBuy and
		 * setIsLimitBuy.
		 */
		private boolean isLimitBuy;
		private String is_advance;
		private String sales_price;
		String trackSkc;
		private String color_image;
		private String color;
		private String size;
		private String sku;
		String trackLeft;
		String trackId;
		String trackSkn;
		String trackSku;
		/**
		 * The element type is Object, so nothing here fixes what each entry holds. Callers must
		 * check the runtime type before casting.
		 */
		private List<Object> goods_list;

		
		
		public String getProduct_id() {
			return product_id;
		}
		public void setProduct_id(String product_id) {
			this.product_id = product_id;
		}
		public String getProduct_skn() {
			return product_skn;
		}
		public void setProduct_skn(String product_skn) {
			this.product_skn = product_skn;
		}
		public String getProduct_name() {
			return product_name;
		}
		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}
		public String getDefault_images() {
			return default_images;
		}
		public void setDefault_images(String default_images) {
			this.default_images = default_images;
		}
		public String getIs_discount() {
			return is_discount;
		}
		public void setIs_discount(String is_discount) {
			this.is_discount = is_discount;
		}
		public boolean isLimitBuy() {
			return isLimitBuy;
		}
		public void setIsLimitBuy(boolean isLimitBuy) {
			this.isLimitBuy = isLimitBuy;
		}
		public String getIs_advance() {
			return is_advance;
		}
		public void setIs_advance(String is_advance) {
			this.is_advance = is_advance;
		}
		public String getSales_price() {
			return sales_price;
		}
		public void setSales_price(String sales_price) {
			this.sales_price = sales_price;
		}
		public String getColor_image() {
			return color_image;
		}
		public void setColor_image(String color_image) {
			this.color_image = color_image;
		}
		public String getColor() {
			return color;
		}
		public void setColor(String color) {
			this.color = color;
		}
		public String getSize() {
			return size;
		}
		public void setSize(String size) {
			this.size = size;
		}
		public String getSku() {
			return sku;
		}
		public void setSku(String sku) {
			this.sku = sku;
		}
		public List<Object> getGoods_list() {
			return goods_list;
		}
		public void setGoods_list(List<Object> goods_list) {
			this.goods_list = goods_list;
		}
		
		public String getTrackSkc() {
		return trackSkc;
	}
		public void setTrackSkc(String trackSkc) {
			this.trackSkc = trackSkc;
		}
		public int getTrackSize() {
			return trackSize;
		}
		public void setTrackSize(int trackSize) {
			this.trackSize = trackSize;
		}
		public String getTrackLeft() {
			return trackLeft;
		}
		public void setTrackLeft(String trackLeft) {
			this.trackLeft = trackLeft;
		}
		public String getTrackId() {
			return trackId;
		}
		public void setTrackId(String trackId) {
			this.trackId = trackId;
		}
		public String getTrackSkn() {
			return trackSkn;
		}
		public void setTrackSkn(String trackSkn) {
			this.trackSkn = trackSkn;
		}
		public String getTrackSku() {
			return trackSku;
		}
		public void setTrackSku(String trackSku) {
			this.trackSku = trackSku;
		}

	}
}
