/*
 * Opens the live-video screen for the room id and background picture given in the jump parameters,
 * using mode 5 of LiveVideoActivity.createIntent.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.NetworkUtil;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class GoVideoliveAction extends ABaseAction {

    public GoVideoliveAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {

    }

    @Override
    void setupIntent(boolean isNewTask) {
        if (mContext != null) {
            // Stays -1 when "room" is missing or NetworkUtil.isNumeric rejects it, so createIntent
            // always gets an int.
            int room = -1;
            String idStr = mHashMap.get("room");
            if (NetworkUtil.isNumeric(idStr)) {
                room = Integer.valueOf(idStr);
            }
            String bgPic = mHashMap.get("bgpic");
            // 5: live video
            Intent intent = LiveVideoActivity.createIntent(mContext, 5, room, -1, bgPic);
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (isNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
