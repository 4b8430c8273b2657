package unnamed;

import com.prirator.yohobuy.shoppingcart.mode.YohoshoppingcartSwap;

import org.json.JSONObject;

/**
 * Reply of app.Shopping.swapGift: the cart's shopping key, read from the "data" object as
 * YohoshoppingcartSwap reads it.
 */
public class SwapGiftResponse extends YohoshoppingcartSwap {

    public SwapGiftResponse(JSONObject jsonObject) {
        super(jsonObject);
    }
}
