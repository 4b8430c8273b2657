package com.prirator.yohobuy.slidingmenu;

import com.prirator.yohobuy.base.BaseCompatSlidingActivity;

/**
 * Base of the main container and the list screens with a sliding menu; the sliding menu and the
 * helpers come from BaseCompatSlidingActivity.
 */
public abstract class BaseSlidingActivity extends BaseCompatSlidingActivity {

    protected void bindListeners() {
    }

    /** Called by the screens when their list came back empty. */
    protected void onLoadEmpty() {
    }
}
