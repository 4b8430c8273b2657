/*
 * Holds a credit-plan result whose single payload, CreditInfo, has yes/no flags kept as strings, a
 * condition error code, a credit limit, text fields, a list of InstalmentPlan entries and one
 * RecommendText. All three nested types are plain holders: each setter stores its argument and
 * each getter returns the field unchanged, with no validation or conversion. They are inner, not
 * static nested, classes, so an instance is created through an enclosing response, for example
 * response.new CreditInfo().
 */
package unnamed;

import java.util.List;

public class CreditPlanResponse extends ApiResult {

    /**
     * The field is null until setData is called, and getData returns the same CreditInfo reference
     * rather than a copy.
     */
    private CreditInfo data;

    public void setData(CreditInfo data) {
        this.data = data;
    }

    public CreditInfo getData() {
        return data;
    }

    public class CreditInfo {

        /**
         * The flags are Strings, so callers compare text values, and an unset flag reads as null
         * rather than false.
         */
        private String isOpen;
        private String isMeetCondition;
        /**
         * Primitive fields start at 0 and 0.0, so an unset error code or limit cannot be told
         * apart from a real zero.
         */
        private int conditionErrorCode;
        private double creditLimitAmount;
        private String description;
        /**
         * The getter returns this list itself, so edits made through it change this CreditInfo;
         * the field is null until set.
         */
        private List<InstalmentPlan> instalmentDetail;
        private String instalmentTips;
        private RecommendText crfText;

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setIsMeetCondition(String isMeetCondition) {
            this.isMeetCondition = isMeetCondition;
        }

        public void setConditionErrorCode(int conditionErrorCode) {
            this.conditionErrorCode = conditionErrorCode;
        }

        public void setCreditLimitAmount(double creditLimitAmount) {
            this.creditLimitAmount = creditLimitAmount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getIsMeetCondition() {
            return isMeetCondition;
        }

        public int getConditionErrorCode() {
            return conditionErrorCode;
        }

        public double getCreditLimitAmount() {
            return creditLimitAmount;
        }

        public String getDescription() {
            return description;
        }

        public void setInstalmentDetail(List<InstalmentPlan> instalmentDetail) {
            this.instalmentDetail = instalmentDetail;
        }

        public List<InstalmentPlan> getInstalmentDetail() {
            return instalmentDetail;
        }

        public void setInstalmentTips(String instalmentTips) {
            this.instalmentTips = instalmentTips;
        }

        public String getInstalmentTips() {
            return instalmentTips;
        }

        public void setCrfText(RecommendText crfText) {
            this.crfText = crfText;
        }

        public RecommendText getCrfText() {
            return crfText;
        }
    }

    /**
     * 期数信息
     */
    public class InstalmentPlan {
        /**
         * The per-term fields mix types: term is an int, the two amounts are doubles, and
         * plan_amount_per_name, plan_int_amount_per_name and both flags are Strings. Nothing here
         * ties a name string to its numeric amount.
         */
        private String is_default;
        private String is_support;
        private String plan_amount_per_name;
        private String plan_int_amount_per_name;
        private double plan_amount;
        /**
         * term, plan_amount and plan_int_amount default to 0 and 0.0 when they are never set.
         */
        private int term;
        private double plan_int_amount;

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public void setPlan_amount_per_name(String plan_amount_per_name) {
            this.plan_amount_per_name = plan_amount_per_name;
        }

        public void setPlan_int_amount_per_name(String plan_int_amount_per_name) {
            this.plan_int_amount_per_name = plan_int_amount_per_name;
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

        public String getPlan_int_amount_per_name() {
            return plan_int_amount_per_name;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public int getTerm() {
            return term;
        }

        public void setPlan_int_amount(double plan_int_amount) {
            this.plan_int_amount = plan_int_amount;
        }

        public double getPlan_int_amount() {
            return plan_int_amount;
        }

        public void setPlan_amount(double plan_amount) {
            this.plan_amount = plan_amount;
        }

        public double getPlan_amount() {
            return plan_amount;
        }
    }

    /**
     * Holds two independent text fields; both are null until set, and neither is derived from the
     * other.
     */
    public class RecommendText {
        private String recommendText1;
        private String recommendText2;

        public void setRecommendText1(String recommendText1) {
            this.recommendText1 = recommendText1;
        }

        public void setRecommendText2(String recommendText2) {
            this.recommendText2 = recommendText2;
        }

        public String getRecommendText1() {
            return recommendText1;
        }

        public String getRecommendText2() {
            return recommendText2;
        }
    }
}
