package com.prirator.im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.im.imservice.entity.ConversationMessage;
import com.prirator.im.ui.activity.HomeActivity;

/**
 * Screens of the in-app customer-service chat.
 */
public class IMUIHelper {

    /**
     * Opens the chat home for the logged-in user: the session values every chat message carries
     * (service avatar, user id, name and avatar) are set, then the chat screen starts.
     */
    public static void openChatActivity(Context context, String otherHead, int userId, String userName, String userHead) {
        ConversationMessage.OTHER_HEAD = otherHead;
        ConversationMessage.USER_ID = userId;
        ConversationMessage.USER_NAME = userName;
        ConversationMessage.USER_HEAD = userHead;
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
