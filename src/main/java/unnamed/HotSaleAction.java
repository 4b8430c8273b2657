/*
 * Opens HotSaleActivity and passes the caller's parameter map under "banner_map". No login check
 * is done.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.sale.ui.HotSaleActivity;

public class HotSaleAction extends BaseAction2 {
    private Bundle bundle = new Bundle();
    private Intent intent = new Intent();

    public HotSaleAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }
    @Override
    void execute(boolean flag) {
        // A null paramMap is put as is, and the activity is still started.
        bundle.putSerializable("banner_map", paramMap);
        intent.setClass(context, HotSaleActivity.class);
        intent.putExtras(bundle);
        if(flag){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
