package com.prirator.yohobuy.db.core;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.IconSwitcher;

/**
 * Data operations on the stored switchable icons and their MD5.
 * Default operations do nothing and report no result; subclasses supply the database work.
 */
public class BaseIconSwitcherChannelDBFunction extends BaseDBFunction {
    public BaseIconSwitcherChannelDBFunction(Context context) {
        super(context);
    }

    public boolean addIcons(IconSwitcher iconSwitcher) {
        return false;
    }

    public IconSwitcher getAll() {
        return null;
    }

    public String getMD5() {
        return null;
    }

    public boolean isEqualLastMD5(String thisMD5) {
        return false;
    }

    public boolean removeAll() {
        return false;
    }
}
