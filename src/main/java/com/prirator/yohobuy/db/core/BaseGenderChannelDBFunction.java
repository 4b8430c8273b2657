package com.prirator.yohobuy.db.core;

import android.content.Context;

import com.prirator.yohobuy.serverapi.model.GenderSelectBg;
import java.util.List;

/**
 * Data operations on the stored gender-channel backgrounds.
 * Default operations do nothing and report no result; subclasses supply the database work.
 */
public class BaseGenderChannelDBFunction extends BaseDBFunction {
    public BaseGenderChannelDBFunction(Context context) {
        super(context);
    }

    public boolean addGenderBgList(List<GenderSelectBg.GenderSelectBgDetail> beans) {
        return false;
    }

    public boolean removeAll() {
        return false;
    }

    public List<GenderSelectBg.GenderSelectBgDetail> searchAll() {
        return null;
    }
}
