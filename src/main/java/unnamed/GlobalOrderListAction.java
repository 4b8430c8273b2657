package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.globalshop.order.ui.GlobalOrderListActivity;

public class GlobalOrderListAction extends BaseAction2 {
    private Intent intent = new Intent();
    
    
    public GlobalOrderListAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isNeedFlag) {
        // The same intent field is reused, so its flags are set again on every call
        // to match the requested flag.
        intent.setClass(context, GlobalOrderListActivity.class);
        if (isNeedFlag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(0);
        }
        context.startActivity(intent);
    }

}
