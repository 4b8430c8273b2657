/*
 * First of five guide pages: a fragment that only inflates the first guide layout through its base
 * class constructor.
 */
package com.prirator.yohobuy.start.ui;

import android.support.v4.app.Fragment;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;

public class Guide1Fragmet extends BaseFragment {

    public Guide1Fragmet() {
        super(R.layout.fragment_guide_1);
    }

    public static Fragment newInstance() {
        return new Guide1Fragmet();
    }
}
