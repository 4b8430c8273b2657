/*
 * Serializable product reference for a shared show: order id, product SKU, product url and
 * thumbnail, all public Strings.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class ShowProduct implements Serializable {
    public String orderID;
    public String productSku;
    public String productUrl;
    public String productThumb;
    

}
