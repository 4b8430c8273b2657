/*
 * Serializable bean for one product comment: its ids, the text and creation time, color and size
 * names, and the writer's nickname and icon. All of these are strings set through setters, with no
 * parsing or checks.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

public class Comment implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after changes, as long
     * as the field types stay compatible.
     */
    private static final long serialVersionUID = 5828649123539413607L;
    private String id;
    private String product_id;
    private String uid;
    private String content;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String create_time;
    private String color_name;
    private String size_name;
    private String nickname;
    private String head_ico;
    /**
     * total is carried on each comment rather than on a list object, and nothing here turns it
     * into a number.
     */
    private String total;

    public String getColor_name() {
        return color_name;
    }

    public void setColor_name(String color_name) {
        this.color_name = color_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSize_name() {
        return size_name;
    }

    public void setSize_name(String size_name) {
        this.size_name = size_name;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
