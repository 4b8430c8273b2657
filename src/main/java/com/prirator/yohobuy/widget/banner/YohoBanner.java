/*
 * Base banner with its indicator dots added under the pager, where their negative top margin pulls
 * them over the pager's bottom edge.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 在基础banner上增加指示器
 */
public class YohoBanner extends BaseYohoBanner {
    public YohoBanner(Context context) {
        super(context);
    }

    public YohoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        addView(indicatorGroup);
    }
}
