/*
 * Opens the star brand screen with the fixed extra "go_star" set to "go_plus", adding NEW_TASK
 * only for starts from outside the app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.star.ui.StarBrandActivity;

public class StarBrandAction extends BaseAction2 {
    private Intent intent = new Intent();;

    public StarBrandAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(final boolean isFromOutApp) {
        intent.setClass(context, StarBrandActivity.class);
        intent.putExtra("go_star", "go_plus");
        if (isFromOutApp){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
