/*
 * Holds one shop entry as a serializable value object: its id, name, type codes, logo, domain,
 * counters and a list of products. Each is exposed by a plain getter and setter. No logic links
 * the fields, so any meaning of the codes lives in the code that fills and reads them.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.Product;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and any field
 * change alters it. product_list serializes only if Product is serializable too.
 */
public class BrandShopInfo implements Serializable {
    private String shops_id;
    private String shop_name;
    private String shops_type;
    private String shop_logo;
    /**
     * Counts are kept as strings, so callers must parse them before comparing or adding them.
     */
    private String new_product_num;
    private String favorite_num;
    private String shop_domain;
    /**
     * The only primitive field; it reads 0 until set.
     */
    private int is_red_shop;
    private String show_type;

    private String mult_brand_shop_type;

    private String shop_template_type;
    private List<Product> product_list;

    public String getShops_type() {
        return shops_type;
    }

    public void setShops_type(String shops_type) {
        this.shops_type = shops_type;
    }

    public String getShop_template_type() {
        return shop_template_type;
    }

    public void setShop_template_type(String shop_template_type) {
        this.shop_template_type = shop_template_type;
    }

    public String getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(String favorite_num) {
        this.favorite_num = favorite_num;
    }

    public String getShop_domain() {
        return shop_domain;
    }

    public void setShop_domain(String shop_domain) {
        this.shop_domain = shop_domain;
    }

    public String getNew_product_num() {
        return new_product_num;
    }

    public void setNew_product_num(String new_product_num) {
        this.new_product_num = new_product_num;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getMult_brand_shop_type() {
        return mult_brand_shop_type;
    }

    public void setMult_brand_shop_type(String mult_brand_shop_type) {
        this.mult_brand_shop_type = mult_brand_shop_type;
    }

    public String getShops_id() {
        return shops_id;
    }

    public void setShops_id(String shops_id) {
        this.shops_id = shops_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getIs_red_shop() {
        return is_red_shop;
    }

    public void setIs_red_shop(int is_red_shop) {
        this.is_red_shop = is_red_shop;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through the
     * getter.
     */
    public void setProduct_list(List<Product> product_list) {
        this.product_list = product_list;
    }
}
