/*
 * Holds one product's details as parsed by fastjson, with plain getters and setters and no logic
 * beyond one flag check. Fields marked with JSONField are matched to the JSON key given there. The
 * rest are matched through their setter names, so renaming a setter changes which key fills the
 * field. Many yes/no flags are kept as raw strings, and only is_deposit_advance turns its string
 * into a boolean. Nested data is held as lists of GoodsColor or untyped Object, and as ShopStats
 * and BrandInfo2 instances.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 商品信息
 */
public class ProductDetail {
    private static final long serialVersionUID = -1597127116631042588L;
    @JSONField(name = "tags")
    private List<String> tags;//特征标签列表
    /**
     * Vip, promotion and category info are lists of Object, so fastjson fills them with whatever
     * JSON values arrive, and callers must inspect and cast each element.
     */
    @JSONField(name = "vip")
    private List<Object> vip;
    @JSONField(name = "goods_list")
    private List<GoodsColor> goods_list;//商品颜色列表
    @JSONField(name = "product_url")
    private String product_url;//商品详情URL
    @JSONField(name = "promotion")
    private List<Object> promotion;
    private List<Object> category_info;
    /**
     * Prices are parsed as float, so a JSON value such as 199.9 is stored as the nearest float.
     * The format_ fields carry the display text instead.
     */
    @JSONField(name = "market_price")
    private float market_price;//市场售价
    @JSONField(name = "sales_price")
    private float sales_price;//销售价
    @JSONField(name = "product_skn")
    private String product_skn;//商品skn编码
    @JSONField(name = "product_id")
    private String product_id;//商品唯一编码
    @JSONField(name = "product_name")
    private String product_name;//商品名称
    /**
     * The preformatted price strings are kept apart from the float fields, so the two can disagree
     * if only one of them is set.
     */
    @JSONField(name = "format_market_price")
    private String format_market_price;//市场售价,带国家货币标识
    @JSONField(name = "format_sales_price")
    private String format_sales_price;//销售价，带国家货币标识
    /**
     * A missing storage_sum leaves the default 0, which cannot be told apart from a real zero
     * stock.
     */
    @JSONField(name = "storage_sum")
    private int storage_sum;//商品库存总量
    @JSONField(name = "studentCoinNum")
    private String studentCoinNum;
    @JSONField(name = "student_price")
    private String student_price;//学生特惠价
    /**
     * The fields from here to sales_phrase carry no JSONField, so their JSON keys come from
     * fastjson's name matching through the setters.
     */
    private String final_price;
    private String vip_price;
    private String yohoCoinNum;
    private String is_yohood;
    private String is_global;//是否为全球购商品(Y/N)
    private String country_name;
    private String product_source;
    /**
     * This flag is a boolean, unlike the other Y/N style flags, and both setLimitBuy and
     * setIsLimitBuy write it.
     */
    private boolean isLimitBuy;//是否是秒杀活动中商品（true/false）
    /**
     * saleStatus and showStatus are ints that default to 0 when the key is absent.
     */
    private int saleStatus;
    private int showStatus;//是否展示该sku
    private String limitProductCode;//秒杀商品的code
    private String is_plane;
    private String limitProductSku;//秒杀商品的SKU码
    /**
     * is_secKill, is_deposit_advance and is_advance are kept as raw strings, and only
     * is_deposit_advance has a boolean reader.
     */
    private String is_secKill;//是否是限时购商品，Y是、N不是
    private String is_deposit_advance;//是否支持定金预售，Y支持、N不支持
    private String is_advance;//是否是预售商品，Y是、N不是
    private String expect_arrival_time;
    private String sales_phrase;

    public String getStudentCoinNum() {
        return studentCoinNum;
    }

    public void setStudentCoinNum(String studentCoinNum) {
        this.studentCoinNum = studentCoinNum;
    }

    public void setLimitBuy(boolean limitBuy) {
        isLimitBuy = limitBuy;
    }

    /**
     * Float overload of the price setter. setMarket_price(int) further down writes the same field.
     */
    public void setMarket_price(float market_price) {
        this.market_price = market_price;
    }

    public void setSales_price(float sales_price) {
        this.sales_price = sales_price;
    }

    public String getStudent_price() {
        return student_price;
    }

    public void setStudent_price(String student_price) {
        this.student_price = student_price;
    }

    private String instalmentId;//限时分期购商品id
    private String isInstalment;//商品是否为限时分期购商品(Y/N)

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

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public void setProduct_source(String product_source) {
        this.product_source = product_source;
    }

    /**
     * final_price is a string, unlike the float sales_price and market_price.
     */
    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    /**
     * The key for this field is matched through this setter's name, formart_final_price, exactly
     * as written.
     */
    public void setFormart_final_price(String formart_final_price) {
        this.formart_final_price = formart_final_price;
    }

    public void setFormart_orign_price(String formart_orign_price) {
        this.formart_orign_price = formart_orign_price;
    }

    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }
    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }
    public void setIs_stock(String is_stock) {
        this.is_stock = is_stock;
    }

    /**
     * Returns the raw flag string, and callers compare it themselves.
     */
    public String getIs_limited() {
        return is_limited;
    }

    public String getIs_stock() {
        return is_stock;
    }

    public String getFormart_final_price() {
        return formart_final_price;
    }

    public String getFormart_orign_price() {
        return formart_orign_price;
    }

    public String getIs_global() {
        return is_global;
    }

    public String getCountry_name() {
        return country_name;
    }

    public String getProduct_source() {
        return product_source;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getCustomer_service() {
        return customer_service;
    }

    private String formart_final_price;
    private String formart_orign_price;
    private String customer_service;
    private String is_limited;//限购 N 否 Y 是
    private String is_stock;//是否缺货,N:否，Y：是
    public void setSales_phrase(String sales_phrase) {
        this.sales_phrase = sales_phrase;
    }

    public String getSales_phrase() {
        return sales_phrase;
    }

    public int getStorage_sum() {
        return storage_sum;
    }

    public void setStorage_sum(int storage_sum) {
        this.storage_sum = storage_sum;
    }

    public String getIs_yohood() {
        return is_yohood;
    }

    public void setIs_yohood(String is_yohood) {
        this.is_yohood = is_yohood;
    }

    public String getExpect_arrival_time() {
        return expect_arrival_time;
    }

    public void setExpect_arrival_time(String expect_arrival_time) {
        this.expect_arrival_time = expect_arrival_time;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    private String attribute;//商品标签

    public String getIs_advance() {
        return is_advance;
    }

    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }

    /**
     * Returns the nested ShopStats held in info, or null when the JSON had no such key.
     */
    public ShopStats getInfo() {
        return info;
    }

    public void setInfo(ShopStats info) {
        this.info = info;
    }

    /**
     * Declared after its accessors, and this is the only ShopStats reference in the class.
     */
    private ShopStats info;//商品店铺信息


    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    /**
     * @return the product_id
     */
    public String getProduct_id() {
        return product_id;
    }

    /**
     * @return the product_skn
     */
    public String getProduct_skn() {
        return product_skn;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    /**
     * @return the product_name
     */
    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    //尾货标志位
    @JSONField(name = "is_outlets")
    private String is_outlets;

    public String getIs_outlets() {
        return is_outlets;
    }

    public void setIs_outlets(String is_outlets) {
        this.is_outlets = is_outlets;
    }

    private String is_collect;

    //未收藏：N，已收藏：Y
    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * @return the category_info
     */
    public List<Object> getCategory_info() {
        return category_info;
    }

    public void setCategory_info(List<Object> category_info) {
        this.category_info = category_info;
    }

    /**
     * @return the brand_info
     */
    public BrandInfo2 getBrand_info() {
        // Holds brand data as a BrandInfo2 object, which is declared further down together with
        // market_img and sales_img.
        return brand_info;
    }

    public void setBrand_info(BrandInfo2 brand_info) {
        this.brand_info = brand_info;
    }

    /**
     * @return the market_price
     */
    public float getMarket_price() {
        return market_price;
    }

    /**
     * The int overload widens its argument to float, so 199 is stored as 199.0. Beyond 16,777,216
     * the value can round, for example 16777217 becomes 16777216.0.
     */
    public void setMarket_price(int market_price) {
        this.market_price = market_price;
    }

    /**
     * @return the sales_price
     */
    public float getSales_price() {
        // Returns the float set by either overload of setSales_price.
        return sales_price;
    }

    /**
     * Uses the same widening from int to float as setMarket_price(int).
     */
    public void setSales_price(int sales_price) {
        this.sales_price = sales_price;
    }

    /**
     * @return the format_market_price
     */
    public String getFormat_market_price() {
        return format_market_price;
    }

    public void setFormat_market_price(String format_market_price) {
        this.format_market_price = format_market_price;
    }

    /**
     * @return the format_sales_price
     */
    public String getFormat_sales_price() {
        return format_sales_price;
    }

    public void setFormat_sales_price(String format_sales_price) {
        this.format_sales_price = format_sales_price;
    }

    /**
     * @return the market_img
     */
    public String getMarket_img() {
        return market_img;
    }

    public void setMarket_img(String market_img) {
        this.market_img = market_img;
    }

    /**
     * @return the sales_img
     */
    public String getSales_img() {
        return sales_img;
    }

    public void setSales_img(String sales_img) {
        this.sales_img = sales_img;
    }

    /**
     * @return the vip_price
     */
    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * @return the vip
     */
    public List<Object> getVip() {
        // Returns the stored list itself, so changes the caller makes show up in this object.
        return vip;
    }

    public void setVip(List<Object> vip) {
        this.vip = vip;
    }

    /**
     * @return the goods_list
     */
    public List<GoodsColor> getGoods_list() {
        // goods_list is typed as GoodsColor, so fastjson builds each element as that class. The
        // list is null when the key is absent.
        return goods_list;
    }

    public void setGoods_list(List<GoodsColor> goods_list) {
        this.goods_list = goods_list;
    }

    /**
     * @return the product_url
     */
    public String getProduct_url() {
        return product_url;
    }

    public void setProduct_url(String product_url) {
        this.product_url = product_url;
    }

    /**
     * @return the promotion
     */
    public List<Object> getPromotion() {
        return promotion;
    }

    public void setPromotion(List<Object> promotion) {
        this.promotion = promotion;
    }

    /**
     * @return the tags
     */
    public List<String> getTags() {
        // Returns the tags list itself, not a copy.
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    private String is_replenishment;

    /**
     * 是否已补货 Y/N
     **/
    public void setIs_replenishment(String is_replenishment) {
        this.is_replenishment = is_replenishment;
    }

    public String getIs_replenishment() {
        return is_replenishment;
    }


    /**
     * There is no JSONField here, so the brand_info key reaches this field through setBrand_info.
     */
    private BrandInfo2 brand_info;

    private String market_img;


    private String sales_img;

    /**
     * Boolean getter named isLimitBuy, the usual Java bean form for a boolean property.
     */
    public boolean isLimitBuy() {
        return isLimitBuy;
    }

    /**
     * Second setter for the same field as setLimitBuy, so either one overwrites the other.
     */
    public void setIsLimitBuy(boolean limitBuy) {
        isLimitBuy = limitBuy;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getLimitProductCode() {
        return limitProductCode;
    }

    public void setLimitProductCode(String limitProductCode) {
        this.limitProductCode = limitProductCode;
    }

    /**
     * Its elements are left untyped, like vip and promotion.
     */
    private List<Object> illustrate_contents;//商品说明信息列表

    public void setIllustrate_contents(List<Object> illustrate_contents) {
        this.illustrate_contents = illustrate_contents;
    }

    public List<Object> getIllustrate_contents() {
        return illustrate_contents;
    }

    public void setIs_plane(String is_plane) {
        this.is_plane = is_plane;
    }

    public String getIs_plane() {
        return is_plane;
    }

    public String getLimitProductSku() {
        return limitProductSku;
    }

    public void setLimitProductSku(String limitProductSku) {
        this.limitProductSku = limitProductSku;
    }

    public String getYohoCoinNum() {
        return yohoCoinNum;
    }

    public void setYohoCoinNum(String yohoCoinNum) {
        this.yohoCoinNum = yohoCoinNum;
    }

    public String getIs_secKill() {
        return is_secKill;
    }

    public void setIs_secKill(String is_secKill) {
        this.is_secKill = is_secKill;
    }

    /**
     * Turns the stored flag into a boolean by a case-insensitive match on Y. Y or y gives true,
     * while N, any other text or null gives false.
     */
    public boolean is_deposit_advance() {
        return "Y".equalsIgnoreCase(is_deposit_advance);
    }

    /**
     * Stores the raw string, and only the boolean view above is offered for reading it.
     */
    public void setIs_deposit_advance(String is_deposit_advance) {
        this.is_deposit_advance = is_deposit_advance;
    }
}
