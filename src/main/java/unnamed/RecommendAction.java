/*
 * Opens the React recommendation screen with a title and address taken from the helpTitle and
 * helpUrl parameters.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.ui.RNRecommondActivity;

/**
 * 打开推荐好友
 */
public class RecommendAction extends BaseAction2 {

    private Intent intent = new Intent();
    private Bundle bundle = new Bundle();
    private String helpTitle, helpUrl;

    public RecommendAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        // optString yields an empty string for a missing key. When no parameters arrive at all,
        // prepare is skipped, both fields keep their earlier values (null at first), and execute
        // passes those on as extras.
        helpTitle = params.optString("helpTitle");
        helpUrl = params.optString("helpUrl");
    }

    @Override
    void execute(boolean inService) {

        intent.setClass(context, RNRecommondActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("helpTitle", helpTitle);
        bundle.putString("helpUrl", helpUrl);
        intent.putExtras(bundle);

        if (inService) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);

    }
}
