/*
 * Opens the personal info screen with no parameters, adding the new-task flag only for H5
 * launches. No login check is made.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * @desc:个人信息
 */
public class MineInfoAction extends BaseAction2 {

    private Intent intent = new Intent();

    public MineInfoAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {

        intent.setClass(context, com.prirator.yohobuy.mine.ui.MineInfoActivity.class);
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
