/*
 * Parses a goods list floor: the optional title object gives name, more-name and more-url, and
 * each entry of the "list" array becomes a GoodsRow holding a top image, a shop id and three
 * GoodsLink cells. goods0 and goods1 are required for a row, while goods2 is optional and filled
 * with empty strings when absent. GoodsRow and GoodsLink also carry an exposureData array, and
 * GoodsRow a checked flag; the parser never sets these, and only their setters change them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsListFloor extends FloorBase {
    private String name;
    private String moreName;
    private String moreUrl;
    /**
     * Created by the field initializer, which runs after super(obj) and before the rest of the
     * constructor body.
     */
    private List<GoodsRow> listChildrens = new ArrayList<GoodsRow>();

    public GoodsListFloor(JSONObject obj) {
        super(obj);
        listChildrens.clear();
        JSONObject data = obj.optJSONObject("data");
        if (null != data) {
            JSONObject title = data.optJSONObject("title");
            if (null != title) {
                name = title.optString("name");
                moreName = title.optString("more_name");
                moreUrl = title.optString("more_url");
            }

            JSONArray list = data.optJSONArray("list");
            if (null != list) {
                // A row missing goods0 or goods1, or not an object, is skipped; any other error
                // stops parsing, rows added before it are kept and the exception is dropped.
                try {
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.optJSONObject(i);
                        if (null == item) continue;
                        JSONObject goods0 = item.optJSONObject("goods0");
                        JSONObject goods1 = item.optJSONObject("goods1");
                        JSONObject goods2 = item.optJSONObject("goods2"); //附加的第4个
                        // Example: a row with goods0 and goods2 but no goods1 is dropped entirely.
                        if (null == goods0 || null == goods1) continue;

                        String goodsSrc0 = goods0.optString("url");
                        String imgSrc0 = goods0.optString("src");
                        String goodsSrc1 = goods1.optString("url");
                        String imgSrc1 = goods1.optString("src");


                        String goodsSrc2 = "";
                        String imgSrc2 = "";
                        if (null != goods2) {
                            goodsSrc2 = goods2.optString("url");
                            imgSrc2 = goods2.optString("src");
                        }
                        GoodsLink g0 = new GoodsLink(goodsSrc0, imgSrc0);
                        GoodsLink g1 = new GoodsLink(goodsSrc1, imgSrc1);
                        // g2 is always built, with empty strings when goods2 is missing, so
                        // getGoods2 never returns null for a parsed row.
                        GoodsLink g2 = new GoodsLink(goodsSrc2, imgSrc2);

                        // The row's "url" value is passed first and stored by GoodsRow as
                        // topImgUrl, and "src" second as topImgSrc; the local names differ from
                        // the keys, but the values land by position.
                        String topImgSrc = item.optString("url");
                        String topImgUrl = item.optString("src");
                        String shopId = item.optString("shopId");
                        listChildrens.add(new GoodsRow(topImgSrc, topImgUrl, g0, g1, g2, shopId));
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    public String getName() {
        return name;
    }

    public String getMoreName() {
        return moreName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public List<GoodsRow> getListChildrens() {
        return listChildrens;
    }

    /**
     * Static, so rows can be built without a floor instance.
     */
    public static class GoodsRow {
        private String topImgUrl;
        private String topImgSrc;
        private GoodsLink goods0, goods1, goods2;
        private String shopId;
        /**
         * Not set by the parser; stays null until setExposureData runs.
         */
        private Object[] exposureData;

        /**
         * Starts false; only setIsChecked changes it.
         */
        private boolean isChecked;//默认:false

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public GoodsRow(String topImgUrl, String topImgSrc, GoodsLink goods0, GoodsLink goods1, GoodsLink goods2, String shopId) {
            this.topImgUrl = topImgUrl;
            this.topImgSrc = topImgSrc;
            this.goods0 = goods0;
            this.goods1 = goods1;
            this.goods2 = goods2;
            this.shopId = shopId;
        }


        public String getTopImgUrl() {
            return topImgUrl;
        }

        public String getTopImgSrc() {
            return topImgSrc;
        }

        public void setTopImgSrc(String topImgSrc) {
            this.topImgSrc = topImgSrc;
        }

        public GoodsLink getGoods0() {
            return goods0;
        }

        public GoodsLink getGoods1() {
            return goods1;
        }

        public GoodsLink getGoods2() {
            return goods2;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setExposureData(Object[] exposureData) {
            this.exposureData = exposureData;
        }

        public Object[] getExposureData() {
            return exposureData;
        }
    }

    /**
     * url and src are fixed at construction; only exposureData can change afterwards.
     */
    public static class GoodsLink {
        private String url;
        private String src;
        private Object[] exposureData;

        public GoodsLink(String url, String src) {
            this.url = url;
            this.src = src;
        }

        public String getUrl() {
            return url;
        }

        public String getSrc() {
            return src;
        }

        public void setExposureData(Object[] exposureData) {
            this.exposureData = exposureData;
        }

        public Object[] getExposureData() {
            return exposureData;
        }
    }
}
