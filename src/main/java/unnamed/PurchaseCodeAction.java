/*
 * Opens the purchase code page. When the assets switch is on, it uses the React Native assets
 * screen with EXTRA_TYPE purchaseCode; otherwise it uses the native restriction-code screen. The
 * new-task flag is added only for H5 launches.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.react.ui.RNAssetsActivity;
import com.prirator.yohobuy.restrictedchannel.ui.MineRestrictionCodeActivity;

/**
 * @desc: 购买码
 */
public class PurchaseCodeAction extends BaseAction2 {

    private Intent intent = new Intent();

    public PurchaseCodeAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {
        if (RnSwitchConfig.myAssets) {
            // EXTRA_TYPE tells the shared assets screen which section to show.
            intent.setClass(context, RNAssetsActivity.class);
            intent.putExtra("EXTRA_TYPE", "purchaseCode");
        } else {
            intent.setClass(context, MineRestrictionCodeActivity.class);
        }
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
