/*
 * Carries one product's detail record as bound from JSON. @JSONField pins the key names for ids,
 * names, prices, promotions, stock, VIP prices, tags, the product url and the goods list, while
 * the remaining fields carry no annotation. Most prices exist twice, as float values and as
 * preformatted strings, and nearly all flags stay raw strings. The only flag turned into a boolean
 * on read is is_deposit_advance. All state is plain fields with getters and setters, some
 * overloaded or duplicated for different argument types.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProductDetailInfo {
	private static final long serialVersionUID = -1597127116631042588L;
	/*商品详情*/ 
	@JSONField(name="product_id")
	private String product_id;
	/**
	 * The annotated key matches the field name, so renaming this field or its accessors does not
	 * change which JSON key fills it.
	 */
	@JSONField(name="product_skn")
	private String product_skn;
	@JSONField(name="product_name")
	private String product_name;
	/** 商品分类 */
	private List<CategoryInfo> category_info;
	/** 判断是否被收藏商品 */
	private String is_collect;
	/** 市场价 */
	@JSONField(name="market_price")
	private float market_price;
	/**
	 * format_market_price is the text counterpart of market_price, and format_sales_price that of
	 * sales_price. Each pair is set independently, so nothing here keeps the text and the number
	 * in step.
	 */
	@JSONField(name="format_market_price")
	private String format_market_price;
	/** 销售价 */
	@JSONField(name="sales_price")
	private float sales_price;
	@JSONField(name="format_sales_price")
	private String format_sales_price;
	private String attribute;

	/** 商品预计到货时间 */
	private String expect_arrival_time;
	/** 商品来源 */
	private String product_source;
	/**
	 * is_global, is_plane and is_outlets are kept as raw strings; no accessor here turns them into
	 * booleans.
	 */
	private String is_global;
	private String is_plane;
	@JSONField(name="is_outlets")
	private String is_outlets;
	/** 促销信息 */
	@JSONField(name="promotion")
	private List<Promotion> promotion;
	private String market_img;
	private String sales_img;
	/** 促销短语 */
	private String sales_phrase;
	private CommentConsult info;
	/** 商品库存*/
	@JSONField(name="storage_sum")
	private int storage_sum;
	/**
	 * final_price and the two "formart" strings have no numeric counterpart in this class and are
	 * passed through unchanged.
	 */
	private String final_price;
	private String formart_final_price;
	private String formart_orign_price;
	private String is_advance;
	private String is_secKill;
	private String  isInstalment;
	private String  instalmentId;
	private BrandInfo brand_info;
	/**
	 * is_stock and is_replenishment are raw strings, read and written without interpretation.
	 */
	private String is_stock;
	/*是否可以补货商品*/
	private String is_replenishment;

	@JSONField(name="student_price")
	private String student_price;
	private String country_name;
	private String limitProductCode;
	private String limitProductSku;
	/**
	 * Primitive boolean, so it is false until one of its two setters is called.
	 */
	private boolean isLimitBuy;

	@JSONField(name="tags")
	private List<String> tags;

	/*定金预售标识*/
	private String is_deposit_advance;

	public String getFormart_final_price() {
		return formart_final_price;
	}

	public void setFormart_final_price(String formart_final_price) {
		this.formart_final_price = formart_final_price;
	}

	public String getFormart_orign_price() {
		return formart_orign_price;
	}

	public void setFormart_orign_price(String formart_orign_price) {
		this.formart_orign_price = formart_orign_price;
	}

	public String getIsInstalment() {
		return isInstalment;
	}

	public void setIsInstalment(String isInstalment) {
		this.isInstalment = isInstalment;
	}

	public String getInstalmentId() {
		return instalmentId;
	}

	public void setInstalmentId(String instalmentId) {
		this.instalmentId = instalmentId;
	}

	public String getFinal_price() {
		return final_price;
	}

	public void setFinal_price(String final_price) {
		this.final_price = final_price;
	}

	public String getStudent_price() {
		return student_price;
	}

	public void setStudent_price(String student_price) {
		this.student_price = student_price;
	}

	/**
	 * Primitive int, so it reads 0 until set, as does showStatus.
	 */
	private int saleStatus;
	
	private String customer_service;
	
	/**
	 * 界面显示状态
	 */
	private int showStatus;
	
	/**
	 * One list of VipPrice entries, stored and returned as the same reference.
	 */
	@JSONField(name="vip")
	private List<VipPrice> vip;

	private String yohoCoinNum;

	@JSONField(name="studentCoinNum")
	private String studentCoinNum;

	@JSONField(name="product_url")
	private String product_url;

	/** 商品列表 */
	@JSONField(name="goods_list")
    private List<Good> goods_list;

	private String is_yohood;
	private String vip_price;


	public String getAttribute() {
		return attribute;
	}
	public BrandInfo getBrand_info() {
		return brand_info;
	}
	public List<CategoryInfo> getCategory_info() {
		return category_info;
	}
	public String getCountry_name() {
		return country_name;
	}
	public String getCustomer_service() {
		return customer_service;
	}
	public String getExpect_arrival_time() {
		return expect_arrival_time;
	}
	public String getIs_collect() {
		return is_collect;
	}
	public String getIs_global() {
		return is_global;
	}
	/**
	 * Reads is_limited, which is declared further down; field order in a Java class does not
	 * affect access.
	 */
	public String getIs_limited() {
		return is_limited;
	}
	public String getIs_plane() {
		return is_plane;
	}
	public String getIs_stock() {
		return is_stock;
	}
	public String getLimitProductCode() {
		return limitProductCode;
	}
	public String getLimitProductSku() {
		return limitProductSku;
	}
	public String getMarket_img() {
		return market_img;
	}
	public float getMarket_price() {
		return market_price;
	}
	
	public String getProduct_id() {
		return product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public String getProduct_skn() {
		return product_skn;
	}
	public String getProduct_source() {
		return product_source;
	}
	public List<Promotion> getPromotion() {
		return promotion;
	}
	public String getSales_img() {
		return sales_img;
	}
	public String getSales_phrase() {
		return sales_phrase;
	}
	public float getSales_price() {
		return sales_price;
	}
	public String getIs_outlets() {
		return is_outlets;
	}
	public void setIs_outlets(String is_outlets) {
		this.is_outlets = is_outlets;
	}
	public String getIs_replenishment() {
		return is_replenishment;
	}
	public void setIs_replenishment(String is_replenishment) {
		this.is_replenishment = is_replenishment;
	}

	public String getIs_yohood() {
		return is_yohood;
	}

	public void setIs_yohood(String is_yohood) {
		this.is_yohood = is_yohood;
	}

	/**
	 * Returns the stored boolean directly, unlike is_deposit_advance(), which interprets a string.
	 */
	public boolean isLimitBuy() {
		return isLimitBuy;
	}

	/**
	 * setLimitBuy and setIsLimitBuy both write isLimitBuy, so a call through either name ends in
	 * the same field.
	 */
	public void setLimitBuy(boolean isLimitBuy) {
		this.isLimitBuy = isLimitBuy;
	}

	public void setIsLimitBuy(boolean isLimitBuy) {
		this.isLimitBuy = isLimitBuy;
	}

	public void setLimitProductCode(String limitProductCode) {
		this.limitProductCode = limitProductCode;
	}

	public void setLimitProductSku(String limitProductSku) {
		this.limitProductSku = limitProductSku;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public void setBrand_info(BrandInfo brand_info) {
		this.brand_info = brand_info;
	}
	public void setCategory_info(List<CategoryInfo> category_info) {
		this.category_info = category_info;
	}
	public void setCountry_name(String country_name) {
		this.country_name = country_name;
	}

	public void setCustomer_service(String customer_service) {
		this.customer_service = customer_service;
	}

	/**
	 * Writes only the text form; market_price is untouched.
	 */
	public void setFormat_market_price(String format_market_price) {
		this.format_market_price = format_market_price;
	}

	public void setExpect_arrival_time(String expect_arrival_time) {
		this.expect_arrival_time = expect_arrival_time;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public void setIs_global(String is_global) {
		this.is_global = is_global;
	}

	public void setIs_limited(String is_limited) {
		this.is_limited = is_limited;
	}

	public void setIs_plane(String is_plane) {
		this.is_plane = is_plane;
	}

	public void setIs_stock(String is_stock) {
		this.is_stock = is_stock;
	}

	public void setMarket_img(String market_img) {
		this.market_img = market_img;
	}

	/**
	 * The int overload widens to float, so 199 is stored as 199.0f. Above 2^24 the value can be
	 * rounded: 16777217 becomes 16777216.0f.
	 */
	public void setMarket_price(int market_price) {
		this.market_price = market_price;
	}

	/**
	 * Java picks this overload for float arguments and the int one for int arguments, and both end
	 * in the same float field.
	 */
	public void setMarket_price(float market_price) {
		this.market_price = market_price;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public void setProduct_skn(String product_skn) {
		this.product_skn = product_skn;
	}

	public void setProduct_source(String product_source) {
		this.product_source = product_source;
	}

	public void setPromotion(List<Promotion> promotion) {
		this.promotion = promotion;
	}

	public void setSales_img(String sales_img) {
		this.sales_img = sales_img;
	}

	public void setSales_phrase(String sales_phrase) {
		this.sales_phrase = sales_phrase;
	}

	/**
	 * Float overload of the sales price; the int overload below widens the same way as
	 * setMarket_price(int).
	 */
	public void setSales_price(float sales_price) {
		this.sales_price = sales_price;
	}

	public void setFormat_sales_price(String format_sales_price) {
		this.format_sales_price = format_sales_price;
	}

	/**
	 * Widens to float just as setMarket_price(int) does, with the same rounding above 2^24.
	 */
	public void setSales_price(int sales_price) {
		this.sales_price = sales_price;
	}

	public int getStorage_sum() {
		return storage_sum;
	}

	public void setStorage_sum(int storage_sum) {
		this.storage_sum = storage_sum;
	}

	public CommentConsult getInfo() {
		return info;
	}
	
	public void setInfo(CommentConsult info) {
		this.info = info;
	}

	public int getShowStatus() {
		return showStatus;
	}

	public void setShowStatus(int showStatus) {
		this.showStatus = showStatus;
	}

	public List<VipPrice> getVip() {
		return vip;
	}

	public void setVip(List<VipPrice> vip) {
		this.vip = vip;
	}

	/**
	 * Reads illustrate_contents, which is declared just below its accessors.
	 */
	public List<GlobalProductIllustrateContents> getIllustrate_contents() {
		return illustrate_contents;
	}

	public void setIllustrate_contents(List<GlobalProductIllustrateContents> illustrate_contents) {
		this.illustrate_contents = illustrate_contents;
	}

	private List<GlobalProductIllustrateContents> illustrate_contents;
	
	public String getFormat_market_price() {
		return format_market_price;
	}

	public String getFormat_sales_price() {
		return format_sales_price;
	}
	
	/**
	 * Declared after its getter and setter, which read and write it above.
	 */
	private String is_limited;

	public String getYohoCoinNum() {
		return yohoCoinNum;
	}

	public void setYohoCoinNum(String yohoCoinNum) {
		this.yohoCoinNum = yohoCoinNum;
	}

	public String getStudentCoinNum() {
		return studentCoinNum;
	}

	public void setStudentCoinNum(String studentCoinNum) {
		this.studentCoinNum = studentCoinNum;
	}

	public String getProduct_url() {
		return product_url;
	}

	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}

	public int getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(int saleStatus) {
		this.saleStatus = saleStatus;
	}

	/**
	 * Returns the list reference held in the field, with no copy.
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getTags.
	 */
	public void setTags(List<String> tags) {

		this.tags = tags;
	}

    public List<Good> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Good> goods_list) {
        this.goods_list = goods_list;
    }

	/**
	 * True only when the stored string equals "Y" ignoring case: "Y" and "y" give true, while "N",
	 * "" or null give false. Calling equalsIgnoreCase on the literal avoids a null dereference.
	 */
	public boolean is_deposit_advance() {
		return "Y".equalsIgnoreCase(is_deposit_advance);
	}

	/**
	 * Returns the raw string, unlike is_deposit_advance(), which reduces its flag to a boolean.
	 */
	public String getIs_advance() {
		return is_advance;
	}

	/**秒杀**/
	public String getIs_secKill() {
		// Raw string flag, passed through unchanged.
		return is_secKill;
	}

	public void setIs_secKill(String is_secKill) {
		this.is_secKill = is_secKill;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setIs_advance(String is_advance) {
		this.is_advance = is_advance;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public void setIs_deposit_advance(String is_deposit_advance) {
		this.is_deposit_advance = is_deposit_advance;
	}

}
