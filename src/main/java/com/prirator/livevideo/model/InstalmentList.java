/*
 * Wraps a list of instalment options under data, on top of RrtMsg. Each InstalmentModel holds
 * default and support flags, the stage, a per-period name and a price, all as Strings.
 */
package com.prirator.livevideo.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.ArrayList;

public class InstalmentList extends RrtMsg {

    private ArrayList<InstalmentModel> data;

    public ArrayList<InstalmentModel> getData() {
        return data;
    }

    public void setData(ArrayList<InstalmentModel> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing InstalmentList; it implements
     * Serializable on its own.
     */
    public class InstalmentModel  implements Serializable {
        private String is_default;
        private String stage;
        private String is_support;
        private String plan_amount_per_name;
        private String instalmentPrice;


        public String getInstalmentPrice() {
            return instalmentPrice;
        }

        public String getIs_default() {
            return is_default;
        }


        public String getIs_support() {
            return is_support;
        }

        public String getPlan_amount_per_name() {
            return plan_amount_per_name;
        }

        public String getStage() {
            return stage;
        }

        public void setInstalmentPrice(String instalmentPrice) {
            this.instalmentPrice = instalmentPrice;
        }


        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public void setPlan_amount_per_name(String plan_amount_per_name) {
            this.plan_amount_per_name = plan_amount_per_name;
        }

        public void setStage(String stage) {
            this.stage = stage;
        }


    }

}
