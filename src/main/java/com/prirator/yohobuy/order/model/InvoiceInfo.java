/*
 * Carries the invoice choices for an order. These are the invoice kind codes, title, receiving
 * phones, company name, content id and text, mailing address id, and the index of the selected
 * content option. It can be built empty or with every field in one call. It implements
 * Serializable, so the whole object can be passed in serialized form.
 */
package com.prirator.yohobuy.order.model;

import java.io.Serializable;

/**
 * 发票信息
 * 
 */
public class InvoiceInfo implements Serializable {
    private String type; // 1商品钝化 3个人 2单位
    /**
     * The numbers in typeId do not follow those in type: pay_2 means personal while type 2 means
     * unit. Neither value should be derived from the other.
     */
    private String typeId; // pay_1--没有 pay_2--个人 pay_3--单位
    private String title; // 发票抬头
    private String phone; // 接收发票电子联的手机号
    private String companyName; // 单位发票需要的公司名称
    private String contentId; // 发票内容
    private String content; // 发票内容
    private String addressId; // 发票邮寄地址
    private String expressPhone; // 接收发票邮寄提示的手机号
    /**
     * The no-argument constructor leaves this at 0, so a fresh object reports position 0.
     */
    private int mContentCheckPosition;//发票内容选中的位置
    
    public InvoiceInfo(){
        super();
    }
    
    /**
     * typeId comes before type here, the reverse of the field order. Since both are Strings,
     * swapping them compiles without error.
     */
    public InvoiceInfo(String typeId , String type , String title , String phone , String companyName , String contentId , String content , String addressId , String expressPhone, int pos){
        super();
        this.type = type;
        this.typeId = typeId;
        this.title = title;
        this.phone = phone;
        this.companyName = companyName;
        this.contentId = contentId;
        this.content = content;
        this.addressId = addressId;
        this.expressPhone = expressPhone;
        this.mContentCheckPosition = pos;
    }
    
    public String getAddressId() {
        return addressId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContent() {
        return content;
    }

    /**
     * The getter and setter for mContentCheckPosition drop the m prefix from their names.
     */
    public int getContentCheckPosition() {
		return mContentCheckPosition;
	}

	public String getContentId() {
        return contentId;
    }

    public String getExpressPhone() {
        return expressPhone;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentCheckPosition(int pos) {
		mContentCheckPosition = pos;
	}
    
    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setExpressPhone(String expressPhone) {
        this.expressPhone = expressPhone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

}
