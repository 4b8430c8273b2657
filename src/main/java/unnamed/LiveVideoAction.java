/*
 * Starts LiveVideoActivity for a video id taken from paramMap's "videoid", along with its "bgpic"
 * background. Nothing happens when the context is null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.util.NetworkUtil;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class LiveVideoAction extends BaseAction2 {

    public LiveVideoAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {
        if (context != null) {
            // Stays -1 unless "videoid" passes NetworkUtil.isNumeric; for example "abc" yields -1
            // and "42" yields 42.
            int video_id = -1;
            if (NetworkUtil.isNumeric(paramMap.get("videoid"))) {
                video_id = Integer.valueOf(paramMap.get("videoid"));
            }
            String bgPic = paramMap.get("bgpic");
            Intent intent = LiveVideoActivity.createIntent(context, 6, -1, video_id, bgPic);

            // NEW_TASK is also forced when the context is not an Activity, because Android
            // requires it to start an activity from such a context.
            if(flag || !(context instanceof Activity)){
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

}
