/*
 * Opens the red envelope details screen with no parameters, adding the new-task flag only for H5
 * launches. No login check is made.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.mine.ui.RedenvelopesDetailsActivity;

public class RedenvelopesAction extends BaseAction2 {

    private Intent intent = new Intent();

    public RedenvelopesAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean isH5) {

        // The intent field is reused, so calling execute again starts the same class.
        intent.setClass(context, RedenvelopesDetailsActivity.class);
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

}
