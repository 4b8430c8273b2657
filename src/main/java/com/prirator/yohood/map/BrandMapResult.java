/*
 * Result types for the brand map: BrandMapResult adds a data payload to ApiResult, holding the
 * total, two floor image URLs and the list of brand entries, each with an optional booth position.
 * BrandListData and BrandEntry are inner classes, so instances are created through an existing
 * result object, as in result.new BrandEntry(), and BoothPosition likewise through an entry.
 */
package com.prirator.yohood.map;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiResult;

public class BrandMapResult extends ApiResult {

    private static final long serialVersionUID = 1L;

    /**
     * Set by BrandMapLoader only after JSON was parsed; otherwise it stays null.
     */
    private BrandListData data;

    public BrandListData getData() {
        return data;
    }

    public void setData(BrandListData data) {
        this.data = data;
    }

    public class BrandListData {
        private int total;

        private String primaryImage;
        
        private String secondaryImage;

        /**
         * Flattened entries in "0-9", A–Z bucket order, or null when the response had no list.
         */
        private List<BrandEntry> booths;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getPrimaryImage() {
            return primaryImage;
        }

        public void setPrimaryImage(String primaryImage) {
            this.primaryImage = primaryImage;
        }

        public List<BrandEntry> getBooths() {
            return booths;
        }

        public void setBooths(List<BrandEntry> booths) {
            this.booths = booths;
        }

        public String getSecondaryImage() {
            return secondaryImage;
        }

        public void setSecondaryImage(String secondaryImage) {
            this.secondaryImage = secondaryImage;
        }

    }

    /**
     * Inner class, so each entry needs an enclosing BrandMapResult. id is set through setId2 and,
     * like url, has no getter here.
     */
    public class BrandEntry {

        private String id;

        private String name;

        private BoothPosition booth;

        private String boothId;

        private String floor;

        private String url;

        public void setId2(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public BoothPosition getBooth() {
            return booth;
        }

        public void setBooth(BoothPosition booth) {
            this.booth = booth;
        }

        public String getBoothId() {
            return boothId;
        }

        public void setBoothId(String boothId) {
            this.boothId = boothId;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Coordinates and id are kept as the strings the server sent; the fragment forwards x and
         * y without parsing them.
         */
        public class BoothPosition implements Serializable {

            private static final long serialVersionUID = 1L;

            private String id;

            private String x;

            private String y;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getX() {
                return x;
            }

            public void setX(String x) {
                this.x = x;
            }

            public String getY() {
                return y;
            }

            public void setY(String y) {
                this.y = y;
            }

        }

    }

}
