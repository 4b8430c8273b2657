/*
 * Opens the main tab container with the parameter map as banner_map and to_mine set to 4. The
 * new-task flag is added only for H5 launches. The extras and intent belong to the instance and
 * are reused when execute runs again.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

/**
 * @desc:个人tab
 */
public class MineTabAction extends BaseAction2 {

    private Bundle extras = new Bundle();
    private Intent intent = new Intent();

    public MineTabAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isH5) {
        extras.putSerializable("banner_map", paramMap);
        extras.putInt("to_mine", 4);
        intent.setClass(context, NewTabMainContainerActivity.class);
        intent.putExtras(extras);
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
