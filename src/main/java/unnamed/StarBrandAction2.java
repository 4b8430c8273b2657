/*
 * Opens StarBrandActivity with a fixed "go_star" extra. No parameters or login check are involved.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.yohobuy.star.ui.StarBrandActivity;

public class StarBrandAction2 extends BaseAction2{
    private Intent intent  = new Intent();

    public StarBrandAction2(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {
        intent.setClass(context, StarBrandActivity.class);
        intent.putExtra("go_star", "go_star");
        // NEW_TASK is set only on request. A non-Activity context without the flag is not handled
        // here.
        if(flag){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
