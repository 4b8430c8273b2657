/*
 * Opens a video replay using the "videoid" and "bgpic" jump parameters, through mode 6 of
 * LiveVideoActivity.createIntent with the room argument fixed at -1.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.NetworkUtil;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class GoVideoreplayAction extends ABaseAction {

    public GoVideoreplayAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isNewTask) {
        if (mContext != null) {
            // Stays -1 when "videoid" is missing or NetworkUtil.isNumeric rejects it; for example
            // "123" becomes 123.
            int videoId = -1;
            String idStr = mHashMap.get("videoid");
            if (NetworkUtil.isNumeric(idStr)) {
                videoId = Integer.valueOf(idStr);
            }
            String bgPic = mHashMap.get("bgpic");
            // 6: video replay
            Intent intent = LiveVideoActivity.createIntent(mContext, 6, -1, videoId, bgPic);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (isNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
