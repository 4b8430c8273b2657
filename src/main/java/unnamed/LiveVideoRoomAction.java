/*
 * Starts LiveVideoActivity for a room id taken from paramMap's "room", along with its "bgpic"
 * background. It is built like LiveVideoAction, but it fills the room slot of createIntent and
 * leaves the video slot at -1.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.NetworkUtil;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class LiveVideoRoomAction extends BaseAction2 {
    

    public LiveVideoRoomAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {
        if (context != null) {
            // Stays -1 unless "room" passes NetworkUtil.isNumeric, so a missing or non-numeric
            // value still opens the screen with -1.
            int room_id = -1;
            if (NetworkUtil.isNumeric(paramMap.get("room"))) {
                room_id = Integer.valueOf(paramMap.get("room"));
            }
            String bgPic = paramMap.get("bgpic");
            Intent intent = LiveVideoActivity.createIntent(context, 5, room_id, -1, bgPic);

            // A non-Activity context also gets NEW_TASK, because Android requires it in that case.
            if(flag || !(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
