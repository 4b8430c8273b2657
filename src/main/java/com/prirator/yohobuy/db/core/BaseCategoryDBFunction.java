package com.prirator.yohobuy.db.core;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.Category;

/**
 * Data operations on the stored category tree.
 * Default operations do nothing and report no result; subclasses supply the database work.
 */
public class BaseCategoryDBFunction extends BaseDBFunction {
    public BaseCategoryDBFunction(Context context) {
        super(context);
    }

    public boolean addAll(Category model) {
        return false;
    }

    public Category searchAll() {
        return null;
    }

    public boolean removeAll() {
        return false;
    }
}
