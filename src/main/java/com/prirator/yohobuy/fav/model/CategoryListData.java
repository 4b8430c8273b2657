package com.prirator.yohobuy.fav.model;

/**
 * One entry of the favourites' category_list (FavProduct.CollectionProductData): the category id
 * and name the favourite products are filtered by. select marks the entry chosen in the category
 * strip; it is not part of the reply.
 */
public class CategoryListData {

    private String category_id;
    private String category_name;
    private transient boolean select;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
