/*
 * Passes its layout resource to the base class and leaves the findViews, setListeners and init
 * hooks empty.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.yohobuy.base.BaseActivity;

public class MyQRCodeActivity extends BaseActivity {

    public MyQRCodeActivity() {
        super(2130968725);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void init() {

    }
}
