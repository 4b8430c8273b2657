/*
 * Mutable holder for one filter entry: display text, drawable name, enum name and sort order.
 */
package com.prirator.yohobuy.shareorder.model;

public class Filter {
    public String textName;
    public String drawableName;//供服务返回
    public String enumName;
    public int order;//顺序
    
}
