/*
 * Response message extending RrtMsg whose payload is a list of brand entries, each holding an
 * icon, id and name as plain strings with getters and setters and no other logic.
 */
package com.prirator.yohobuy.brandstore.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class BrandStoreBrand extends RrtMsg{

    private List<BrandStoreBrandDetail> data;

    public List<BrandStoreBrandDetail> getData() {
        return data;
    }

    public void setData(List<BrandStoreBrandDetail> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating an entry directly needs an enclosing BrandStoreBrand
     * instance.
     */
    public class BrandStoreBrandDetail{
        private String brand_ico;
        private String brand_id;
        private String brand_name;

        public String getBrand_ico() {
            return brand_ico;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_ico(String brand_ico) {
            this.brand_ico = brand_ico;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }
    }
}
