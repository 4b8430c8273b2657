/*
 * Holds one instalment plan as four strings plus an int term. There is no logic, and every getter
 * returns what the matching setter last stored.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class InstalmentPlan implements Serializable{

    /**
     * Stored as a string, not a boolean; nothing here interprets its value.
     */
    private String is_support;
    private String plan_amount_per;
    private String plan_amount_per_name;
    private String plan_int_amount_per_name;
    /**
     * A primitive int, so an unset term reads as 0, whereas the four string fields read as null.
     */
    private int term;
    public String getIs_support() {
        return is_support;
    }
    public void setIs_support(String is_support) {
        this.is_support = is_support;
    }
  
    public String getPlan_amount_per() {
        return plan_amount_per;
    }
    public void setPlan_amount_per(String plan_amount_per) {
        this.plan_amount_per = plan_amount_per;
    }
    public String getPlan_amount_per_name() {
        return plan_amount_per_name;
    }
    public void setPlan_amount_per_name(String plan_amount_per_name) {
        this.plan_amount_per_name = plan_amount_per_name;
    }
    
    public String getPlan_int_amount_per_name() {
        return plan_int_amount_per_name;
    }
    public void setPlan_int_amount_per_name(String plan_int_amount_per_name) {
        this.plan_int_amount_per_name = plan_int_amount_per_name;
    }
    public int getTerm() {
        return term;
    }
    public void setTerm(int term) {
        this.term = term;
    }

}
