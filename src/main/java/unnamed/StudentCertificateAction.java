/*
 * Opens the student registration flow. A switch picks either the React Native certificate screen
 * with type "register", or the web page shown in StrollLabelActivity. In the web case the URL and
 * an "isReceivedTitle" flag are packed as a banner_map with h5 as the source.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.ui.RNStudentCertificateActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.ListConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class StudentCertificateAction extends BaseAction2 {
    public StudentCertificateAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {

    }

    @Override
    void execute(boolean flag) {
        Intent intent = new Intent();
        if(flag){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // RnSwitchConfig.rnStudent decides between the two screens each time execute runs.
        if(RnSwitchConfig.rnStudent){
            intent.setClass(context, RNStudentCertificateActivity.class);
            intent.putExtra("type", "register");
        }else {
            intent.setClass(context, StrollLabelActivity.class);
            // Built fresh here because this action gets no parameter map from its caller. The map
            // is sent in the same "banner_map" shape the other actions pass to
            // StrollLabelActivity.
            Map<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("url", "https://m.shop.example/activity/student/register");
            hashMap.put("isReceivedTitle", "1");
            Bundle bundle = new Bundle();
            bundle.putSerializable("banner_map", (Serializable) hashMap);
            bundle.putString(ListConstants.SourceKeys.whereFrom, "h5");
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
