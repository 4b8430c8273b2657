/*
 * Opens the outlet home, choosing the React Native or native screen by RnSwitchConfig.rnOutlet.
 * paramMap is passed as "params_map", and nothing happens when paramMap is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.ui.RNOutletActivity;
import com.prirator.yohobuy.outlet.ui.OutLetHomeActivity;

public class OutletHomeAction extends BaseAction2 {

    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public OutletHomeAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        if (paramMap != null) {
            // This screen receives the map under "params_map", not the "banner_map" key the other
            // routes use.
            extras.putSerializable("params_map", paramMap);
            intent.putExtras(extras);

            if (isFromOutApp) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (RnSwitchConfig.rnOutlet) {
                intent.setClass(context, RNOutletActivity.class);
            } else {
                intent.setClass(context, OutLetHomeActivity.class);
            }
            context.startActivity(intent);
        }
    }
}
