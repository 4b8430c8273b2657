/*
 * Holds a payment-method list result: the payload has a main pay_list and a MorePay group with its
 * own title and second pay_list, and both lists contain PayMethod entries. Each PayMethod keeps a
 * name, a payment id, recommendation texts and flags as Strings. All nested types are inner
 * classes, so they are built through an enclosing PayMethodResponse, and the accessors store and
 * return references directly.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class PayMethodResponse extends ApiResult {


    private PayMethodData data;

    public PayMethodData getData() {
        return data;
    }

    public void setData(PayMethodData data) {
        this.data = data;
    }

    public class PayMethodData {

        /**
         * The field is declared as ArrayList rather than List, so the setters accept only an
         * ArrayList and callers may rely on ArrayList methods.
         */
        private ArrayList<PayMethod> pay_list;
        private MorePay more_pay;

        public void setPay_list(ArrayList<PayMethod> pay_list) {
            this.pay_list = pay_list;
        }

        public void setMore_pay(MorePay more_pay) {
            this.more_pay = more_pay;
        }

        public ArrayList<PayMethod> getPay_list() {
            return pay_list;
        }

        public MorePay getMore_pay() {
            return more_pay;
        }
    }

    /**
     * Uses the same entry type as the main list but is held separately with a title; nothing here
     * merges or deduplicates the two lists.
     */
    public class MorePay {
        private String title;
        private ArrayList<PayMethod> pay_list;

        public void setPay_list(ArrayList<PayMethod> pay_list) {
            this.pay_list = pay_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<PayMethod> getPay_list() {
            return pay_list;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * This class is Serializable, but as an inner class it also holds a hidden reference to its
     * enclosing PayMethodResponse, which Java serialization writes along with it.
     */
    public class PayMethod implements Serializable {


        private String pay_name;
        private String payment_id;
        private String is_recommend_order_page;
        private String recommend_words;
        private String recommend_text1;
        private String recommend_text2;
        /**
         * Flags such as is_cod_pay and is_recommend_order_page are Strings, and null means unset.
         */
        private String is_cod_pay;

        public void setIs_cod_pay(String is_cod_pay) {
            this.is_cod_pay = is_cod_pay;
        }

        public String getIs_cod_pay() {
            return is_cod_pay;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        public String getPay_name() {
            return pay_name;
        }

        public void setPay_name(String pay_name) {
            this.pay_name = pay_name;
        }

        public String getIs_recommend_order_page() {
            return is_recommend_order_page;
        }

        public void setIs_recommend_order_page(String is_recommend_order_page) {
            this.is_recommend_order_page = is_recommend_order_page;
        }

        public String getRecommend_words() {
            return recommend_words;
        }

        public void setRecommend_words(String recommend_words) {
            this.recommend_words = recommend_words;
        }

        public String getRecommend_text1() {
            return recommend_text1;
        }

        public void setRecommend_text1(String recommend_text1) {
            this.recommend_text1 = recommend_text1;
        }

        public String getRecommend_text2() {
            return recommend_text2;
        }

        public void setRecommend_text2(String recommend_text2) {
            this.recommend_text2 = recommend_text2;
        }
    }
}
