package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app.search.hotBrands (parsed by Gson, key "data"): the hot brands shown as tags on the
 * brand search. The brand screens also build items of their own from the search history.
 */
public class HotSearchResult extends ApiResult {
    private static final long serialVersionUID = 1L;

    private List<HotSearchBrand> data;

    public List<HotSearchBrand> getData() {
        return data;
    }

    public void setData(List<HotSearchBrand> data) {
        this.data = data;
    }

    public static class HotSearchBrand implements Serializable {
        private int brandId;
        private String brandName;
        private String type;
        private String shop_id;
        private boolean title;

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }
    }
}
