/*
 * Opens the login screen and stores where the user should land afterwards: a StrollLabelActivity
 * intent carrying the caller's parameter map, marked as a web login from h5. For the brand store
 * home page only the map is handed over, through a static field on that activity. Any other page
 * key stores the whole intent under "intentLogin" in the shared application map. Nothing happens
 * when paramMap is null.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.ListConstants;

public class BrandStoreHomeAction extends BaseAction2 {
    private Bundle bundle = new Bundle();
    /**
     * Kept here as well as passed to the superclass because execute compares it with
     * "brandstore_home" to choose where the post-login target goes.
     */
    private String pageKey;
    private Intent intent = new Intent();

    public BrandStoreHomeAction(Context context, String pageKey) {
        super(context, pageKey);
        this.pageKey = pageKey;
    }

    @Override
    void prepare() {

    }
    @Override
    void execute(boolean flag) {
        if (null == paramMap) {
            return;
        }
        bundle.putSerializable("banner_map", paramMap);
        bundle.putString("action", "go.weblogin");
        intent.putExtras(bundle);
        boolean flashlive = "Y".equalsIgnoreCase(paramMap.get("priority"));
        //登陆后跳转
        intent.setClass(context, StrollLabelActivity.class);
        Bundle bundle2 = new Bundle();
        bundle2.putString(ListConstants.SourceKeys.whereFrom, "h5");
        // putExtras merges, so the intent now carries banner_map, action and whereFrom together.
        intent.putExtras(bundle2);
        // The login intent is built on the application context. Only this intent is started below;
        // the StrollLabelActivity intent is only stored.
        Intent intent3 = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);

        if (TextUtils.equals(pageKey, "brandstore_home")) {
            paramMap.put("action", "go.weblogin");
            BrandStoreHomeActivity.webParams = paramMap;
        } else {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
        }

        // NEW_TASK is set only on the login intent, never on the stored follow-up intent.
        if(flag){
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // The login screen is always opened whatever the login state. The transition is set only
        // when the context is an Activity.
        context.startActivity(intent3);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.side_in_right,
                    R.anim.side_out_left);
        }
    }
}
