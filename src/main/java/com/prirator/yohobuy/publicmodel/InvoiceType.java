/*
 * Holds one invoice type as an id string and a name string, both null until set. InvoiceInfo fills
 * one for each element of its invoiceContentList array.
 */
package com.prirator.yohobuy.publicmodel;

public class InvoiceType {

    private String invoices_type_id;

    private String invoices_type_name;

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
}
