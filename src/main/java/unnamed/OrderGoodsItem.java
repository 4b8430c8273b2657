/*
 * Plain mutable holder for one order line with five fields and no logic; unlike
 * ShoppingCart3.CartGoods, it keeps the SKU and the buy count as int rather than String.
 */
package unnamed;

public class OrderGoodsItem {
    /**
     * Both int fields default to 0 until set, since an int cannot be null.
     */
    private int product_sku;
    private String selected;
    private int buy_number;
    private String goods_type;
    private String promotion_id;
    
	public int getProduct_sku() {
		return product_sku;
	}
	public void setProduct_sku(int product_sku) {
		this.product_sku = product_sku;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public int getBuy_number() {
		return buy_number;
	}
	public void setBuy_number(int buy_number) {
		this.buy_number = buy_number;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getPromotion_id() {
		return promotion_id;
	}
	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}
    
}
