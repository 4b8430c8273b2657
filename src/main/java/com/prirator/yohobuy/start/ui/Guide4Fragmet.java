/*
 * Fourth of five guide pages: a fragment that only inflates the fourth guide layout through its
 * base class constructor.
 */
package com.prirator.yohobuy.start.ui;

import android.support.v4.app.Fragment;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;

public class Guide4Fragmet extends BaseFragment {

    public Guide4Fragmet() {
        super(R.layout.fragment_guide_4);
    }

    public static Fragment newInstance() {
        return new Guide4Fragmet();
    }
}
