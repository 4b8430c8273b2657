/*
 * Action that asks, through the default EventBus, for a web page to be shown.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.UserSession;

/**
 * 跳转到h5详情页
 */
public class H5Action extends BaseAction {

    private Intent intent=new Intent();

    public H5Action(Context context) {
        super(context);
    }

    @Override
    void onParamsReady() {

    }

    @Override
    void dispatch(boolean flag) {
        if(paramMap!=null){
            // When UserSession.isYohoNowMode() is true, the whole routed URL is posted. Otherwise
            // the "title" and "url" params are posted, each null if missing.
            if(UserSession.isYohoNowMode()){
                EventBus.getDefault().post(new H5Event(getUrl()));
            }else {
                EventBus.getDefault().post(new H5Event(paramMap.get("title"), paramMap.get("url")));
            }
        }
    }
}
