package com.prirator.yohobuy.fav.model;

/**
 * One entry of the favourites' category_list (FavProduct.CollectionProductData). No caller reads
 * its fields.
 */
public class CategoryListData {
}
