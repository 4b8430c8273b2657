/*
 * Opens YohoodHomeActivity, adding NEW_TASK only when the caller asks for it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohood.ui.YohoodHomeActivity;

public class YohoodHomeAction extends BaseAction2 {
    private Intent intent;

    public YohoodHomeAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {

        // A new intent is created on each execute, so flags from an earlier call do not carry
        // over.
        intent = new Intent(context, YohoodHomeActivity.class);
        if(flag){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
