/*
 * Turns outgoing chat actions into ConversationMessage requests on the socket manager, and turns
 * incoming packets and image-upload results into events on the default EventBus. Text and uploaded
 * images are sent through sendMessage, whose timed task posts an ACK event with the parsed reply,
 * or a failure or timeout event with the original message. Image upload results reach onEvent once
 * the singleton is registered; a failure marks the image for re-upload, and a success decodes its
 * URL and sends it. Incoming packets arrive via onRecvMessage, which maps the packet type to a
 * ChatMessageEvent. Branches that read context need start to have been called first.
 */
package unnamed;

import com.prirator.im.imservice.entity.TipMessage;
import com.prirator.im.imservice.entity.ConversationMessage;
import com.prirator.im.imservice.entity.TextMessage;

import com.prirator.im.imservice.entity.AudioMessage;

import com.prirator.im.imservice.entity.ImageMessage;

import com.prirator.im.DB.entity.MessageEntity;

import de.greenrobot.event.EventBus;

import com.prirator.R;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 主要用来处理不同消息的业务逻辑
 *
 */
public class ImMessageManager extends ContextComponent {

    /**
     * Created eagerly when the class loads, and getInstance always returns this object. The
     * event-bus methods register this object even when they are called on another instance made
     * with the public constructor.
     */
    private static ImMessageManager instance = new ImMessageManager();

    private Logger log = Logger.getLogger(ImMessageManager.class);
    private MessageSocketManager connection = MessageSocketManager.getInstance();
    private DbManager settings = DbManager.getInstance();

    private final long defaultTimeout = 6000L;
    private final long csTimeout = 4 * 60 * 1000L;

    public ImMessageManager() {
    }

    public static ImMessageManager getInstance() {
        return instance;
    }

    /**
     * Chooses the wait given to TimedTask in sendMessage: a message whose getType() is 2 gets 4 *
     * 60 * 1000 = 240000 ms, and any other type, such as 1, gets 6000 ms.
     */
    private long timeoutFor(MessageEntity info) {
        long timeout = defaultTimeout;
        switch (info.getType()) {
            case 2:
                timeout = csTimeout;
                break;
            default:
                timeout = defaultTimeout;
        }
        return timeout;
    }

    @Override
    public void onStart() {
    }

    /**
     * Acts only when the socket manager reports no message-server connection. The state is posted
     * sticky, so subscribers that register later for sticky events still receive it, and only then
     * are server addresses requested.
     */
    public void loginIfNeeded() {
        if (!connection.isMsgServerConnected()) {
            EventBus.getDefault().postSticky(ImLoginState.LOGIN_OK);
            connection.requestMsgServerAddrs();
        }
    }

    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check makes repeated
        // calls harmless. Once registered, onEvent(ImEvent) receives each ImEvent posted on the
        // default bus.
        if (!EventBus.getDefault().isRegistered(instance)) {
            EventBus.getDefault().register(instance);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(instance);
        NotificationManager2.cancelAll();
    }

    public void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Only the two upload results are handled; any other ImEvent type, including the HANDLER_
     * types this class reposts, falls through the switch and is ignored.
     */
    public void onEvent(ImEvent event) {
        ImEvent.ImEventType imEventType = event.getType();
        switch (imEventType) {
            case IMAGE_UPLOAD_FAILD:
                onUploadImageFaild(event);
                break;
            case IMAGE_UPLOAD_SUCCESS:
                onImageUploadFinish(event);
                break;
        }
    }

    /**
     * Sends a packet of type 10 and handles the reply the same way sendMessage does: the reply's
     * entity is marked status 3, parsed by its type, and posted as ACK_SEND_MESSAGE_OK.
     */
    public void sendEvalResponse() {
        log.info("chat#sendEvalRespSocket, msg");
        ConversationMessage appInfo = new ConversationMessage();
        appInfo.setType(10);
        connection.sendRequest(appInfo, new TimedTask() {
            @Override
            public void handleResult(Object result) {
                try {
                    ConversationMessage appInfo = new Gson().fromJson(result.toString(), ConversationMessage.class);
                    MessageEntity message = appInfo.getMessage();
                    MessageEntity msg;
                    message.setStatus(3);
                    if (message.getType() == 1) {
                        msg = TextMessage.parseFromNet(message, appInfo.getType() == 3, appInfo.getUuid(), appInfo.getSendTime(), appInfo.getType(), appInfo.getCsHead());
                    } else if (message.getType() == 10) {
                        msg = TextMessage.parseFromNet(message, appInfo.getType() == 3, appInfo.getUuid(), appInfo.getSendTime(), appInfo.getType(), appInfo.getCsHead());
                    } else if (message.getType() == 2) {
                        msg = ImageMessage.parseFromNet(message, appInfo.getType() == 3, appInfo.getUuid(), appInfo.getSendTime());
                    } else if (message.getType() == 3) {
                        return;
                    } else {
                        msg = message;
                    }
                    postEvent(new ImEvent(ImEvent.ImEventType.ACK_SEND_MESSAGE_OK, msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * A type of 0 sends packet type 888881 and any other value sends 888882. Both reply callbacks
     * are empty, so nothing is done with an answer. onRecvMessage handles an incoming 888881 as
     * MSG_WAIT_EXIT.
     */
    public void sendWaitState(int type) {
        ConversationMessage appInfo = new ConversationMessage();
        if(type == 0){
            appInfo.setType(888881);
            connection.sendRequest(appInfo, new TimedTask() {
                @Override
                public void handleResult(Object result) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {

                }
            });
        }else{
            appInfo.setType(888882);
            connection.sendRequest(appInfo, new TimedTask() {
                @Override
                public void handleResult(Object result) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    /**
     * Wraps the entity in a type-3 ConversationMessage carrying the entity's uuid and sends it
     * with a timed task whose wait comes from timeoutFor. Text messages and uploaded images end
     * here; voice goes to uploadAudio instead.
     */
    public void sendMessage(final MessageEntity msg) {
        log.info("chat#sendMessage, msg:%s", msg);
        ConversationMessage appInfo = new ConversationMessage();
        appInfo.setType(3);
        appInfo.setUuid(msg.getUuid());
        appInfo.setMessage(msg);
        connection.sendRequest(appInfo, new TimedTask(timeoutFor(msg)) {
            @Override
            public void handleResult(Object result) {
                try {
                    // The reply is read back from result.toString() as JSON. A null result or
                    // malformed text throws and is only printed, so no ACK event is posted.
                    ConversationMessage appInfo = new Gson().fromJson(result.toString(), ConversationMessage.class);
                    MessageEntity message = appInfo.getMessage();
                    // This local msg shadows the sent message, so the ACK event carries the entity
                    // parsed from the reply, not the object that was sent.
                    MessageEntity msg;
                    // Status 3 is set on the reply's entity. Elsewhere in this class, 1 is set
                    // before sending, and 2 is set on failure, on timeout and on upload failure.
                    message.setStatus(3);
                    // Message types 1 and 10 go through TextMessage parsing and 2 through
                    // ImageMessage. Type 3 ends handling without any event, and any other type is
                    // posted as the raw entity. The boolean argument is whether the reply packet's
                    // own type is 3.
                    if (message.getType() == 1) {
                        msg = TextMessage.parseFromNet(message, appInfo.getType() == 3, appInfo.getUuid(), appInfo.getSendTime(), appInfo.getType(), appInfo.getCsHead());
                    } else if (message.getType() == 10) {
                        msg = TextMessage.parseFromNet(message, appInfo.getType() == 3, appInfo.getUuid(), appInfo.getSendTime(), appInfo.getType(), appInfo.getCsHead());
                    } else if (message.getType() == 2) {
                        msg = ImageMessage.parseFromNet(message, appInfo.getType() == 3, appInfo.getUuid(), appInfo.getSendTime());
                    } else if (message.getType() == 3) {
                        return;
                    } else {
                        msg = message;
                    }
                    postEvent(new ImEvent(ImEvent.ImEventType.ACK_SEND_MESSAGE_OK, msg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // Unlike handleResult, this callback and onCancel both post the original object
                // passed to sendMessage, after setting its status to 2.
                msg.setStatus(2);
                postEvent(new ImEvent(ImEvent.ImEventType.ACK_SEND_MESSAGE_FAILURE, msg));
            }

            @Override
            public void onCancel() {
                // Uses the same status as the failure path but a distinct event type, so listeners
                // can tell a timeout from a failure.
                msg.setStatus(2);
                postEvent(new ImEvent(ImEvent.ImEventType.ACK_SEND_MESSAGE_TIME_OUT, msg));
            }
        });
    }


    /**
     * Sent without a task, so this call itself causes no reply handling, status change or event.
     */
    public void connectCustomerService() {
        log.info("chat#connectCustomerService");
        ConversationMessage appInfo = new ConversationMessage();
        appInfo.setType(2);
        connection.sendRequest(appInfo);
    }

    /**
     * Routes an incoming packet by its ConversationMessage type to a ChatMessageEvent; unmatched types are
     * dropped without an event.
     */
    public void onRecvMessage(ConversationMessage appInfo) {
        log.debug("chat#onRecvMessage");
        ChatMessageEvent messageEvent;
        // A null packet, which MsgPacketDispatcher passes on whenever Gson yields null, is logged
        // and dropped.
        if (appInfo == null) {
            log.error("chat#decodeMessageInfo failed,cause by is null");
            return;
        }
        MessageEntity message = appInfo.getMessage();
        // Types 103 and 10003 carry ordinary received messages. Entity type 1 is parsed as text
        // and type 2 as an image, both with no uuid. Entity type 3 is dropped, and any other
        // entity type is posted unparsed as MSG_RECEIVED_MESSAGE.
        if (appInfo.getType() == 103
                || appInfo.getType() == 10003) {
            if (message.getType() == 1) {
                message = TextMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime(),
                        appInfo.getType(), appInfo.getCsHead());
            } else if (message.getType() == 2) {
                message = ImageMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            } else if (message.getType() == 3) {
                return;
            }
            postReceivedMessage(message);
        } else if (appInfo.getType() == 1) {
            //进入会话的问候语
            message = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            message.setDisplayType(12);
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_ENTER_MESSAGE;
            messageEvent.payload = message;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 5) {
            //客服休息时长消息
            message = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            message.setDisplayType(14);
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_BREAK_TIME_MESSAGE;
            messageEvent.payload = message;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 2) {
            // For packet type 2, the entity's own type picks the display type. 0 gives 6 and 1
            // gives 7, and each appends a coloured leave-message link when getIsLeaveMessage() is
            // 2, using different format strings. 2 or 3 give 8, and any other value keeps what
            // parsing set. MSG_LINK_SUCCESS_MESSAGE is posted in every case.
            MessageEntity msg = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            if (msg.getType() == 0) {
                msg.setDisplayType(6);
                if (appInfo.getIsLeaveMessage() == 2) {
                    // Needs context, which only start sets; before start, this line and the two
                    // disconnect branches below throw NullPointerException. The leave_msg text is
                    // wrapped in a font tag coloured #4a90e2 and formatted into
                    // out_service_append_msg.
                    msg.setContent(msg.getContent() + context.getString(R.string.out_service_append_msg, "<font color=\"#4a90e2\">" + context.getString(R.string.leave_msg) + "</font>"));
                } else {
                    msg.setContent(msg.getContent());
                }
            } else if (msg.getType() == 1) {
                msg.setDisplayType(7);

                if (appInfo.getIsLeaveMessage() == 2) {
                    msg.setContent(msg.getContent() + context.getString(R.string.leave_message, "<font color=\"#4a90e2\">" + context.getString(R.string.leave_msg) + "</font>"));
                } else {
                    msg.setContent(msg.getContent());
                }
            } else if (msg.getType() == 2 || msg.getType() == 3) {
                msg.setDisplayType(8);
            }
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_LINK_SUCCESS_MESSAGE;
            messageEvent.payload = msg;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 999999999) {
            //客服断开连接
            MessageEntity msg = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            // The final text is server_disconnect_msg formatted with the received content first
            // and the coloured connect_cs link second. Packet 999999999 posts it as
            // MSG_OFFLINE_MESSAGE with display type 16, and 999999998 below does the same with 17
            // and MSG_OP_LEAVE_MESSAGE.
            msg.setDisplayType(16);
            msg.setContent(context.getString(R.string.server_disconnect_msg,
                    msg.getContent(),
                    "<font color=\"#4a90e2\">" + context.getString(R.string.connect_cs) + "</font>"));
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_OFFLINE_MESSAGE;
            messageEvent.payload = msg;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 999999998) {
            //客服下班
            MessageEntity msg = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            msg.setDisplayType(17);
            msg.setContent(context.getString(R.string.server_disconnect_msg,
                    msg.getContent(),
                    "<font color=\"#4a90e2\">" + context.getString(R.string.connect_cs) + "</font>"));
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_OP_LEAVE_MESSAGE;
            messageEvent.payload = msg;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 5000000) {
            MessageEntity msg = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            // Packet 5000000 becomes a tip with display type 13, posted as
            // MSG_CS_CHATTING_MESSAGE.
            msg.setDisplayType(13);
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_CS_CHATTING_MESSAGE;
            messageEvent.payload = msg;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 10005) {
            //通知用户评价
            messageEvent = new ChatMessageEvent();
            // No payload is set here, so listeners get null for this event type.
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_EVAL_INVITE_MESSAGE;
            postEvent(messageEvent);
        } else if (appInfo.getType() == 777777) {
            MessageEntity msg = TipMessage.parseFromNet(message, appInfo.getType() == 3, null, appInfo.getSendTime());
            // Packet 777777 becomes a tip with display type 18, posted as MSG_WAIT_MESSAGE with
            // its parsed content unchanged.
            msg.setDisplayType(18);
            msg.setContent(msg.getContent());

            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_WAIT_MESSAGE;
            messageEvent.payload = msg;
            postEvent(messageEvent);
        }else if(888881 == appInfo.getType()){
            // An incoming 888881, the same code sendWaitState(0) sends, becomes MSG_WAIT_EXIT.
            // Only an entity of type 1 is parsed as a tip; any other is passed unparsed.
            messageEvent = new ChatMessageEvent();
            messageEvent.type = ChatMessageEvent.ChatEventType.MSG_WAIT_EXIT;
            messageEvent.payload =  message.getType() == 1 ? TipMessage.parseFromNet(message, appInfo.getType() == 1, null, appInfo.getSendTime()) : message;
            postEvent(messageEvent);
        }
    }

    /**
     * Load status 4 lets sendImages upload the image again on a retry, and status 2 matches the
     * failure status sendMessage sets. The type is changed before reposting; left as
     * IMAGE_UPLOAD_FAILD, the event would be handled again by onEvent while registered.
     */
    private void onUploadImageFaild(ImEvent event) {
        log.info("pic#onUploadImageFaild");
        ImageMessage imageMessage = (ImageMessage) event.getData();
        imageMessage.setLoadStatus(4);
        imageMessage.setStatus(2);
        event.setType(ImEvent.ImEventType.HANDLER_IMAGE_UPLOAD_FAILD);
        event.setData(imageMessage);
        postEvent(event);
    }


    private void postReceivedMessage(MessageEntity model) {
        ChatMessageEvent messageEvent = new ChatMessageEvent();
        messageEvent.type = ChatMessageEvent.ChatEventType.MSG_RECEIVED_MESSAGE;
        messageEvent.payload = model;
        postEvent(messageEvent);
    }

    public void sendTextMessage(TextMessage message) {
        log.debug("chat#text#textMessage");
        // Status 1 is set before sending; resendMessage reaches here for display type 1.
        message.setStatus(1);
        sendMessage(message);
    }

    public void sendVoice(AudioMessage message) {
        log.debug("chat#audio#sendVoice");
        // Voice does not go through sendMessage. After status 1 it is handed to the socket
        // manager's audio upload, and nothing here posts an event for it.
        message.setStatus(1);
        connection.uploadAudio(message);
    }

    public void sendSessionAck(Long servantId, Long maxSequence) {
        // Only forwards both values to the socket manager's page request; no packet is built here.
        connection.getMessagePageList(servantId, maxSequence);
    }


    public void cancelRequest(int status) {
        connection.queryReason(status);
    }

    public void sendImage(ImageMessage message) {
        log.info("ImMessageManager#sendImage ");
        // Wrapped in a one-element list so a single image follows exactly the same load-status
        // rules as a batch.
        ArrayList<ImageMessage> imageMesssages = new ArrayList<ImageMessage>();
        imageMesssages.add(message);
        sendImages(imageMesssages);
    }

    public void sendImages(List<ImageMessage> messages) {
        log.debug("chat#image#sendImages size:%d", messages == null ? 0 : messages.size());
        // Null or empty input logs size 0 and returns without sending.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (ImageMessage message : messages) {
            log.info("chat#pic#sendImage  msg:%s", message);
            // Load statuses 1, 2 and 4 (4 is set after a failed upload) become 2 and are uploaded.
            // Status 3, set after a finished upload, is sent directly. For example, statuses [4,
            // 3] upload the first image and send the second. Any other status throws, leaving
            // later images untouched while earlier ones have already been handled.
            switch (message.getLoadStatus()) {
                case 1:
                case 2:
                case 4:
                    message.setLoadStatus(2);
                    connection.uploadImage(message);
                    break;
                case 3:
                    sendMessage(message);
                    break;
                default:
                    throw new RuntimeException("sendImages#status不可能出现的状态");
            }
        }
    }

    public void resendMessage(MessageEntity msgInfo) {
        if (msgInfo == null) {
            log.info("chat#resendMessage msgInfo is null or already send success!");
            return;
        }
        log.info("chat#resendMessage msgInfo %s", msgInfo);
        // Each case casts by display type: 1 must be a TextMessage, 2 an ImageMessage and 3 an
        // AudioMessage, or a ClassCastException is thrown. Any other display type throws
        // IllegalArgumentException, so tips with display types such as 6 or 12 cannot be resent.
        switch (msgInfo.getDisplayType()) {
            case 1:
                sendTextMessage((TextMessage) msgInfo);
                break;
            case 2:
                sendImage((ImageMessage) msgInfo);
                break;
            case 3:
                sendVoice((AudioMessage) msgInfo);
                break;
            default:
                throw new IllegalArgumentException("#resendMessage#enum type is wrong!!,cause by displayType" + msgInfo.getDisplayType());
        }
    }

    private void onImageUploadFinish(ImEvent event) {
        // The cast requires the upload event to carry an ImageMessage.
        ImageMessage msg = (ImageMessage) event.getData();
        log.info("pic#onImageUploadFinish");
        String content = msg.getContent();
        log.info("pic#imageUrl:%s", content);
        String realUrl = "";
        try {
            // The content arrives URL-encoded: for example, a%2Fb.jpg decodes to a/b.jpg, and a
            // plus sign becomes a space. UTF-8 is a charset every Java platform supports, so the
            // catch exists only because decode declares the checked exception.
            realUrl = URLDecoder.decode(content, "utf-8");
            log.info("pic#realImageUrl:%s", realUrl);
        } catch (UnsupportedEncodingException e) {
            log.error(e.toString());
        }
        msg.setContent(realUrl);
        // Load status must be 3 before sendMessage runs, so that a later resend sends the message
        // without uploading again; status 1 marks the message as sending.
        msg.setStatus(1);
        msg.setLoadStatus(3);
        // The success event is posted before sendMessage is called, so listeners see the decoded
        // content before any event that the send produces.
        event.setType(ImEvent.ImEventType.HANDLER_IMAGE_UPLOAD_SUCCESS);
        event.setData(msg);
        postEvent(event);
        sendMessage(msg);
    }
}
