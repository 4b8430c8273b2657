/*
 * Describes whether an order may be paid by instalments. The RrtMsg base carries code and message,
 * and data holds a ConditionInfo. ConditionInfo nests a list of per-term InstalmentItemInfo plans
 * and a CrfText pair of recommendation lines. All classes here are plain holders with no parsing
 * logic. Because the nested classes are non-static, each instance belongs to an enclosing
 * InstalmentConditionInfo.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * @项目名： YohoBuyer
 * @包名： com.prirator.yohobuy.order.model
 * @描述: 分期购是否支持页面下单
 */

public class InstalmentConditionInfo extends RrtMsg {

    /**
     * Stays null until set, so callers must check it before reading condition fields.
     */
    private ConditionInfo data;

    public ConditionInfo getData() {
        return data;
    }

    public void setData(ConditionInfo data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, it can only be created through an existing
     * InstalmentConditionInfo instance, as in outer.new ConditionInfo().
     */
    public class ConditionInfo {
        /**
         * The flag is held as text, so checks compare against the strings "1" and "0", not
         * numbers.
         */
        private String  isMeetCondition;             // 1支持 0不支持
        private String  description;                 // isMeetCondition为0时的提示信息
        /**
         * There is one entry per instalment term. The list object is stored and returned as is,
         * without copying.
         */
        private List<InstalmentItemInfo> instalmentDetail;
        /**
         * As an int, it reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        private int     conditionErrorCode;
        private CrfText crfText;
        /**
         * As a double, it reads 0.0 when never set.
         */
        private double    creditLimitAmount;           // 额度的截位
        /**
         * This is a separate flag from isMeetCondition and is also compared as text, so an order
         * can have the feature open and still fail the condition.
         */
        private String  isOpen;                      // 是否开启分期购
        private String  instalmentTips;  // 免息规则

        public String getIsMeetCondition() {
            return isMeetCondition;
        }

        public int getConditionErrorCode() {
            return conditionErrorCode;
        }

        public String getDescription() {
            return description;
        }

        public CrfText getCrfText() {
            return crfText;
        }

        public double getCreditLimitAmount() {
            return creditLimitAmount;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public List<InstalmentItemInfo> getInstalmentDetail() {
            return instalmentDetail;
        }

        public String getInstalmentTips() {
            return instalmentTips;
        }

        public void setIsMeetCondition(String isMeetCondition) {
            this.isMeetCondition = isMeetCondition;
        }

        public void setConditionErrorCode(int conditionErrorCode) {
            this.conditionErrorCode = conditionErrorCode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreditLimitAmount(double creditLimitAmount) {
            this.creditLimitAmount = creditLimitAmount;
        }

        public void setCrfText(CrfText crfText) {
            this.crfText = crfText;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setInstalmentDetail(List<InstalmentItemInfo> instalmentDetail) {
            this.instalmentDetail = instalmentDetail;
        }

        public void setInstalmentTips(String instalmentTips) {
            this.instalmentTips = instalmentTips;
        }
    }

    /**
     * Describes one instalment plan. plan_amount and plan_int_amount are doubles, while the
     * *_per_name fields beside them are Strings.
     */
    public class InstalmentItemInfo {
        /**
         * is_support and is_default are text flags like isMeetCondition, not booleans.
         */
        private String is_support;
        private double plan_amount;
        private String plan_amount_per_name;
        private double plan_int_amount;
        private String plan_int_amount_per_name;
        /**
         * term is an int and reads 0 when the plan was never given one.
         */
        private int    term;
        private String is_default;

        public String getIs_support() {
            return is_support;
        }

        public double getPlan_amount() {
            return plan_amount;
        }

        public String getPlan_amount_per_name() {
            return plan_amount_per_name;
        }

        public double getPlan_int_amount() {
            return plan_int_amount;
        }

        public String getPlan_int_amount_per_name() {
            return plan_int_amount_per_name;
        }

        public int getTerm() {
            return term;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public void setPlan_amount(double plan_amount) {
            this.plan_amount = plan_amount;
        }

        public void setPlan_amount_per_name(String plan_amount_per_name) {
            this.plan_amount_per_name = plan_amount_per_name;
        }

        public void setPlan_int_amount(double plan_int_amount) {
            this.plan_int_amount = plan_int_amount;
        }

        public void setPlan_int_amount_per_name(String plan_int_amount_per_name) {
            this.plan_int_amount_per_name = plan_int_amount_per_name;
        }

        public void setTerm(int term) {
            this.term = term;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }


    /**
     * Holds the title and subtitle lines kept in ConditionInfo.crfText. Both are null until set.
     */
    public class CrfText {
        private String recommendText1; // 标题
        private String recommendText2; // 次标题

        public String getRecommendText1() {
            return recommendText1;
        }

        public String getRecommendText2() {
            return recommendText2;
        }

        public void setRecommendText1(String recommendText1) {
            this.recommendText1 = recommendText1;
        }

        public void setRecommendText2(String recommendText2) {
            this.recommendText2 = recommendText2;
        }
    }

}
