/*
 * Carries a list of instalment options as data on an ApiResult subclass. Each InstalmentPlanItem
 * holds five strings for one option, and the class only stores and returns them.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ApiResult;

public class InstalmentPlanListResponse extends ApiResult{
    /**
     * Declared as an ArrayList, not a List, so setData accepts only ArrayList instances. It is
     * null until set. getData returns the stored list object itself, so changes made through it
     * show up here.
     */
    private ArrayList<InstalmentPlanItem> data;
    
    public ArrayList<InstalmentPlanItem> getData() {
        return data;
    }
    public void setData(ArrayList<InstalmentPlanItem> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each item needs an enclosing response instance to be created.
     */
    public class InstalmentPlanItem implements Serializable{
        private String stage;
        private String instalmentPrice;//价格
        private String is_default; // 是否默认选中
        private String is_support;//功能是否开放
        private String plan_amount_per_name;//每期价格
        public String getStage() {
            return stage;
        }
        public void setStage(String stage) {
            this.stage = stage;
        }
        public String getInstalmentPrice() {
            return instalmentPrice;
        }
        public void setInstalmentPrice(String instalmentPrice) {
            this.instalmentPrice = instalmentPrice;
        }
        public String getIs_default() {
            return is_default;
        }
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
        public String getIs_support() {
            return is_support;
        }
        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }
        public String getPlan_amount_per_name() {
            return plan_amount_per_name;
        }
        public void setPlan_amount_per_name(String plan_amount_per_name) {
            this.plan_amount_per_name = plan_amount_per_name;
        }
    }
}
