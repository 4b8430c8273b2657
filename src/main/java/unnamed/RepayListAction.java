/*
 * When the React Native instalment switch is on, targets the instalment screen, tagging the
 * parameter map with type repayList and a fixed title. Any exception during the launch is logged
 * instead of being thrown.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prirator.react.ui.RNInstallmentActivity;

/**
 * @desc 还款列表
 */
public class RepayListAction extends BaseAction2 {

    public RepayListAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {
        try {
            Intent intent = new Intent();
            if (RnSwitchConfig.rnInstallment) {
                intent.setClass(context, RNInstallmentActivity.class);
                // These puts change paramMap itself, so type and title remain in the map after
                // this call.
                paramMap.put("type", "repayList");
                paramMap.put("title", "\u6709\u8d27\u5206\u671f");
                intent.putExtra("banner_map", paramMap);
            }
            // The new-task flag is added only for H5 launches.
            if (isH5) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("RepayListAction", "start repay list failed", e);
        }
    }

}
