/*
 * Opens the new-arrival page, choosing the React Native screen when the stored newarrival content
 * code is B and the native new-product screen for any other value. "A" is the default when no code
 * is stored. The parameter map is always sent as banner_map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.common.util.ContentCodeStore;
import com.prirator.react.ui.RNNewArrivalActivity;

/**
 * @desc:新品上架专属处理方式
 */
public class NewArrivalAction extends BaseAction2 {
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public NewArrivalAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isH5) {
        // Starting from a context that is not an Activity needs the new-task flag.
        if (isH5 || !(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        extras.putSerializable("banner_map", paramMap);
        String newarrivalVersion = ContentCodeStore.getInstance(context).getString("newarrival", "A");
        // Only an exact "B" selects React Native; any other stored value falls back to the native
        // screen.
        if ("B".equals(newarrivalVersion)) {//新品
            intent.setClass(context, RNNewArrivalActivity.class);
        } else {
            intent.setClass(context, com.prirator.yohobuy.newproduct.ui.NewProductActivity.class);
        }
        intent.putExtras(extras);

        context.startActivity(intent);
    }

}
