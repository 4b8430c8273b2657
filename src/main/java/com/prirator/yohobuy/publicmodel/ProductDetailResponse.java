/*
 * Models a product detail reply: an ApiResult whose data is one ProductInfo, together with the
 * types ProductInfo nests, namely colors carrying images and sizes, brand, VIP price items,
 * illustration texts and comment and consult counts. Most of these are non-static inner classes,
 * so each instance is tied to an enclosing ProductDetailResponse, while ProductColor,
 * CommentSection and ConsultSection are static. Beyond field access, the logic sits in
 * ProductSize, whose equality and hash go by size name alone, in the clone pair where a
 * ProductColor copy gets its own cloned size list, and in ProductInfo's "Y" flag checks and int
 * price setters.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import unnamed.ApiResult;

public class ProductDetailResponse extends ApiResult {

    private static final long serialVersionUID = 407231856155020150L;
    /**
     * The single product payload; it stays null until setData is called, and getData returns the
     * same object that was set.
     */
    private ProductInfo data;

    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance keeps an implicit reference to an enclosing
     * ProductDetailResponse. It implements Serializable, like its siblings.
     */
    public class IllustrateContent implements Serializable {
        /**
         * A plain title and content pair plus a tariff_collect string, with no logic; ProductInfo
         * keeps a list of these in illustrate_contents.
         */
        private String title;
        private String content;

        private String tariff_collect;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setTariff_collect(String tariff_collect) {
            this.tariff_collect = tariff_collect;
        }

        public String getTariff_collect() {
            return tariff_collect;
        }
    }

    /**
     * The two totals are held as strings, so callers must parse them before any arithmetic; the
     * comment and consult parts use the static section types, which can be built without an outer
     * instance.
     */
    public class CommentConsultInfo implements Serializable {

        private static final long serialVersionUID = -7357219803141002416L;
        private String comment_total;
        private String consult_total;
        private CommentSection comment;
        private ConsultSection consult;

        public String getComment_total() {
            return comment_total;
        }

        public void setComment_total(String comment_total) {
            this.comment_total = comment_total;
        }

        public String getConsult_total() {
            return consult_total;
        }

        public void setConsult_total(String consult_total) {
            this.consult_total = consult_total;
        }

        public CommentSection getComment() {
            return comment;
        }

        public void setComment(CommentSection comment) {
            this.comment = comment;
        }

        public ConsultSection getConsult() {
            return consult;
        }

        public void setConsult(ConsultSection consult) {
            this.consult = consult;
        }

    }

    /**
     * One size of a color: name, stock, sku and prices as strings, with int order and id. Identity
     * is the size name, and clone gives a field-by-field copy bound to the same outer
     * ProductDetailResponse.
     */
    public class ProductSize implements Serializable, Cloneable {

        /**
         * 尺码属性
         */
        private static final long serialVersionUID = 7999845278437948081L;
        /**
         * A primitive int, so an unset value reads as 0.
         */
        private int order_by; // 排序
        private String size_name; // 尺码名称
        /**
         * Stock count held as text, not a number; code comparing stock must parse it.
         */
        private String storage_number; // 库存
        private String product_sku; // sku
        /**
         * Both prices are strings, so no arithmetic or rounding happens in this class.
         */
        private String final_price; // 最终价格
        private String orign_price; // 原定价

        private String isSuppled;//是否补货中尺码
        /**
         * An int id that defaults to 0 when never set; it plays no part in equals or hashCode.
         */
        private int size_id;//尺码id
        private String size_info;//尺码信息

        public int getOrder_by() {
            return order_by;
        }

        public void setOrder_by(int order_by) {
            this.order_by = order_by;
        }

        public int getSize_id() {
            return size_id;
        }

        public void setSize_id(int size_id) {
            this.size_id = size_id;
        }

        public void setOrign_price(String orign_price) {
            this.orign_price = orign_price;
        }

        public String getOrign_price() {
            return orign_price;
        }

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

        public String getFinal_price() {
            return final_price;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getStorage_number() {
            return storage_number;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public void setIsSuppled(String isSuppled) {
            this.isSuppled = isSuppled;
        }

        public String getIsSuppled() {
            return isSuppled;
        }

        public String getSize_info() {
            return size_info;
        }

        public void setSize_info(String size_info) {
            this.size_info = size_info;
        }

        /**
         * Two sizes are equal when their size names match, whatever their sku, stock or prices;
         * two entries named "M" with different skus collapse into one in a HashSet and match each
         * other in List.contains.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            // Any argument that is not a ProductSize, null included, falls through to false.
            if ((obj instanceof ProductSize)) {
                if (this.getSize_name().equals(((ProductSize) obj).getSize_name())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Hashes only size_name, so sizes equal by name land in the same bucket and the hash stays
         * in step with equals; a null name hashes to 0.
         */
        @Override
        public int hashCode() {
            return size_name == null ? 0 : size_name.hashCode();
        }

        /**
         * Object.clone copies every field; as they are ints and immutable Strings, the copy shares
         * nothing that can change, and the implicit outer reference is copied too.
         */
        @Override
        public ProductSize clone() {
            ProductSize size = null;
            try {
                // ProductSize implements Cloneable, so Object.clone does not throw here; the catch
                // would only print a trace and leave size null.
                size = (ProductSize)super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
           return size;
        }
    }

    /**
     * Wraps one image address string; ProductColor holds a list of these.
     */
    public class ImageItem implements Serializable {

        private static final long serialVersionUID = -4569051909235966056L;
        private String image_url; // 图片地址

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }
    }

    /**
     * Static, unlike most of its siblings, so it can be created without an outer instance, though
     * the ImageItem and ProductSize objects in its lists still need one. Its clone gives the copy
     * its own list of cloned sizes, while images_list stays shared.
     */
    public static class ProductColor implements Serializable, Cloneable{

        /**
         * 颜色属性
         */
        private static final long serialVersionUID = -8220989948902992538L;
        private String color_name; // 商品颜色
        private String factory_goods_name; // 货号
        private String color_image; // 颜色图片
        private String is_default; // 是否是默认商品
        private String product_skc; // skc
        private String goods_id;
        /**
         * A String here, while ProductInfo.status is an int.
         */
        private String status;

        private String color_id; // 颜色id

        /**
         * Stored as passed by setImages_list; a clone shares this same list object, so edits to it
         * show in both colors.
         */
        private List<ImageItem> images_list;
        private List<ProductSize> size_list;

        public String getColor_name() {
            return color_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public String getFactory_goods_name() {
            return factory_goods_name;
        }

        public void setFactory_goods_name(String factory_goods_name) {
            this.factory_goods_name = factory_goods_name;
        }

        public String getColor_image() {
            return color_image;
        }

        public void setColor_image(String color_image) {
            this.color_image = color_image;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getColor_id() {
            return color_id;
        }

        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }

        public List<ImageItem> getImages_list() {
            return images_list;
        }

        public void setImages_list(List<ImageItem> images_list) {
            this.images_list = images_list;
        }

        public List<ProductSize> getSize_list() {
            return size_list;
        }

        public void setSize_list(List<ProductSize> size_list) {
            this.size_list = size_list;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        // 深拷贝尺码列表
        @Override
        public ProductColor clone(){
            // Starts null so that, should super.clone fail, the caught exception leaves null to
            // return.
            ProductColor color = null;
            try {
                // Object.clone copies fields shallowly, so at this point the copy still points at
                // the original size_list and images_list.
                color = (ProductColor) super.clone();
                // Replacing the list before adding is what keeps the copies out of the source;
                // adding to the inherited reference would grow the original color's list as well.
                color.size_list = new ArrayList<ProductSize>();
                // Needs size_list to be set: a null list throws NullPointerException here, which
                // this catch does not handle. An empty list yields an empty new list.
                for (int i = 0; i < this.size_list.size(); i++) {
                    // Each size goes through ProductSize.clone, so later edits to a size in one
                    // color do not reach the other; a color with 3 sizes gives a copy with 3 new
                    // ProductSize objects in the same order.
                    color.size_list.add(this.size_list.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                // Object.clone does not throw for a Cloneable class, so this branch is not reached
                // for ProductColor.
                e.printStackTrace();
            }
            return color;
        }
    }

    /**
     * One member-price entry of image, caption and price text; ProductInfo keeps a list of these
     * in vip.
     */
    public class VipItem implements Serializable {

        private static final long serialVersionUID = 8130059336718006830L;
        private String img;
        private String caption;
        private String price;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * Brand id, name and icon, all as strings; ProductInfo uses it for brand_info.
     */
    public class BrandInfo implements Serializable {

        private static final long serialVersionUID = 8535211205886145434L;

        private String brand_name;
        private String brand_id;
        private String brand_ico;

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_ico() {
            return brand_ico;
        }

        public void setBrand_ico(String brand_ico) {
            this.brand_ico = brand_ico;
        }
    }

    /**
     * Flat holder of everything about one product; almost all members are plain accessors. Flags
     * such as is_advance and is_deposit_advance are strings with boolean helpers that treat "Y" in
     * any case as true, and the two float prices can be set from either a float or an int.
     */
    public class ProductInfo implements Serializable {
        private static final long serialVersionUID = -1597127116631042588L;
        private String product_id; // 商品ID
        private String product_skn; // skn
        private String product_name; // 商品名称
        /**
         * Yes/no style values in this class are raw strings; only is_advance and
         * is_deposit_advance have helpers that read them.
         */
        private String is_outlets; // 是否特卖

        private String shop_id;//店铺id
        private String is_collect;

        private String bundle_type;//组合购买类型

        /**
         * Entries here and in promotion are untyped objects, so callers must cast or inspect each
         * one.
         */
        private List<Object> category_info;// 分类
        private BrandInfo brand_info;// 品牌
        /**
         * Floats, kept apart from the formatted string prices below; neither is derived from the
         * other in this class.
         */
        private float market_price; // 原价
        private float sales_price; // 售价
        private String format_market_price;  // 格式化原价
        private String format_sales_price;   //格式化售价
        private String market_img;   //原价标签
        private String sales_img;   //售价标签
        private String market_phrase;
        private String sales_phrase;  //销售文案
        private String vip_price; // 会员专享价
        /**
         * Holds VipItem entries, separate from the single vip_price string above.
         */
        private List<VipItem> vip; // 会员专享价
        /**
         * One entry per color; each ProductColor carries its own image and size lists.
         */
        private List<ProductColor> goods_list; // 商品颜色集合
        private String product_url; // 商品详情URL
        private List<Object> promotion; // 优惠信息

        private List<String> tags;//商品服务标签

        private String is_replenishment; // 是否补货中
        private String coupon_limit_status;

        /**
         * Written by both setLimitBuy and setIsLimitBuy and read by isLimitBuy; false until set.
         */
        private boolean isLimitBuy; // 是否支持限时抢购
        /**
         * Status codes as ints with no named values here; unset reads as 0.
         */
        private int saleStatus; // 销售状态
        private int showStatus; // 展示状态

        /**
         * limitProductCode and limitProductSku are plain strings; nothing here ties them to
         * isLimitBuy.
         */
        private String limitProductCode; //限时抢购的商品id
        private String limitProductSku;



        private List<IllustrateContent> illustrate_contents;

        private String student_price;


        /**
         * The instalment id and the instalment flag are separate strings; setting one leaves the
         * other untouched.
         */
        private String instalmentId;//分期id
        private String isInstalment;//是否分期购买

        private String is_global; // 全局标志
        private String country_name; // 海外商品国家
        private String product_source; // 原始产地
        /**
         * final_price and the formart_ strings are stored independently of the float prices; none
         * is computed from another in this class.
         */
        private String final_price; // 最终售价
        private String formart_final_price; // 用于商品列表格式化后的售价
        private String formart_orign_price; // 用于商品列表格式化后的原价
        private String customer_service; // 客服

        // -- 是否限量发售
        private String is_limited;
        // -- 是否显示“已售罄”遮罩层
        private String is_stock;

        /**
         * Total stock as an int, separate from the per-size storage_number strings; nothing here
         * keeps the two in step.
         */
        private int storage_sum;
        private String expect_arrival_time;// 预计到货时间

        private String is_yohood;

        private String attribute; //商品属性.
        /**
         * Read through isAdvance, which is true for "Y" or "y" and false for any other value, null
         * included.
         */
        private String is_advance; // 是否预售, Y为预售商品

        /**
         * The comment and consult counts object; null until setInfo.
         */
        private CommentConsultInfo info; // 商品咨询,评论json

        // -- 是否是闪购商品
        private String is_secKill;

        private int advance_shelve_time;

        /**
         * An int here, while ProductColor.status is a String.
         */
        private int status;//商品状态

        /**
         * Read through is_deposit_advance(), which, like isAdvance, accepts "Y" in any case.
         */
        private String is_deposit_advance; // 是否是定金预售, Y为定金预售商品

        private String is_supplyed;//有无补货中尺码

        private int store_show_status;//在库销店显示状态


        private String studentCoinNum;//学生优惠对应人民币的悠币数量


        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getBundle_type() {
            return bundle_type;
        }

        public void setBundle_type(String bundle_type) {
            this.bundle_type = bundle_type;
        }

        public String getStudentCoinNum() {
            return studentCoinNum;
        }

        public void setStudentCoinNum(String studentCoinNum) {
            this.studentCoinNum = studentCoinNum;
        }

        public int getAdvance_shelve_time() {
            return advance_shelve_time;
        }

        public void setAdvance_shelve_time(int advance_shelve_time) {
            this.advance_shelve_time = advance_shelve_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Same effect as setIsLimitBuy; both write isLimitBuy.
         */
        public void setLimitBuy(boolean isLimitBuy) {
            this.isLimitBuy = isLimitBuy;
        }

        public String getMarket_phrase() {
            return market_phrase;
        }

        public void setMarket_phrase(String market_phrase) {
            this.market_phrase = market_phrase;
        }

        /**
         * Float overload; the int overload further down writes the same field after widening.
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

        public void setFinal_price(String final_price) {
            this.final_price = final_price;
        }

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

        public String getIs_advance() {
            return is_advance;
        }

        /**
         * Calling equalsIgnoreCase on the literal lets a null is_advance give false instead of
         * throwing; "y" gives true, "N" gives false.
         */
        public boolean isAdvance() {
            return "Y".equalsIgnoreCase(is_advance);
        }

        public void setIs_advance(String is_advance) {
            this.is_advance = is_advance;
        }

        public CommentConsultInfo getInfo() {
            return info;
        }

        public void setInfo(CommentConsultInfo info) {
            this.info = info;
        }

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

        public String getIs_outlets() {
            return is_outlets;
        }

        public void setIs_outlets(String is_outlets) {
            this.is_outlets = is_outlets;
        }

        public String getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(String is_collect) {
            this.is_collect = is_collect;
        }

        public List<Object> getCategory_info() {
            return category_info;
        }

        public void setCategory_info(List<Object> category_info) {
            this.category_info = category_info;
        }

        public BrandInfo getBrand_info() {
            return brand_info;
        }

        public void setBrand_info(BrandInfo brand_info) {
            this.brand_info = brand_info;
        }

        public float getMarket_price() {
            return market_price;
        }

        /**
         * Int overload: the value widens to float, so setMarket_price(199) stores 199.0f. Which
         * overload a call picks depends on the argument's static type.
         */
        public void setMarket_price(int market_price) {
            this.market_price = market_price;
        }

        public float getSales_price() {
            return sales_price;
        }

        /**
         * Same widening as the int market price setter: 59 becomes 59.0f.
         */
        public void setSales_price(int sales_price) {
            this.sales_price = sales_price;
        }

        public String getFormat_market_price() {
            return format_market_price;
        }

        public void setFormat_market_price(String format_market_price) {
            this.format_market_price = format_market_price;
        }

        public String getFormat_sales_price() {
            return format_sales_price;
        }

        public void setFormat_sales_price(String format_sales_price) {
            this.format_sales_price = format_sales_price;
        }

        public String getMarket_img() {
            return market_img;
        }

        public void setMarket_img(String market_img) {
            this.market_img = market_img;
        }

        public String getSales_img() {
            return sales_img;
        }

        public void setSales_img(String sales_img) {
            this.sales_img = sales_img;
        }

        public String getVip_price() {
            return vip_price;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public List<VipItem> getVip() {
            return vip;
        }

        public void setVip(List<VipItem> vip) {
            this.vip = vip;
        }

        public List<ProductColor> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<ProductColor> goods_list) {
            this.goods_list = goods_list;
        }

        public String getProduct_url() {
            return product_url;
        }

        public void setProduct_url(String product_url) {
            this.product_url = product_url;
        }

        public List<Object> getPromotion() {
            return promotion;
        }

        public void setPromotion(List<Object> promotion) {
            this.promotion = promotion;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setIs_replenishment(String is_replenishment) {
            this.is_replenishment = is_replenishment;
        }

        public String getCoupon_limit_status() {
            return coupon_limit_status;
        }

        public void setCoupon_limit_status(String coupon_limit_status) {
            this.coupon_limit_status = coupon_limit_status;
        }

        public String getIs_replenishment() {
            return is_replenishment;
        }

        public boolean isLimitBuy() {
            return isLimitBuy;
        }

        public void setIsLimitBuy(boolean isLimitBuy) {
            this.isLimitBuy = isLimitBuy;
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

        public void setIllustrate_contents(List<IllustrateContent> illustrate_contents) {
            this.illustrate_contents = illustrate_contents;
        }

        public List<IllustrateContent> getIllustrate_contents() {
            return illustrate_contents;
        }

        public void setIs_plane(String is_plane) {
            this.is_plane = is_plane;
        }

        public String getIs_plane() {
            return is_plane;
        }

        /**
         * Declared after its accessors; field order in Java does not affect them.
         */
        private String is_plane;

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

        /**
         * Like is_plane, declared after its accessors, with no effect on them.
         */
        private String yohoCoinNum;//使用悠币抵扣对应人民币的悠币数量

        public String getIs_secKill() {
            return is_secKill;
        }

        public void setIs_secKill(String is_secKill) {
            this.is_secKill = is_secKill;
        }

        /**
         * Unlike the other accessors, returns a boolean under the field's own name: true only when
         * the stored text equals "Y" ignoring case, and false when it is null.
         */
        public boolean is_deposit_advance(){
            return "Y".equalsIgnoreCase(is_deposit_advance);
        }

        public void setIs_deposit_advance(String is_deposit_advance) {
            this.is_deposit_advance = is_deposit_advance;
        }

        public void setIs_supplyed(String is_supplyed) {
            this.is_supplyed = is_supplyed;
        }

        public String getIs_supplyed() {
            return is_supplyed;
        }

        public int getStore_show_status() {
            return store_show_status;
        }

        public void setStore_show_status(int store_show_status) {
            this.store_show_status = store_show_status;
        }
    }

    /** The "comment" block of the comment/consult counts; no field of it is read by the app. */
    public static class CommentSection implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /** The "consult" block of the comment/consult counts; no field of it is read by the app. */
    public static class ConsultSection implements Serializable {
        private static final long serialVersionUID = 1L;
    }
}
