/*
 * Opens the stroll label screen with the parameter map as banner_map and a fixed whereFrom source
 * value. It returns early when the map or context is null or the activity is finishing. Each call
 * builds a fresh intent and bundle, so nothing carries over between calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.ListConstants.SourceKeys;

/**
 * @desc:活动主题中心
 */
public class StrollLabelAction extends BaseAction2 {

    private Intent intent = new Intent();

    public StrollLabelAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {
        if (paramMap == null || context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return; // 参数或页面无效时不跳转，直接返回
        }
        // Replaces the field's initial intent, so earlier calls leave no flags or extras behind.
        intent = new Intent(context, StrollLabelActivity.class);
        Bundle extras = new Bundle();
        extras.putString(SourceKeys.whereFrom, "hyfl");
        extras.putSerializable("banner_map", paramMap);
        intent.putExtras(extras);
        // The new-task flag is added only for H5 launches.
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
