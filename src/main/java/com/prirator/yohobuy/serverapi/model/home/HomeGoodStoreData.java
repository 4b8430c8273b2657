/*
 * Parses a good-store floor: the "data" object carries a title block with name and more-link
 * fields and a "list" of shops. Each shop becomes a ListChild holding its top image url and src,
 * its shopId and three Goods slots built from goods0, goods1 and goods2. goods0 and goods1 are
 * required and goods2 is optional. Goods and ListChild also carry an exposureData array, and
 * ListChild a checked flag; none of these is read from JSON, and they change only through their
 * setters.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGoodStoreData extends HomeBaseData {
    private String name;
    private String moreName;
    private String moreUrl;


    /**
     * Filled only in the constructor, in list order; it stays empty when "data" or "list" is
     * missing.
     */
    private List<ListChild> listChildrens = new ArrayList<ListChild>();

    public HomeGoodStoreData(JSONObject jsonObject) {
        super(jsonObject);
        listChildrens.clear();
        JSONObject dataJo = jsonObject.optJSONObject("data");

        // name, moreName and moreUrl stay null when "data" or its "title" object is missing.
        if (dataJo != null) {
            JSONObject titleJo = dataJo.optJSONObject("title");
            if (titleJo != null) {
                name = titleJo.optString("name");
                moreName = titleJo.optString("more_name");
                moreUrl = titleJo.optString("more_url");
            }
            JSONArray listJa = dataJo.optJSONArray("list");
            if (listJa != null) {
                // A shop missing goods0 or goods1, or not an object, is skipped; any other failure
                // ends parsing silently, shops parsed before it are kept and later ones are dropped.
                try {
                    for (int i = 0; i < listJa.length(); i++) {
                        JSONObject shopJo = listJa.optJSONObject(i);
                        if (shopJo == null) continue;
                        JSONObject goods0Jo = shopJo.optJSONObject("goods0");
                        JSONObject goods1Jo = shopJo.optJSONObject("goods1");
                        JSONObject goods2Jo = shopJo.optJSONObject("goods2");
                        if (goods0Jo == null || goods1Jo == null) continue;

                        String goods0Url = goods0Jo.optString("url");
                        String goods0Src = goods0Jo.optString("src");
                        String goods1Url = goods1Jo.optString("url");
                        String goods1Src = goods1Jo.optString("src");
                        // goods2 defaults to empty strings rather than null, so every ListChild
                        // has three non-null Goods; a shop with only goods0 and goods1 gets a
                        // goods2 whose url and src are both empty.
                        String goods2Url = "";
                        String goods2Src = "";
                        if(goods2Jo != null){
                            goods2Url = goods2Jo.optString("url");
                            goods2Src = goods2Jo.optString("src");
                        }

                        Goods goods0 = new Goods(goods0Url, goods0Src);
                        Goods goods1 = new Goods(goods1Url, goods1Src);
                        Goods goods2 = new Goods(goods2Url, goods2Src);
                        String url = shopJo.optString("url");
                        String src = shopJo.optString("src");
                        // The key is "shopId" in camel case, unlike the snake_case keys read
                        // elsewhere in these floors.
                        String shopId = shopJo.optString("shopId");
                        ListChild child = new ListChild(url, src, goods0, goods1, goods2, shopId);
                        listChildrens.add(child);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public List<ListChild> getListChildrens() {
        return listChildrens;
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

    /**
     * A single goods image: its link url and image src.
     */
    public static class Goods {

        private String url;
        private String src;

        /**
         * Not set by the constructor; stays null until setExposureData is called.
         */
        private Object[] exposureData;

        public Goods(String url, String src){
            this.url = url;
            this.src = src;
        }

        public String getUrl() {
            return url;
        }

        public String getSrc() {
            return src;
        }

        public Object[] getExposureData() {
            return exposureData;
        }

        public void setExposureData(Object[] exposureData) {
            this.exposureData = exposureData;
        }
    }

    /**
     * One shop row: a top image, three goods slots and the shop id.
     */
    public static class ListChild {

        private String topImgUrl;
        private String topImgSrc;

        /**
         * Starts false and changes only through setIsChecked.
         */
        private boolean isChecked ;

       private Goods goods0;
       private Goods goods1;
       private Goods goods2;

        private String shopId;

        /**
         * Like Goods.exposureData, this is null until its setter is called.
         */
        private Object[] exposureData;

        public ListChild(String topImgUrl, String topImgSrc, Goods goods0, Goods goods1, Goods goods2,
                          String shopId) {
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

        public Goods getGoods0() {
            return goods0;
        }

        public Goods getGoods1() {
            return goods1;
        }

        public Goods getGoods2() {
            return goods2;
        }

        public String getShopId() {
            return shopId;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public Object[] getExposureData() {
            return exposureData;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setTopImgSrc(String topImgSrc) {
            this.topImgSrc = topImgSrc;
        }

        public void setExposureData(Object[] exposureData) {
            this.exposureData = exposureData;
        }
    }


}
