/*
 * Third of five guide pages: a fragment that only inflates the third guide layout through its base
 * class constructor.
 */
package com.prirator.yohobuy.start.ui;

import android.support.v4.app.Fragment;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;

public class Guide3Fragmet extends BaseFragment {

    public Guide3Fragmet() {
        super(R.layout.fragment_guide_3);
    }

    public static Fragment newInstance() {
        return new Guide3Fragmet();
    }

}
