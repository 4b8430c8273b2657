/*
 * A serializable model holding an action string and a nested group of six string parameters, each
 * reachable through a plain getter and setter. The parameter names use snake_case as they stand,
 * and all fields start as null until set.
 */
package com.prirator.yohobuy.qrcode.model;

import java.io.Serializable;

public class QrCodeAction implements Serializable {

    private String action;

    private QrCodeParams params;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public QrCodeParams getParams() {
        return params;
    }

    public void setParams(QrCodeParams params) {
        this.params = params;
    }

    /**
     * A serializable nested holder for the action's parameters. Every field is a String, including
     * the ids and the template type, so any numeric meaning is left to whoever reads them.
     */
    public static class QrCodeParams implements Serializable {
        private String product_skn;
        private String brand_id;
        private String promotion;
        private String shop_id;
        private String shop_template_type;
        private String shop_name;

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_template_type() {
            return shop_template_type;
        }

        public void setShop_template_type(String shop_template_type) {
            this.shop_template_type = shop_template_type;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }
    }
}
