/*
 * Opens the sale screen with paramMap passed as "banner_map", and adds NEW_TASK for starts from
 * outside the app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.sale.ui.SaleActivity;

public class SaleAction extends BaseAction2 {
    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public SaleAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        // There is no null check here: a null paramMap goes into the bundle as it is, and the
        // screen still opens.
        extras.putSerializable("banner_map", paramMap);

        intent.setClass(context, SaleActivity.class);
        intent.putExtras(extras);

        if (isFromOutApp) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
