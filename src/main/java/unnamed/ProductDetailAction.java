/*
 * Action that posts the whole routed URL as a UrlEvent on the default EventBus.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.content.Context;

/**
 * 跳转到商品详情页
 */
public class ProductDetailAction extends BaseAction{

    public ProductDetailAction(Context context) {
        super(context);
    }

    @Override
    void onParamsReady() {

    }

    @Override
    void dispatch(boolean flag) {
        // The URL comes from setUrl in createAction, not from params, and the flag is unused.
        if(paramMap!=null){
            //跳到商品详情页，传入完整url
            EventBus.getDefault().post(new UrlEvent(getUrl()));
        }
    }
}
