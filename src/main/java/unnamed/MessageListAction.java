/*
 * Opens the React Native message list for the id and name in the parameter map. A logged-out user
 * gets the list intent stored under intentLogin and the login screen in its place. The two paths
 * use different transitions.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;

/**
 * @desc:消息中心Action
 */
public class MessageListAction extends BaseAction2 {

    private Intent intent = new Intent();

    public MessageListAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
    }

    @Override
    void execute(boolean isH5) {
        String listName = paramMap.get("name");
        String listId = paramMap.get("id");
        // listId is sent as an int parsed from the id string, with 0 given as the fallback, so the
        // receiver never gets a missing value.
        intent.putExtra("listId", StringUtil.parseIntOrDefault(listId, 0));
        intent.putExtra("listName", listName);
        if (isH5) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setClass(context, RNMessageListActivity.class);

        // The intent is fully built before this check, so the copy stored for after login matches
        // the one a logged-in user would get.
        if (!AppConfig.isLoggedIn()) {
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            Intent loginIntent = new Intent(context.getApplicationContext(), LoginAndRegisterActivity.class);
            if (isH5) {
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(loginIntent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.loadingin, R.anim.loadingbackout);
            }
        } else {
            context.startActivity(intent);
            // A logged-in launch uses the left slide animation, while the login path above uses
            // the loading animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }

}
