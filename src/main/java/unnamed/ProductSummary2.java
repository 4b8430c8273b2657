package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Product summary read from one JSON object; every field is a string, prices included.
 */
public class ProductSummary2 implements Serializable {
	 
	private static final long serialVersionUID = 1L;
	
	private String mSalePrice;
	private String mGoodsImages;
	private String mProductId;
	private String mProductName;
	private String mMarketPrice;
	private String mProductSkn;
	private String mLast_price;

	/**
	 * @return the mLast_price
	 */
	public String getmLast_price() {
		return mLast_price;
	}

	/**
	 * @param mLast_price the mLast_price to set
	 */
	public void setmLast_price(String mLast_price) {
		this.mLast_price = mLast_price;
	}

	/**
	 * @return the mSalePrice
	 */
	public String getmSalePrice() {
		return mSalePrice;
	}

	/**
	 * @param mSalePrice the mSalePrice to set
	 */
	public void setmSalePrice(String mSalePrice) {
		this.mSalePrice = mSalePrice;
	}

	/**
	 * @return the mGoodsImages
	 */
	public String getmGoodsImages() {
		return mGoodsImages;
	}

	/**
	 * @param mGoodsimgs the mGoodsImages to set
	 */
	public void setmGoodsImages(String mGoodsimgs) {
		this.mGoodsImages = mGoodsimgs;
	}

	/**
	 * @return the mProductId
	 */
	public String getmProductId() {
		return mProductId;
	}

	/**
	 * @param mProductId the mProductId to set
	 */
	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	/**
	 * @return the mProductName
	 */
	public String getmProductName() {
		return mProductName;
	}

	/**
	 * @param mProductName the mProductName to set
	 */
	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	/**
	 * @return the mMarketPrice
	 */
	public String getmMarketPrice() {
		return mMarketPrice;
	}

	/**
	 * @param mMarketPrice the mMarketPrice to set
	 */
	public void setmMarketPrice(String mMarketPrice) {
		this.mMarketPrice = mMarketPrice;
	}

	/**
	 * @return the mProductSkn
	 */
	public String getmProductSkn() {
		return mProductSkn;
	}

	/**
	 * @param mProductSkn the mProductSkn to set
	 */
	public void setmProductSkn(String mProductSkn) {
		this.mProductSkn = mProductSkn;
	}
	
	/**
	 * optString yields "" for each missing key, so no field is ever null after this constructor; a
	 * null json throws NullPointerException.
	 */
	public ProductSummary2(JSONObject json) {
		mSalePrice = json.optString("sale_price");
		mGoodsImages = json.optString("goods_images");
		mProductId = json.optString("product_id");
		mProductName = json.optString("product_name");
		mMarketPrice = json.optString("market_price");
		mProductSkn = json.optString("product_skn");
		// "last_price" is kept apart from sale and market price and is not formatted here.
		mLast_price = json.optString("last_price");
	}
	
}
