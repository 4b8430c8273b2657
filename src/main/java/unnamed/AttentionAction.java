/*
 * Opens the main tab container with "to_attention" set from the actiontype parameter. Without that
 * parameter nothing starts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

/**
 * 跳转到发现
 */
public class AttentionAction extends BaseAction2 {

    private Intent intent = new Intent();
    private Bundle bundle = new Bundle();

    public AttentionAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean inService) {
        if (paramMap != null) {
            String actionType = paramMap.get("actiontype");
            if (actionType != null) {
                try {
                    // Example: "2" gives 2. A non-numeric value such as "abc" makes parseInt
                    // throw, and the catch falls back to 0.
                    bundle.putInt("to_attention", Integer.parseInt(actionType));
                } catch (Exception e) {
                    bundle.putInt("to_attention", 0);
                }
                intent.setClass(context, NewTabMainContainerActivity.class);
                // The flag is added only for service calls, where there is no activity task to
                // join.
                if (inService) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
