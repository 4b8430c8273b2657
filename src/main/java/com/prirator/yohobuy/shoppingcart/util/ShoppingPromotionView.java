/*
 * Fills a LinearLayout with one inflated row per promotion title from a Shoppingcart. Earlier rows
 * are cleared first, so repeated calls replace rows instead of stacking duplicates.
 * showPromotionView must run before addItem, because it sets the inflater that addItem relies on.
 */
package com.prirator.yohobuy.shoppingcart.util;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.shoppingcart.mode.Shoppingcart;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartPromotionInfo;

import java.util.List;

public class ShoppingPromotionView {

    private LinearLayout viewContainer;

    private LayoutInflater inflater;

    private Shoppingcart mShoppingcart;

    public ShoppingPromotionView(LinearLayout viewContainer,Shoppingcart shoppingcart){
        this.viewContainer = viewContainer;
        mShoppingcart = shoppingcart;
    }

    public void showPromotionView(FragmentActivity activity){
            // Does nothing for a missing or finishing activity, so the container keeps whatever
            // rows it already had.
            if(activity == null || activity.isFinishing()){
                return;
            }
            inflater = LayoutInflater.from(activity);
            if(viewContainer.getChildCount() > 0){
                viewContainer.removeAllViews();
            }
            List<YOHOShoppingcartPromotionInfo> list = mShoppingcart.getShoppingcartPromotionInfo();
            // An empty promotion list leaves the container empty after the clear above.
            for(YOHOShoppingcartPromotionInfo entry : list){
                addItem(entry.getmPromotionTitle());
            }
    }

    private void addItem(String promotionName){
        // With a null root, the row's own layout_ attributes are not applied, and addView gives it
        // the container's default params.
        View item = inflater.inflate(R.layout.item_shopping_promotion,null);
        TextView mPromotionName = (TextView) item.findViewById(R.id.shopping_item_promotion_name);
        mPromotionName.setText(promotionName);
        viewContainer.addView(item);
    }

}
