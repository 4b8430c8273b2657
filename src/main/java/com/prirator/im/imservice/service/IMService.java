/*
 * Runs as a background Android service that owns the instant-messaging managers and moves them
 * between logged-out and logged-in states. onStartCommand starts the managers and the SDK.
 * Login-state events on the EventBus then pick one of three login paths, each of which sets
 * sessionManager and wakes the relevant managers, while LOGIN_OUT and onDestroy tear them down
 * again. Incoming chat events go to the unread manager, and clients bound in the same process
 * reach the service through LocalBinder to fetch the chat and unread managers.
 */
package com.prirator.im.imservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.prirator.im.ui.activity.MessageActivity;

import de.greenrobot.event.EventBus;
import com.prirator.im.DB.entity.MessageEntity;
import unnamed.ChatMessageEvent;
import unnamed.ConversationManager;
import unnamed.DbManager;
import unnamed.ImCleaner;
import unnamed.ImInitializer;
import unnamed.ImLoginState;
import unnamed.ImMessageManager;
import unnamed.Logger;
import unnamed.LoginCache;
import unnamed.MessageSocketManager;
import com.prirator.im.imservice.entity.TipMessage;
import unnamed.UnreadManager;
import unnamed.UserSettings;

public class IMService extends Service{

    private Logger logger = Logger.getLogger(IMService.class);

    private LocalBinder binder = new LocalBinder();
    private MessageSocketManager messageManager = MessageSocketManager.getInstance();
    private ImMessageManager chatManager = ImMessageManager.getInstance();
    private ConversationManager conversationManager = ConversationManager.getInstance();
    private UnreadManager msgReceiver = UnreadManager.getInstance();
    private UserSettings sessionManager;
    private LoginCache fileManager = LoginCache.getInstance();
    private DbManager pushManager = DbManager.getInstance();

    /**
     * User id passed to UserSettings on the LOGIN_OK path; it is public, static and not final, so
     * other code can read or change it before that event.
     */
    public static int defaultUserId = 99999999;

    @Override
    public IBinder onBind(Intent intent) {
        logger.info("IMService onBind");
        return binder;
    }

    /**
     * Returned from onBind; a client in the same process casts the IBinder to this type and calls
     * getService to reach the running instance directly.
     */
    public class LocalBinder extends Binder {

        public IMService getService() {
            
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        logger.info("IMService onCreate");

        super.onCreate();

        // Registers this service's onEvent handlers with priority 10, so they run before
        // default-priority subscribers of the same events.
        EventBus.getDefault().register(this, 10);

    }

    @Override
    public void onDestroy() {
        logger.info("IMService onDestroy");

        EventBus.getDefault().unregister(this);
        // Logout runs first, so the managers are reset and sticky events dropped before
        // pushManager is closed and ImCleaner runs.
        handleLoginOut();
        pushManager.close();
        ImCleaner.getInstance().clean();

        super.onDestroy();
    }

    public void onEvent(ChatMessageEvent event) {
        switch (event.type) {
            // Hands every received message entity to the unread manager; the cast assumes the
            // payload of this event type is a MessageEntity.
            case MSG_RECEIVED_MESSAGE:{
                MessageEntity entity = (MessageEntity) event.payload;
                logger.debug("messageactivity#not this session msg -> content:%s", entity.getContent());

                msgReceiver.onMessageEvent(entity);
            }
                break;
            case MSG_LINK_SUCCESS_MESSAGE:
                TipMessage message = (TipMessage) event.payload;
                // Tip types 2 and 3 switch MessageActivity's shared static session type to
                // SERVICE_CUSTOMER; other types leave it as it was.
                if( message.getType() == 2 || message.getType() == 3 ){
                    MessageActivity.sessionType = MessageActivity.SessionType.SERVICE_CUSTOMER;
                }
                break;
        }
    }

    /**
     * Dispatches login-state changes; states other than the four listed are ignored.
     */
    public void onEvent(ImLoginState state) {
        switch (state) {
            case LOGIN_OK:
                handleLoginOk();
                break;
            case LOCAL_LOGIN_SUCCESS:
                handleLocalLogin();
                break;
            case LOCAL_LOGIN_MSG_SERVICE:
                handleLocalLoginMsgService();
                break;
            case LOGIN_OUT:
                handleLoginOut();
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.info("IMService onStartCommand");
        Context ctx = getApplicationContext();
        // Managers receive the application context rather than the service, and the SDK is
        // initialised only after all five are started.
        fileManager.start(ctx);
        messageManager.start(ctx);
        chatManager.start(ctx);
        msgReceiver.start(ctx);
        conversationManager.start(ctx);

        // 初始化IMSDK
        ImInitializer.init(ctx);
        // START_STICKY asks Android to recreate the service after it is killed, calling
        // onStartCommand again with a null intent, which this method does not read.
        return START_STICKY;

    }

    /**
     * Full login loads settings for defaultUserId, clears unread counts, notifies the conversation
     * manager and subscribes the chat manager to events; unlike the local paths it does not call
     * pushManager.init.
     */
    private void handleLoginOk() {
        logger.debug("imservice#onLogin Successful");
        Context ctx = getApplicationContext();
        sessionManager = UserSettings.getInstance(ctx, defaultUserId);

        msgReceiver.resetUnread();
        conversationManager.onLoginOk();
        chatManager.registerEventBus();
    }

    private void handleLocalLogin() {
        final Context ctx = getApplicationContext();
        // Local login uses one fixed id for both UserSettings and pushManager.init, then
        // subscribes the chat manager as handleLoginOk does.
        sessionManager = UserSettings.getInstance(ctx, 1111111);

        pushManager.init(ctx, 1111111);
        conversationManager.onLocalLogin();
        chatManager.registerEventBus();
    }

    /**
     * Works like handleLocalLogin with its own fixed id, but refreshes rather than resets unread
     * counts and does not register the chat manager on the EventBus.
     */
    private void handleLocalLoginMsgService() {
        Context ctx = getApplicationContext();
        sessionManager = UserSettings.getInstance(ctx, 222222);
        pushManager.init(ctx, 222222);
        msgReceiver.refreshUnread();
        conversationManager.onLocalLoginMsgService();
    }

    /**
     * Undoes the login paths; it runs both on a LOGIN_OUT event and from onDestroy, so a logout
     * followed by service destruction calls it twice.
     */
    private void handleLoginOut() {
        logger.debug("imservice#handleLoginout");
        messageManager.reset();
        chatManager.unregisterEventBus();
        msgReceiver.invalidate();
        conversationManager.onLogout();
        sessionManager = null;

        // Clears every sticky event on the default EventBus, so a subscriber registering after
        // logout does not receive an event posted during the previous session.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        logger.debug("imservice#onTaskRemoved");
        // Swiping the app away from recents stops the service; Android calls onDestroy once no
        // client remains bound.
        this.stopSelf();
    }

    public ImMessageManager getChatManager() {
        return chatManager;
    }

    public UnreadManager getMsgReceiver() {
        return msgReceiver;
    }
}
