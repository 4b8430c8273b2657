/*
 * Serializable parameter set for publishing a shared order: user and order ids, satisfaction,
 * height, size, weight, a url, content, a tag flag, a share target code, an anonymity flag and a
 * list of LabelParam tags. Every value except the list is a String.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishParam implements Serializable {
    public String uid;
    
    public String erpSkuId;
    public String goodsId;
    public String orderCode;
    public String orderId;
    public String productId;
    public String productSkn;
    public String satisfied;
    public String height;
    
    public String size;
    public String weight;
    
    public String url;
    
    public String taggedPic; // 1表示有标签，2表示无标签
    
    public String content;
    
    public String type;// 1表示微博，2表示微信朋友圈，3表示微信好友，4表示QQ空间,5表示QQ好友
    
    public String anonymous;// 1是匿名，2不是
    
    /**
     * The list starts as an empty ArrayList, so callers can add tags without first checking for
     * null.
     */
    public List<LabelParam> shareOrderTagList = new ArrayList<LabelParam>();

}
