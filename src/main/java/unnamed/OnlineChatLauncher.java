package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.im.imservice.entity.ConversationMessage;
import com.prirator.im.ui.activity.HomeActivity;

/**
 * Opens the in-app customer-service chat for the logged-in user: the session values every chat
 * message carries are set, then the chat home screen is started.
 */
public class OnlineChatLauncher {

    public static void startChat(Context context, String otherHead, int userId, String userName,
                                 String userHead, String encryptUid, String version) {
        ConversationMessage.OTHER_HEAD = otherHead;
        ConversationMessage.USER_ID = userId;
        ConversationMessage.USER_NAME = userName;
        ConversationMessage.USER_HEAD = userHead;
        ConversationMessage.ENCRYPT_UID = encryptUid;
        ConversationMessage.VERSION = version;
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
