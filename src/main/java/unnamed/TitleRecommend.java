package unnamed;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Head of one cart recommendation section: its title, the section type ("1", "2") and the title
 * product's id and picture. The product id is read from "product_skn", as RecommendList reads it
 * for the section's products.
 */
public class TitleRecommend implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private String recommondType;
    private int product_id;
    private String default_images;
    private int position;

    public TitleRecommend(JSONObject titleProduct, String title, String type) {
        this.title = title;
        this.recommondType = type;
        // A section without a title product keeps id 0 and no picture.
        if (titleProduct != null) {
            this.product_id = titleProduct.optInt("product_skn");
            this.default_images = titleProduct.optString("default_images");
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommondType() {
        return recommondType;
    }

    public void setRecommondType(String recommondType) {
        this.recommondType = recommondType;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getDefault_images() {
        return default_images;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
