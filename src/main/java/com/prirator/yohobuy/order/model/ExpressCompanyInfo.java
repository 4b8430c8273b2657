/*
 * Builds one express company record from a JSON object and keeps it Serializable. The constructor
 * copies each key with optString or optInt, so a missing key gives an empty string or 0, and a
 * null object leaves every field at its default. The is_first text is turned into a boolean
 * through setIs_first.
 */
package com.prirator.yohobuy.order.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ExpressCompanyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private int id;
    private String company_name;
    private String company_alif;
    private String company_name_substr;
    private String company_express_id;
    private String company_code;
    private boolean is_first;

    public ExpressCompanyInfo(JSONObject express) {
        if (express != null) {
            id = (express.optInt("id"));
            company_name = (express.optString("company_name"));
            company_alif = (express.optString("company_alif"));
            company_name_substr = (express.optString("company_name_substr"));
            // The same JSON id is read twice: as an int into id and as text here. "42" gives 42
            // and "42", while a non-numeric id gives 0 and the raw text.
            company_express_id = (express.optString("id"));
            company_code = (express.optString("company_code"));
            setIs_first(express.optString("is_first"));
        }
    }

    public String getCompany_alif() {
        return company_alif;
    }

    public String getCompany_code() {
        return company_code;
    }

    public String getCompany_express_id() {
        return company_express_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_name_substr() {
        return company_name_substr;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the boolean set by setIs_first, not the original text.
     */
    public boolean getIs_first() {
        return is_first;
    }

    public void setCompany_alif(String company_alif) {
        this.company_alif = company_alif;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public void setCompany_express_id(String company_express_id) {
        this.company_express_id = company_express_id;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_name_substr(String company_name_substr) {
        this.company_name_substr = company_name_substr;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Only Y, in either case, sets true. Null, empty, "N", "1" and "yes" all give false, while "y"
     * gives true.
     */
    public void setIs_first(String is_first) {
        if ("Y".equalsIgnoreCase(is_first)) {
            this.is_first = true;
        } else {
            this.is_first = false;
        }
    }
}
