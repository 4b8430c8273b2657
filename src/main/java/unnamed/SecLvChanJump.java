/*
 * Opens the second-level channel screen and passes paramMap, serialized, under "params_map". A
 * null map means no jump happens at all.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.home.ui.SecLvChanActivity;

public class SecLvChanJump extends BaseAction2 {

    private Bundle paramsBundle = new Bundle();

    private Intent intent = new Intent();

    public SecLvChanJump(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isNewTask) {
        if (paramMap != null) {
            paramsBundle.putSerializable("params_map", paramMap);
            intent.putExtras(paramsBundle);

            // The flag is set only on request; a context that is not an Activity gets no new-task
            // flag here.
            if (isNewTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, SecLvChanActivity.class);
            context.startActivity(intent);
        }
    }
}
