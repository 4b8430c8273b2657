/*
 * Second of five guide pages: a fragment that only inflates the second guide layout through its
 * base class constructor.
 */
package com.prirator.yohobuy.start.ui;

import android.support.v4.app.Fragment;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;

public class Guide2Fragmet extends BaseFragment {

    public Guide2Fragmet() {
        super(R.layout.fragment_guide_2);
    }

    public static Fragment newInstance() {
        return new Guide2Fragmet();
    }
}
