/*
 * Lazily created singleton that shows or removes a floating slide view through YohoWindowInstance.
 */
package com.prirator.yohobuy.base.util;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.YohoWindowInstance;

public class ThirdEnteryManager {
    private static ThirdEnteryManager instance = null;

    private ThirdEnteryManager() {
    }

    public static ThirdEnteryManager getInstance() {
        if (instance == null) {
            instance = new ThirdEnteryManager();
        }
        return instance;
    }

    public void removeWidget() {
        YohoWindowInstance.getInstance(YohoBuyApplicationLike.getContext()).removeSlideView();
    }

    /**
     * Sets the icon with init before calling showSlideView, and does so only when a window
     * instance is returned.
     */
    public void showWindow() {
        if (YohoWindowInstance.getInstance(YohoBuyApplicationLike.getContext()) != null) {
            YohoWindowInstance.getInstance(YohoBuyApplicationLike.getContext())
                    .init(R.drawable.living_icon_ll);
            YohoWindowInstance.getInstance(YohoBuyApplicationLike.getContext()).showSlideView();
        }
    }

}
