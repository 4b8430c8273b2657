/*
 * Opens the React Native message screen for a member bill, copying the title and URL from the
 * parameter map into extras under the same keys. Missing keys become null extras. No login check
 * is made.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.react.ui.RNMessageActivity;

/**
 * @desc: 会员费 单页
 */
public class MemberBillReactAction extends BaseAction2 {

    private Intent intent = new Intent();

    public MemberBillReactAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {

        // The new-task flag is added only for H5 launches, and the intent field is reused across
        // calls.
        intent.setClass(context, RNMessageActivity.class);
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("mine_memberbill_title", paramMap.get("mine_memberbill_title"));
        intent.putExtra("mine_memberbill_url", paramMap.get("mine_memberbill_url"));
        context.startActivity(intent);
    }
}
