package com.prirator.yohobuy.db.core;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.BrowseInfo;
import java.util.List;

/**
 * Data operations on the product browse log.
 * Default operations do nothing and report no result; subclasses supply the database work.
 */
public class BaseProductBrowseDBFunction extends BaseDBFunction {
    public BaseProductBrowseDBFunction(Context context) {
        super(context);
    }

    public boolean addBrowseLog(BrowseInfo browseInfo) {
        return false;
    }

    public List<BrowseInfo> getAll() {
        return null;
    }

    public boolean removeAll() {
        return false;
    }
}
