/*
 * Holds one outlet category record as plain string fields: type code, id, parent id, hot and new
 * flags, separator, small and large icon names, name, name color, English name and link. The
 * getters and setters only store and return values. Nothing here links a record to its parent
 * beyond the parent_id string.
 */
package com.prirator.yohobuy.outlet.model;

public class OutletCateGoryItemData {

    private String content_code;// "类型",
    private String id;// "id",
    /**
     * The hot and new flags are strings, not booleans, so callers must compare their text.
     */
    private String is_hot;// "是否活动推广",
    private String is_new;// "是否新品推广",
    private String parent_id;// "父级id",
    private String separative_sign;// "分隔符",
    private String sort_ico;// "分类小图(文件名)",
    private String sort_ico_big;// "分类大图(文件名)",
    private String sort_name;// "分类名称",
    /**
     * The color stays text, with no parsing or check here.
     */
    private String sort_name_color;// "分类名称颜色",
    private String sort_name_en;// "分类英文名称",
    private String sort_url;// "分类跳转链接"

    public String getContent_code() {
        return content_code;
    }

    public String getId() {
        return id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getSeparative_sign() {
        return separative_sign;
    }

    public String getSort_ico() {
        return sort_ico;
    }

    public String getSort_ico_big() {
        return sort_ico_big;
    }

    public String getSort_name() {
        return sort_name;
    }

    public String getSort_name_color() {
        return sort_name_color;
    }

    public String getSort_name_en() {
        return sort_name_en;
    }

    public String getSort_url() {
        return sort_url;
    }

    public void setContent_code(String content_code) {
        this.content_code = content_code;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setSeparative_sign(String separative_sign) {
        this.separative_sign = separative_sign;
    }

    public void setSort_ico(String sort_ico) {
        this.sort_ico = sort_ico;
    }

    public void setSort_ico_big(String sort_ico_big) {
        this.sort_ico_big = sort_ico_big;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public void setSort_name_color(String sort_name_color) {
        this.sort_name_color = sort_name_color;
    }

    public void setSort_name_en(String sort_name_en) {
        this.sort_name_en = sort_name_en;
    }

    public void setSort_url(String sort_url) {
        this.sort_url = sort_url;
    }

}
