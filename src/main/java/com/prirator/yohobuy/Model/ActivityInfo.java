/*
 * Builds a promotion entry from a JSON object by reading its title and type code, then turning the
 * code into a display label once, at construction. The label comes from a private lookup that
 * matches the code, ignoring case, against a fixed set of known codes. Each known code has its own
 * bracketed label.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class ActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String type;
    private String typeName;
    /**
     * Pairs of a type code and its display label. The Discount, Vipfixeddiscount and
     * Degressdiscount codes all map to the same label text.
     */
    private final String typeDiscount = "Discount";
    private final String typeNameDiscount = "【折扣】";   
    private final String typeCashreduce = "Cashreduce";
    private final String typeNameCashreduce = "【满减】";  
    private final String typeGift = "Gift";
    private final String typeNameGift = "【赠品】";  
    private final String typeChangeshippingfee = "Changeshippingfee";
    private final String typeNameChangeshippingfee = "【免邮】";  
    private final String typeVipfixeddiscount = "Vipfixeddiscount";
    private final String typeNameVipfixeddiscount = "【折扣】";      
    private final String typeNeedpaygift = "Needpaygift";
    private final String typeNameNeedpaygift = "【加价购】";      
    private final String typeGivecoupon = "Givecoupon";
    private final String typeNameGivecoupon = "【优惠券】";        
    private final String typeDegressdiscount = "Degressdiscount";
    private final String typeNameDegressdiscount = "【折扣】";
    
    
    /**
     * With null input the constructor returns early, and title, type and typeName all stay null.
     */
    public ActivityInfo(JSONObject data) {
        if (data == null) {
            return;
        }
        title = data.optString("title");
        type = data.optString("type");
        // typeName is worked out only here. A later setType does not refresh it, so a caller that
        // changes the type must also call setTypeName.
        typeName = getTypeName(type);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lowercases the code and compares it with each known code, also lowercased, in a fixed order;
     * the first match wins. For example, "CASHREDUCE" becomes "cashreduce", which matches
     * typeCashreduce and yields typeNameCashreduce. An empty or unmatched code falls through and
     * returns null.
     */
    private String getTypeName(String type) {
        if (type == null) {
            return null;
        } 
            
        String name = type.toLowerCase();
        String typename = null;
        if (name.equals(typeDegressdiscount.toLowerCase())) {
            typename = typeNameDegressdiscount;
        }
        else if (name.equals(typeDiscount.toLowerCase())) {
            typename = typeNameDiscount;
        }        
        else if (name.equals(typeCashreduce.toLowerCase())) {
            typename = typeNameCashreduce;
        }  
        else if (name.equals(typeGift.toLowerCase())) {
            typename = typeNameGift;
        }      
        else if (name.equals(typeChangeshippingfee.toLowerCase())) {
            typename = typeNameChangeshippingfee;
        }    
        else if (name.equals(typeVipfixeddiscount.toLowerCase())) {
            typename = typeNameVipfixeddiscount;
        }   
        else if (name.equals(typeNeedpaygift.toLowerCase())) {
            typename = typeNameNeedpaygift;
        }   
        else if (name.equals(typeGivecoupon.toLowerCase())) {
            typename = typeNameGivecoupon;
        }          
   
        return typename;
    }
}
