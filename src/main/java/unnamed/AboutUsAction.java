/*
 * Starts the React about screen and ignores any parameters. When called from a service it adds the
 * new-task flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.ui.RNAboutUsActivity;

/**
 * 打开关于鸭鸭页面
 */
public class AboutUsAction extends BaseAction2 {

    private Intent intent = new Intent();
    private Bundle bundle = new Bundle();

    public AboutUsAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean inService) {

        intent.setClass(context, RNAboutUsActivity.class);
        if (inService) {
            // Android needs this flag to start an activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
}
