/*
 * Builds invoice settings from an org.json JSONObject. The constructor copies the type id, type
 * name and title, turns invoiceContentList into Invoice entries, and records the first entry as
 * the default content and selection. After construction the fields are plain state that setters
 * overwrite one at a time with no cross-checks.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Invoices {
    private  String invoices_type_id;
    private  String invoices_type_name;
    private  String invoices_title;
    private  List<Invoice> invoices_type_list;


    private  String mDefContentId;
    private  String mDefContent;
    private int mCheckedPosition;//记录选中的是第几个，默认为第一个（0）

    //构造函数
    public Invoices(JSONObject invoicesObject){
        // optString gives an empty string, not null, for a missing key, so these three fields are
        // non-null after construction.
        invoices_type_id =invoicesObject.optString("invoices_type_id");
        invoices_type_name = invoicesObject.optString("invoices_type_name");
        invoices_title =invoicesObject.optString("invoices_title");
        // Created before parsing, so the list is non-null even when invoiceContentList is absent.
        invoices_type_list = new ArrayList<Invoice>();
        JSONArray contentArray = invoicesObject.optJSONArray("invoiceContentList");
        // optJSONArray yields null when the key is missing or not an array; then the list stays
        // empty, the default id and content stay null, and the position stays 0.
        if (contentArray != null) {
            for (int k = 0; k < contentArray.length(); k++) {
                Invoice invoice = new Invoice();
                // Each element must be a JSON object: optJSONObject returns null otherwise, and
                // the optString call below then throws.
                JSONObject invoiceObject = contentArray.optJSONObject(k);
                String invoiceId = invoiceObject.optString("invoices_type_id");
                String invoiceTitle = invoiceObject.optString("invoices_type_name");
                invoice.setInvoices_type_id(invoiceId);
                invoice.setInvoices_type_name(invoiceTitle);
                invoices_type_list.add(invoice);
                // Only the first entry sets the defaults: for entries A then B, mDefContentId and
                // mDefContent take A's id and name and the position is 0.
                if (k == 0) {
                    mDefContentId = invoiceId;
                    mDefContent = invoiceTitle;
                    mCheckedPosition = k;
                }
            }
        }
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public String getDefContent() {
        return mDefContent;
    }

    public String getDefContentId() {
        return mDefContentId;
    }

    public String getInvoices_title() {
        return invoices_title;
    }

    public String getInvoices_type_id() {
        return invoices_type_id;
    }

    public List<Invoice> getInvoices_type_list() {
        return invoices_type_list;
    }

    public String getInvoices_type_name() {
        return invoices_type_name;
    }

    /**
     * Changes only the index; keeping mDefContentId and mDefContent in step with it is left to the
     * caller.
     */
    public void setCheckedPosition(int mCheckedPosition) {
        this.mCheckedPosition = mCheckedPosition;
    }

    public void setDefContent(String mDefContent) {
        this.mDefContent = mDefContent;
    }

    public void setDefContentId(String mDefContentId) {
        this.mDefContentId = mDefContentId;
    }

    public void setInvoices_title(String invoices_title) {
        this.invoices_title = invoices_title;
    }

    public void setInvoices_type_id(String invoices_type_id) {
        this.invoices_type_id = invoices_type_id;
    }

    public void setInvoices_type_list(List<Invoice> invoices_type_list) {
        this.invoices_type_list = invoices_type_list;
    }

    public void setInvoices_type_name(String invoices_type_name) {
        this.invoices_type_name = invoices_type_name;
    }
}
