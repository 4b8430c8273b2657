/*
 * Sends chat messages over IMSocketManager and turns incoming server packets into EventBus events,
 * all through one shared instance. Text and already uploaded images go through sendMessage, which
 * reports the server's reply, a timeout or a failure as a MessageEvent. Images that still need
 * uploading, and voice, are handed to the socket manager's asynchronous upload calls instead.
 * Upload outcomes reach onEvent only while the instance is registered, from onLoginSuccess until
 * reset, and a successful image upload then calls sendMessage. Incoming packets arrive at
 * onRecvMessage and are reposted as PriorityEvents chosen by packet type; several of these need
 * the Context given to onStartIMManager.
 */
package com.prirator.im.imservice.manager;

import com.google.gson.Gson;
import unnamed.DbManager;
import com.prirator.im.DB.entity.MessageEntity;
import com.prirator.im.R;
import com.prirator.im.imservice.callback.Packetlistener;
import com.prirator.im.imservice.entity.AudioMessage;
import com.prirator.im.imservice.entity.ConversationMessage;
import com.prirator.im.imservice.entity.ImageMessage;
import com.prirator.im.imservice.entity.TextMessage;
import com.prirator.im.imservice.entity.TipMessage;
import com.prirator.im.imservice.event.LoginEvent;
import com.prirator.im.imservice.event.MessageEvent;
import com.prirator.im.imservice.event.PriorityEvent;
import com.prirator.im.ui.adapter.MessageAdapter;
import unnamed.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class IMMessageManager extends IMManager {
	private Logger logger = Logger.getLogger(IMMessageManager.class);
	/**
	 * This is fetched once when the singleton is built, and every send, upload and server request
	 * in this class goes through it.
	 */
	private IMSocketManager imSocketManager = IMSocketManager.instance();
	// DB的接口
	private DbManager dbInterface = DbManager.getInstance();

	/**
	 * The instance is created when the class loads. reset and onLoginSuccess unregister and
	 * register this same object, so callers must use instance(); a separately constructed manager
	 * would never receive onEvent.
	 */
	private static IMMessageManager inst = new IMMessageManager();

	public static IMMessageManager instance() {
		return inst;
	}

	/**
	 * Unregistering stops onEvent from getting upload results until onLoginSuccess runs again. The
	 * adapter's items are cleared through its static clearItem.
	 */
	@Override
	public void reset() {
		// 取消监听
		EventBus.getDefault().unregister(inst);
		MessageAdapter.clearItem();
	}

    /**************************************消息发送处理*********************************************************/
    /** -----------text---------- */
    public void sendText(TextMessage textMessage) {
        logger.info("chat#text#textMessage");

        // Status 1 is set before sending. On timeout or failure, sendMessage sets this same object
        // to 2. On success it instead posts the reply's entity with status 3.
        textMessage.setStatus(1);
        sendMessage(textMessage);
    }

    /** -----------image---------- */
    public void sendImages(List<ImageMessage> listMsg) {
        // A null or empty list is logged as size 0 and does nothing.
        logger.info("chat#image#sendImages size:%d", listMsg == null ? 0 : listMsg.size());
        if (listMsg != null && listMsg.size() > 0) {
            for (ImageMessage imgMessage : listMsg) {
                logger.debug("chat#pic#sendImage  msg:%s", imgMessage);

                // The load status picks the path: 1, 2 and 4 upload first, while 3 is the value
                // onImageLoadSuccess leaves after a finished upload, so the image is sent
                // directly. Example: an image whose upload failed holds 4 from onUploadImageFaild,
                // so a retry uploads it again; one that uploaded but whose ack timed out holds 3
                // and is only re-sent.
                int status = imgMessage.getLoadStatus();
                switch (status) {
                    case 1:
                    case 2:
                    case 4:
                        // The status is set to 2 before the asynchronous upload starts. Only
                        // onEvent's upload-failure and upload-success handlers move it on, to 4 or
                        // 3.
                        imgMessage.setLoadStatus(2);
                        //异步
                        imSocketManager.uploadFile(imgMessage);
                        break;
                    case 3:
                        sendMessage(imgMessage);
                        break;
                    // Any other status throws. This also skips the remaining images in the list,
                    // although the earlier ones have already been started.
                    default:
                        throw new RuntimeException("sendImages#status不可能出现的状态");
                }
            }
        }
    }

    /**
     * Wraps one image in a list so that resend and single sends share the load-status handling in
     * sendImages.
     */
    public void sendSingleImage(ImageMessage imgMessage) {
        logger.debug("ImMessageManager#sendImage ");
        List<ImageMessage> listMsg = new ArrayList<>();
        listMsg.add(imgMessage);
        sendImages(listMsg);
    }

    public void sendVoice(AudioMessage audioMessage) {
        logger.info("chat#audio#sendVoice");
        // Voice does not go through sendMessage here; it is handed to the socket manager's
        // asynchronous upload. Separately, sendMessage's success handler posts nothing for type 3
        // replies.
        audioMessage.setStatus(1);
        //异步
        imSocketManager.uploadAudio(audioMessage);
    }

    public void sendMessage(final MessageEntity messageEntity) {
        // Wraps the entity in a type 3 ConversationMessage that carries the entity's uuid. It is
        // sent with the timeout from getTimeoutTolerance: 240000 ms for type 2 entities, 6000 ms
        // for all others.
        logger.debug("chat#sendMessage, msg:%s", messageEntity);
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setType(3);
        conversationMessage.setUuid(messageEntity.getUuid());
        conversationMessage.setMessage(messageEntity);

        imSocketManager.sendRequest(conversationMessage, new Packetlistener(getTimeoutTolerance(messageEntity)) {

            @Override
            public void onSuccess(Object response) {
                MessageEvent messageEvent = null;
                try {
                    // Gson builds new objects from the reply. The OK event therefore carries the
                    // server's entity with status 3, not the caller's messageEntity, which keeps
                    // the status it had before sending.
                    ConversationMessage message = new Gson().fromJson(response.toString(), ConversationMessage.class);
                    MessageEntity messageEntity = message.getMessage();
                    messageEntity.setStatus(3);

                    // Types 1 and 10 are rebuilt as TextMessage and type 2 as ImageMessage. The
                    // second argument is true only when the reply's packet type is 3. Entity types
                    // not listed here are posted as Gson produced them.
                    if (messageEntity.getType() == 1) {
                        messageEntity = TextMessage.parseFromNet(messageEntity, message.getType() == 3, message.getUuid(), message.getSendTime(), message.getType());
                    } else if (messageEntity.getType() == 10) {
                        messageEntity = TextMessage.parseFromNet(messageEntity, message.getType() == 3, message.getUuid(), message.getSendTime(), message.getType());
                    } else if (messageEntity.getType() == 2) {
                        messageEntity = ImageMessage.parseFromNet(messageEntity, message.getType() == 3, message.getUuid(), message.getSendTime());
                    } else if (messageEntity.getType() == 3) {
                        // 语音消息不处理
                        return;
                    }
                    // Reached for every entity type except 3. A type 3 reply returns above, so
                    // neither an OK nor a failure event is posted for it.
                    messageEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK, messageEntity);
                    triggerEvent(messageEvent);

                } catch (Exception e) {
                    // A null response or a reply without a message lands here. The caller's
                    // object is marked 2 and a failure event is posted.
                    e.printStackTrace();
                    messageEntity.setStatus(2);
                    triggerEvent(new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, messageEntity));
                }
            }

            @Override
            public void onTimeout() {
                // Timeout and failure mark and post the caller's own object with status 2, unlike
                // success, which posts the reply's entity.
                messageEntity.setStatus(2);

                MessageEvent messageEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_TIME_OUT, messageEntity);
                triggerEvent(messageEvent);
            }

            @Override
            public void onFaild() {
                messageEntity.setStatus(2);

                MessageEvent messageEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_FAILURE, messageEntity);
                triggerEvent(messageEvent);
            }
        });
    }

    public void sendEvalRespSocket() {
        // Sends an empty type 10 ConversationMessage using Packetlistener's no-argument
        // constructor. A reply is parsed and posted exactly as in sendMessage, but timeout,
        // failure and parse errors post nothing, and there is no local entity to mark.
        logger.debug("chat#sendEvalRespSocket, msg");
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setType(10);

        imSocketManager.sendRequest(conversationMessage, new Packetlistener() {

            @Override
            public void onSuccess(Object response) {
                MessageEvent messageEvent = null;
                try {
                    ConversationMessage message = new Gson().fromJson(response.toString(), ConversationMessage.class);
                    MessageEntity messageEntity = message.getMessage();
                    messageEntity.setStatus(3);

                    if (messageEntity.getType() == 1) {
                        messageEntity = TextMessage.parseFromNet(messageEntity, message.getType() == 3, message.getUuid(), message.getSendTime(), message.getType());
                    } else if (messageEntity.getType() == 10) {
                        messageEntity = TextMessage.parseFromNet(messageEntity, message.getType() == 3, message.getUuid(), message.getSendTime(), message.getType());
                    } else if (messageEntity.getType() == 2) {
                        messageEntity = ImageMessage.parseFromNet(messageEntity, message.getType() == 3, message.getUuid(), message.getSendTime());
                    } else if (messageEntity.getType() == 3) {
                        // 语音消息不处理
                        return;
                    }
                    messageEvent = new MessageEvent(MessageEvent.Event.ACK_SEND_MESSAGE_OK, messageEntity);
                    triggerEvent(messageEvent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onFaild() {

            }
        });
    }

    public void resendMessage(MessageEntity messageEntity) {
        // A null entity is logged and ignored with no event.
        if (messageEntity == null) {
            logger.debug("chat#resendMessage msgInfo is null or already send success!");
            return;
        }
        logger.debug("chat#resendMessage msgInfo %s", messageEntity);
        // Dispatch uses the display type, not the entity type. 2 goes through sendSingleImage, so
        // the load status decides between uploading and sending; 3 re-uploads voice; 1 resends
        // text. The entity's class must match its display type, or the cast throws
        // ClassCastException.
        int displayType = messageEntity.getDisplayType();
        switch (displayType) {
            case 2:
                sendSingleImage((ImageMessage) messageEntity);
                break;

            case 3:
                sendVoice((AudioMessage) messageEntity);
                break;
            case 1:
                sendText((TextMessage) messageEntity);
                break;
            // Any other display type throws, including the tip display types that onRecvMessage
            // assigns.
            default:
                throw new IllegalArgumentException("#resendMessage#enum type is wrong!!,cause by displayType" + displayType);
        }
    }

    public void getIsEvaluted() {
        imSocketManager.isEvaluted();
    }

    public void getQueryReason(int userId) {
        imSocketManager.queryReason(userId);
    }


    /**************************************消息接受处理*********************************************************/
    public void onRecvMessage(ConversationMessage packet) {
        // In every branch below the packet type is never 3, so the second argument passed to any
        // parseFromNet call here is always false.
        logger.info("chat#onRecvMessage");

        // A null packet is logged and dropped. For example, Gson returns null when
        // IMPacketDispatcher receives a null string.
        if (packet == null) {
            logger.error("chat#decodeMessageInfo failed,cause by is null");
            return;
        }
        MessageEntity messageEntity = packet.getMessage();

        // Packet types 103 and 10003 carry chat content. Text and image entities are rebuilt;
        // entity type 3 returns with no event; any other entity type is passed on unparsed as
        // MSG_RECEIVED_MESSAGE.
        if (packet.getType()==103||packet.getType()==10003) {
            if(messageEntity.getType() == 1){
                // Text
                messageEntity = TextMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime(),packet.getType());
            }else if(messageEntity.getType()==2){
                // Image
                messageEntity = ImageMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
            }else if(messageEntity.getType() == 3){
                // Audio
                return;
            }

            // trigger to update UI
            tiggerMsg(messageEntity);

        } else if (packet.getType()==1) {
            // Each tip branch parses with TipMessage, stamps a display type and posts a
            // PriorityEvent. Packet type 1 gives display type 12 and MSG_ENTER_MESSAGE; type 5
            // gives 14 and MSG_BREAK_TIME_MESSAGE.
            messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
            messageEntity.setDisplayType(12);
                PriorityEvent priorityEvent = new PriorityEvent();
                priorityEvent.event = PriorityEvent.Event.MSG_ENTER_MESSAGE;
                priorityEvent.object = messageEntity;
                triggerEvent(priorityEvent);
        } else if (packet.getType()==5) {
            messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
            messageEntity.setDisplayType(14);
                PriorityEvent priorityEvent = new PriorityEvent();
                priorityEvent.event = PriorityEvent.Event.MSG_BREAK_TIME_MESSAGE;
                priorityEvent.object = messageEntity;
                triggerEvent(priorityEvent);
        } else if (packet.getType()==2) {
            // For packet type 2, the display type depends on the parsed entity's type. 0 gives 6
            // and 1 gives 7, each with a string resource appended that takes the leave_msg text
            // wrapped in a colored font tag. 2 or 3 gives 8. Any other value keeps the parsed
            // display type. All cases post MSG_LINK_SUCCESS_MESSAGE.
            messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
            if (messageEntity.getType()==0) {
                messageEntity.setDisplayType(6);
                // ctx is read here and in the two disconnect branches below. onStartIMManager must
                // therefore have run first, or these lines throw a NullPointerException.
                messageEntity.setContent(messageEntity.getContent() + ctx.getString(R.string.out_service_append_msg
                        , "<font color=\"#4a90e2\">" + ctx.getString(R.string.leave_msg) + "</font>"));
            }else if (messageEntity.getType()==1) {
                messageEntity.setDisplayType(7);
                messageEntity.setContent(messageEntity.getContent() + ctx.getString(R.string.leave_message
                        ,"<font color=\"#4a90e2\">" + ctx.getString(R.string.leave_msg) + "</font>"));
            }else if(messageEntity.getType()==2||messageEntity.getType()==3) {
                messageEntity.setDisplayType(8);
            }
			PriorityEvent priorityEvent = new PriorityEvent();
			priorityEvent.event = PriorityEvent.Event.MSG_LINK_SUCCESS_MESSAGE;
			priorityEvent.object = messageEntity;
			triggerEvent(priorityEvent);
		}else if(packet.getType()==999999999) {
			// Packet types 999999999 and 999999998 both rebuild the content through
			// server_disconnect_msg, using the original content and a colored connect_cs text as
			// format arguments. They differ only in display type (16 versus 17) and event
			// (MSG_OFFLINE_MESSAGE versus MSG_OP_LEAVE_MESSAGE).
			messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
			messageEntity.setDisplayType(16);
			messageEntity.setContent(ctx.getString(R.string.server_disconnect_msg,messageEntity.getContent(),
					("<font color=\"#4a90e2\">" + ctx.getString(R.string.connect_cs) + "</font>")));
			PriorityEvent priorityEvent = new PriorityEvent();
			priorityEvent.event = PriorityEvent.Event.MSG_OFFLINE_MESSAGE;
			priorityEvent.object = messageEntity;
			triggerEvent(priorityEvent);
		}else if(packet.getType()==999999998) {
			messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
			messageEntity.setDisplayType(17);
			messageEntity.setContent(ctx.getString(R.string.server_disconnect_msg,messageEntity.getContent(),
					("<font color=\"#4a90e2\">" + ctx.getString(R.string.connect_cs) + "</font>")));
			PriorityEvent priorityEvent = new PriorityEvent();
			priorityEvent.event = PriorityEvent.Event.MSG_OP_LEAVE_MESSAGE;
			priorityEvent.object = messageEntity;
			triggerEvent(priorityEvent);
		}else if(packet.getType()==5000000) {
			// Packet type 5000000 keeps the parsed content and posts display type 13 as
			// MSG_CS_CHATTING_MESSAGE.
			messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
			messageEntity.setDisplayType(13);
			PriorityEvent priorityEvent = new PriorityEvent();
			priorityEvent.event = PriorityEvent.Event.MSG_CS_CHATTING_MESSAGE;
			priorityEvent.object = messageEntity;
			triggerEvent(priorityEvent);
		}else if(packet.getType()==10005) {
			// The packet's message is not read in this branch, so subscribers receive the
			// evaluation invite with a null object.
			PriorityEvent priorityEvent = new PriorityEvent();
			priorityEvent.event = PriorityEvent.Event.MSG_EVAL_INVITE_MESSAGE;
			triggerEvent(priorityEvent);
		}else if(packet.getType()==777777) {
			// Packet type 777777 posts display type 18 as MSG_WAIT_MESSAGE. Packet types matched
			// by no branch are dropped without any event.
			messageEntity = TipMessage.parseFromNet(messageEntity, packet.getType()==3,null,packet.getSendTime());
			messageEntity.setDisplayType(18);
			messageEntity.setContent(messageEntity.getContent());

			PriorityEvent priorityEvent = new PriorityEvent();
			priorityEvent.event = PriorityEvent.Event.MSG_WAIT_MESSAGE;
			priorityEvent.object = messageEntity;
			triggerEvent(priorityEvent);
		}
	}
	
	/**
	 * There is nothing extra to start here, so onStartIMManager only stores the Context that
	 * onRecvMessage needs for string resources.
	 */
	@Override
	public void doOnStart() {

	}
	
	public void connectCustomerService() {
		logger.debug("chat#connectCustomerService");
		ConversationMessage conversationMessage = new ConversationMessage();
		// A type 2 request is sent with no listener, so no reply, timeout or failure is handled
		// here.
		conversationMessage.setType(2);

		// 申请获得服务
		imSocketManager.sendRequest(conversationMessage);
	}
	
	public void connectServer() {

		// 如果没有开启连接 开启
		if (!imSocketManager.isSocketConnect()) {
			
			EventBus.getDefault().postSticky(LoginEvent.LOGIN_OK);
			imSocketManager.reqMsgServerAddrs2();
		}
	}
	
	public void getMessageList(Long msgIdTime, Long curTime) {
		imSocketManager.getMsgPageList(msgIdTime, curTime);
	}

    private final long TIMEOUT_MILLISECONDS =  6 * 1000;
    /**
     * Example: a type 2 entity waits 4 × 60 × 1000 = 240000 ms for its ack, while a type 1 text
     * waits 6 × 1000 = 6000 ms.
     */
    private final long IMAGE_TIMEOUT_MILLISECONDS =  4 * 60 * 1000;

    // 图片消息的超时时间更长
    private long getTimeoutTolerance(MessageEntity messageEntity) {
        long timeout = TIMEOUT_MILLISECONDS;
        switch (messageEntity.getType()) {
            case 2:
                timeout = IMAGE_TIMEOUT_MILLISECONDS;
                break;

            default:
                timeout = TIMEOUT_MILLISECONDS;
                break;
        }
        return timeout;
    }

    /**************************************对消息的处理--ui的回调*************************************************/

    private void tiggerMsg(MessageEntity msg) {
        // Chat content is posted as MSG_RECEIVED_MESSAGE inside the same PriorityEvent type that
        // the tip branches use, so one subscriber method can receive both.
        PriorityEvent priorityEvent = new PriorityEvent();
        priorityEvent.event = PriorityEvent.Event.MSG_RECEIVED_MESSAGE;
        priorityEvent.object = msg;
        triggerEvent(priorityEvent);
    }

    public void onEvent(MessageEvent event) {
        // EventBus calls this for every MessageEvent posted while the instance is registered,
        // including this class's own ACK events and HANDLER events. Only the two upload cases act,
        // so when the handlers repost the same object with a HANDLER event, it falls through to
        // default and does not loop.
        MessageEvent.Event type = event.getEvent();

        switch (type) {
            case IMAGE_UPLOAD_FAILD:
                onUploadImageFaild(event);
                break;
            case IMAGE_UPLOAD_SUCCESS:
                onImageLoadSuccess(event);
                break;
            default:
                break;
        }
    }

    public void onLoginSuccess() {
        // The check is needed because EventBus throws if an object already registered for an event
        // type is registered again.
        if(!EventBus.getDefault().isRegistered(inst)){
            EventBus.getDefault().register(inst);
        }
    }

    public void triggerEvent(Object obj) {
        // A plain post: subscribers' onEvent methods run on the posting thread, which is whatever
        // thread the socket callbacks or onRecvMessage are on.
        EventBus.getDefault().post(obj);
    }


    private void onUploadImageFaild(MessageEvent event) {
        logger.debug("pic#onUploadImageFaild");
        ImageMessage imgMsg = (ImageMessage) event.getMessageEntity();
        // Load status 4 makes a later sendImages call upload the image again. Status 2 is the same
        // value sendMessage sets on timeout and failure.
        imgMsg.setLoadStatus(4);
        imgMsg.setStatus(2);

        //图片的状态更新不入库
        event.setEvent(MessageEvent.Event.HANDLER_IMAGE_UPLOAD_FAILD);
        event.setMessageEntity(imgMsg);
        triggerEvent(event);

    }

    /**
     * 上传图片成功，再发送消息
     */
    private void onImageLoadSuccess(MessageEvent event) {
        ImageMessage imgMsg = (ImageMessage) event.getMessageEntity();
        logger.debug("pic#onImageUploadFinish");
        // The upload result leaves a URL-encoded address in content; it is decoded as UTF-8 before
        // the message is sent.
        String imageUrl = imgMsg.getContent();
        logger.debug("pic#imageUrl:%s", imageUrl);
        String realImageUrl = "";
        try {
            realImageUrl = URLDecoder.decode(imageUrl,"utf-8");
            logger.debug("pic#realImageUrl:%s", realImageUrl);

        } catch (UnsupportedEncodingException e) {
            logger.error(e.toString());
        }
        imgMsg.setContent(realImageUrl);
        imgMsg.setStatus(1);
        // Load status 3 lets sendImages send without uploading again if this image is resent after
        // an ack timeout or failure.
        imgMsg.setLoadStatus(3);
        //图片的状态更新，但是不入库
        event.setEvent(MessageEvent.Event.HANDLER_IMAGE_UPLOAD_SUCCESS);
        event.setMessageEntity(imgMsg);

        // Receivers see status 1 (sending) until the server acks; a timeout in sendMessage sets
        // the same object to 2.
        triggerEvent(event);
        // 发送消息信息获得服务器的ack
        sendMessage(imgMsg);
    }
}
