package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * One block of the star brand page (head, template items, foot): its title and the banner
 * pictures it pages through.
 */
public class ArticleItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String brand_title;
    private List<BannerItem> data;

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public List<BannerItem> getData() {
        return data;
    }

    public void setData(List<BannerItem> data) {
        this.data = data;
    }
}
