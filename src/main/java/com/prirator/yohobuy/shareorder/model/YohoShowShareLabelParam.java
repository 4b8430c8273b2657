/*
 * Serializable label for a show share: a mood, a LabelTagInfo position, an int tag type, the
 * linked ShowProduct and a brand name.
 */
package com.prirator.yohobuy.shareorder.model;

import java.io.Serializable;

public class YohoShowShareLabelParam  implements Serializable{
    public String moodType;
    /**
     * LabelTagInfo and ShowProduct are both Serializable, so a whole label can be serialized along
     * with them.
     */
    public LabelTagInfo location;
    public int tagType;//标签类型:1与商品关联的标签,2与品牌关联的标签,3自定义标签
    public ShowProduct product;
    public String brandName;
}
