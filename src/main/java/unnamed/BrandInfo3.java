/*
 * Plain data holder for one brand's fields, with a getter and setter for each and no other logic.
 * Every field is a String except is_red_shop, which is an int.
 */
package unnamed;

public class BrandInfo3 {
	private String brand_alif;
	private String brand_domain;
	private String brand_ico;
	private String brand_keyword;
	private String hot_keyword;
	/**
	 * These flag-like fields hold text rather than booleans. An unset value reads back as null,
	 * not false.
	 */
	private String is_hot;
	private String is_show_new;
	private String brand_name;
	private String brand_name_cn;
	private String brand_name_en;
	/**
	 * The id and the type are also kept as text, so any numeric meaning is left to whoever reads
	 * them.
	 */
	private String id;
	private String type;
	private String shop_id;
	private String shop_template_type;
	/**
	 * This is the only primitive field. When never set it reads back as 0, while the String fields
	 * read back as null.
	 */
	private int is_red_shop;
	private String global_brand_id;
	/**
	 * The shelving time is stored as raw text; nothing here parses or checks it.
	 */
	private String shelves_brand_time;

	public String getGlobal_brand_id() {
		return global_brand_id;
	}

	public void setGlobal_brand_id(String global_brand_id) {
		this.global_brand_id = global_brand_id;
	}

	/**
	 * Returns 0 when the value was never set, because int fields default to 0.
	 */
	public int getIs_red_shop() {
		return is_red_shop;
	}

	public void setIs_red_shop(int is_red_shop) {
		this.is_red_shop = is_red_shop;
	}

	public String getBrand_alif() {
		return brand_alif;
	}

	public void setBrand_alif(String brand_alif) {
		this.brand_alif = brand_alif;
	}

	public String getBrand_domain() {
		return brand_domain;
	}

	public void setBrand_domain(String brand_domain) {
		this.brand_domain = brand_domain;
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

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_name_cn() {
		return brand_name_cn;
	}

	public void setBrand_name_cn(String brand_name_cn) {
		this.brand_name_cn = brand_name_cn;
	}

	public String getBrand_name_en() {
		return brand_name_en;
	}

	public void setBrand_name_en(String brand_name_en) {
		this.brand_name_en = brand_name_en;
	}

	public String getHot_keyword() {
		return hot_keyword;
	}

	public void setHot_keyword(String hot_keyword) {
		this.hot_keyword = hot_keyword;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}

	public String getIs_show_new() {
		return is_show_new;
	}

	public void setIs_show_new(String is_show_new) {
		this.is_show_new = is_show_new;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_template_type() {
		return shop_template_type;
	}

	public void setShop_template_type(String shop_template_type) {
		this.shop_template_type = shop_template_type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the stored text unchanged, or null if it was never set.
	 */
	public String getShelves_brand_time() {
		return shelves_brand_time;
	}

	public void setShelves_brand_time(String shelves_brand_time) {
		this.shelves_brand_time = shelves_brand_time;
	}
}
