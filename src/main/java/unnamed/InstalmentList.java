/*
 * Adds a list of instalment options to the fields inherited from ApiResult. Each option carries
 * its stage, a price per stage, a display name and default and support flags, all as strings.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class InstalmentList extends ApiResult {
     /**
      * Null until setData is called or the list is deserialized; the explicit no-argument
      * constructor leaves it unset.
      */
     private ArrayList<Instalment> data;

    public ArrayList<Instalment> getData() {
        return data;
    }

    public void setData(ArrayList<Instalment> data) {
        this.data = data;
    }

    public InstalmentList() {
    }

    /**
     * A non-static inner class, so each Instalment needs an enclosing InstalmentList instance to
     * be created, as in outer.new Instalment().
     */
    public class Instalment implements Serializable {
        private String stage;
        private String instalmentPrice;
        /**
         * is_default and is_support are text flags; nothing here interprets their values.
         */
        private String is_default;
        private String is_support;
        private String plan_amount_per_name;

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

    /**
     * Tracking data handed on with a purchase from the SKU dialog; the dialog passes none yet.
     */
    public static class TrackInfo implements Serializable {
    }
}
