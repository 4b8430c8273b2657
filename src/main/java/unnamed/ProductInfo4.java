/*
 * Holds one product's prices, image, id, name and SKN as strings taken from a JSON object, in a
 * serializable form. The constructor copies each field once with optString, so a missing key gives
 * an empty string rather than null or an exception. The getters and setters then only read and
 * replace those stored values.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

public class ProductInfo4 implements Serializable
{
    /**
     * Fixed so that serialized instances can be read back while the field layout stays the same.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 销售价
     */
    private String mSalePrice;
    
    /**
     * 商品图片
     */
    private String mGoodsImages;
    
    /**
     * 商品ID
     */
    private String mProductId;
    
    /**
     * 商品名称
     */
    private String mProductName;
    
    /**
     * 市场价
     */
    private String mMarketPrice;
    
    /**
     * 商品SKN
     */
    private String mProductSkn;
    
    /**
     * Filled from last_price like the other fields; nothing in this class formats or checks it.
     */
    private String mLast_price;
    
    /**
     * optString also turns non-string JSON values into their string form, so a numeric sale_price
     * of 99 is stored as "99".
     */
    public ProductInfo4(JSONObject object)
    {
        mSalePrice = object.optString("sale_price");
        mGoodsImages = object.optString("goods_images");
        mProductId = object.optString("product_id");
        mProductName = object.optString("product_name");
        mMarketPrice = object.optString("market_price");
        mProductSkn = object.optString("product_skn");
        mLast_price = object.optString("last_price");
    }
    
    public String getmLast_price()
    {
        return mLast_price;
    }

    public void setmLast_price(String mLast_price)
    {
        this.mLast_price = mLast_price;
    }

    public String getmSalePrice()
    {
        return mSalePrice;
    }

    public void setmSalePrice(String mSalePrice)
    {
        this.mSalePrice = mSalePrice;
    }

    public String getmGoodsImages()
    {
        return mGoodsImages;
    }

    public void setmGoodsImages(String mGoodsImages)
    {
        this.mGoodsImages = mGoodsImages;
    }

    public String getmProductId()
    {
        return mProductId;
    }

    public void setmProductId(String mProductId)
    {
        this.mProductId = mProductId;
    }

    public String getmProductName()
    {
        return mProductName;
    }

    public void setmProductName(String mProductName)
    {
        this.mProductName = mProductName;
    }

    public String getmMarketPrice()
    {
        return mMarketPrice;
    }

    public void setmMarketPrice(String mMarketPrice)
    {
        this.mMarketPrice = mMarketPrice;
    }

    public String getmProductSkn()
    {
        return mProductSkn;
    }

    public void setmProductSkn(String mProductSkn)
    {
        this.mProductSkn = mProductSkn;
    }
}
