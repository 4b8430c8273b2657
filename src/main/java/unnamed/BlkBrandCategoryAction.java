/*
 * Opens the BLK container screen and passes the actiontype parameter on unchanged as the string
 * extra "actionType".
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.blk.ui.BLKContainerActivity;

/**
 * 全球制造页面跳转
 */
public class BlkBrandCategoryAction extends BaseAction2 {

    private String actionType;

    public BlkBrandCategoryAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean inService) {

        Intent intent = new Intent();
        // Read at execute time, so a missing key passes null and the screen still opens.
        actionType = paramMap.get("actiontype");
        intent.putExtra("actionType", actionType);
        if (inService)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, BLKContainerActivity.class);
        context.startActivity(intent);

    }
}
