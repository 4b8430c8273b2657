package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;

/**
 * Base of the rows of the shopping cart list. type tells the row kind: YohoPromotionInfo sets 1,
 * YOHOShoppingcartGoodsInfo sets 2; the cart fragments also test 3 and 4.
 */
public class YohoShoppingBaseItem implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
