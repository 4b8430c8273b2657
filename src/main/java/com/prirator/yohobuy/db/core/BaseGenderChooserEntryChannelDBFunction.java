package com.prirator.yohobuy.db.core;

import android.content.Context;

import com.prirator.yohobuy.publicmodel.GenderChooserEntry;

/**
 * Data operations on the stored gender-chooser entries and their MD5.
 * Default operations do nothing and report no result; subclasses supply the database work.
 */
public class BaseGenderChooserEntryChannelDBFunction extends BaseDBFunction {
    public BaseGenderChooserEntryChannelDBFunction(Context context) {
        super(context);
    }

    public boolean addEntries(GenderChooserEntry entry) {
        return false;
    }

    public GenderChooserEntry getAll() {
        return null;
    }

    public String getMD5() {
        return null;
    }

    public boolean updataMD5(String md5) {
        return false;
    }

    public boolean isEqualLastMD5(String md5) {
        return false;
    }

    public boolean removeAll() {
        return false;
    }
}
