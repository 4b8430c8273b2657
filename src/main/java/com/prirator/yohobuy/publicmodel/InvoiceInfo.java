/*
 * Builds invoice settings from a JSONObject. The constructor reads the type id, type name and
 * title, and turns each element of the invoiceContentList array into an InvoiceType. It also
 * records the first element as the default content and checked position. After construction the
 * setters for the default id, default content and checked position are independent, so changing
 * one does not update the others.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvoiceInfo {
    
    private String invoices_type_id;//发票类型
    
    private String invoices_type_name;//发票类型name
    
    private String invoices_title;
    
    private List<InvoiceType> invoices_type_list;

    // 发票ID
    private String mDefContentId;

    // 默认发票内容
    private String mDefContent;

    /**
     * Index into invoices_type_list. It is 0 both when the array has entries and, by the int
     * default, when it has none.
     */
    private int mCheckedPosition;


    /**
     * optString gives an empty string for a missing key, so the three top-level strings are not
     * null after this. A missing or non-array invoiceContentList leaves the list empty, the
     * default id and content null, and the checked position at 0.
     */
    public InvoiceInfo(JSONObject json) {
        invoices_type_id = json.optString("invoices_type_id");
        invoices_type_name = json.optString("invoices_type_name");
        invoices_title = json.optString("invoices_title");
        invoices_type_list = new ArrayList<InvoiceType>();
        JSONArray invoiceContentListArray = json.optJSONArray("invoiceContentList");
        if (invoiceContentListArray != null) {
            // Example: three entries give three InvoiceTypes in array order, and only entry 0
            // fills the default fields.
            for (int i = 0; i < invoiceContentListArray.length(); i++) {
                InvoiceType invoiceType = new InvoiceType();
                JSONObject invoiceContentListObject = invoiceContentListArray.optJSONObject(i);
                // Each list entry is read with the same invoices_type_id and invoices_type_name
                // keys as the top-level object.
                String invoice_type_id = invoiceContentListObject.optString("invoices_type_id");
                String invoice_content_nmae = invoiceContentListObject.optString("invoices_type_name");
                invoiceType.setInvoices_type_id(invoice_type_id);
                invoiceType.setInvoices_type_name(invoice_content_nmae);
                invoices_type_list.add(invoiceType);
                // the first entry is the default selection
                if (i == 0) {
                    mDefContentId = invoice_type_id;
                    mDefContent = invoice_content_nmae;
                    mCheckedPosition = i;
                }
            }
        }
    }
    
    public String getInvoices_type_id() {
        return invoices_type_id;
    }

    public void setInvoices_type_id(String invoices_type_id) {
        this.invoices_type_id = invoices_type_id;
    }

    public String getInvoices_type_name() {
        return invoices_type_name;
    }

    public void setInvoices_type_name(String invoices_type_name) {
        this.invoices_type_name = invoices_type_name;
    }
    public String getInvoices_title() {
        return invoices_title;
    }
    public void setInvoices_title(String invoices_title) {
        this.invoices_title = invoices_title;
    }
    public List<InvoiceType> getInvoices_type_list() {
        return invoices_type_list;
    }

    public void setInvoices_type_list(List<InvoiceType> invoices_type_list) {
        this.invoices_type_list = invoices_type_list;
    }
    
    public String getDefContentId() {
        return mDefContentId;
    }

    public void setDefContentId(String mDefContentId) {
        this.mDefContentId = mDefContentId;
    }

    public String getDefContent() {
        return mDefContent;
    }

    public void setDefContent(String mDefContent) {
        this.mDefContent = mDefContent;
    }

    public int getCheckedPosition() {
        return mCheckedPosition;
    }

    public void setCheckedPosition(int position) {
        this.mCheckedPosition = position;
    }
    
}
