/*
 * Owns a single socket connection to a message server, records its connection state, and posts
 * each state change as a sticky EventBus event. Outgoing ConversationMessage objects are
 * serialized to JSON and written to the socket, optionally with a callback registered under the
 * message uuid. Each incoming packet goes either to that callback or to MsgPacketDispatcher.
 * Incoming packets also update the static conversation ids on ConversationMessage. The HTTP
 * methods later read them as conversationId, so evaluation and leave-message calls target the
 * conversation most recently seen on the socket. The HTTP methods share one AsyncHttpClient and
 * report results only by posting ImEvent objects. The one exception is saveLeaveMessage, which
 * shows a toast. A connection must be opened through requestMsgServerAddrs or reconnect before
 * sendRequest can write anything.
 */
package unnamed;

import com.prirator.im.imservice.entity.ConversationMessage;
import com.prirator.im.imservice.entity.TextMessage;

import com.prirator.im.imservice.entity.AudioMessage;

import com.prirator.im.imservice.entity.ImageMessage;

import com.prirator.im.DB.entity.MessageEntity;

import com.prirator.R;
import de.greenrobot.event.EventBus;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.prirator.im.imservice.network.SocketThread;
import com.prirator.yohobuy.utils.NetHelper;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChatMessageEvent.ChatEventType;
import unnamed.ImEvent.ImEventType;

/**
 * 处理聊天的socket收发消息统一接口
 */
public class MessageSocketManager extends ContextComponent {

    /**
     * Created eagerly when the class loads; getInstance hands out this one object.
     */
    private static MessageSocketManager instance = new MessageSocketManager();
    private Logger logger = Logger.getLogger(MessageSocketManager.class);
    /**
     * Null until connectMsgServer runs and again after disconnectMsgServer; sendRequest and
     * isMsgServerConnected read it.
     */
    private SocketThread msgServerClient; // 消息服务器的连接
    /**
     * Maps request uuids to callbacks: sendRequest adds entries, dispatchPacket looks them up, and
     * disconnectMsgServer clears them.
     */
    private CallbackRegistry callbackCache = CallbackRegistry.getInstance();
    /**
     * One client serves every HTTP post below, and each post supplies its own anonymous response
     * handler.
     */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    public MessageSocketManager() {
        logger.info("login#creating IMSocketManager");
    }

    public static MessageSocketManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
        // Sets the state directly without posting an event, unlike updateConnectionState.
        connectionState = MsgServerConnectState.NONE;
    }

    /**
     * Closes the socket and clears callbacks, then clears shared ConversationMessage state.
     * Forgetting serverAddrs makes the next reconnect start again from requestMsgServerAddrs.
     */
    public void reset() {
        disconnectMsgServer();
        ConversationMessage.reset();
        connectionState = MsgServerConnectState.NONE;
        serverAddrs = null;
    }

    /**
     * Last address passed to connectMsgServer; reconnect reuses it while it is non-null.
     */
    private LoginServerAddrs serverAddrs = null;
    private MsgServerConnectState connectionState = MsgServerConnectState.NONE;

    public void updateConnectionState(MsgServerConnectState connectionState) {
        setConnectionState(connectionState);
        // Besides storing the state, it is also posted through EventBus.getDefault() so listeners learn of every
        // transition.
        EventBus.getDefault().postSticky(connectionState);
    }

    /**
     * The callback is registered before the write so that a fast reply can already find it in
     * dispatchPacket. If the socket returns false or the call throws, the callback gets onCancel.
     * A throw happens, for example, when msgServerClient is still null because no connection was
     * opened.
     */
    public void sendRequest(final ConversationMessage request, final TimedTask callback) {
        try {
            callbackCache.register(request.getUuid(), callback);

            String str = new Gson().toJson(request);
            boolean success = msgServerClient.sendRequest(str);

            if (!success) {
                if (callback != null) callback.onCancel();
            }

        } catch (Exception e) {
            if (callback != null) {
                callback.onCancel();
            }
            logger.error("#sendRequest#channel is close!");
        }
    }

    /**
     * No callback is registered, so any reply reaches MsgPacketDispatcher. The boolean send result
     * is ignored, and an exception is only logged.
     */
    public void sendRequest(final ConversationMessage request) {
        try {
            msgServerClient.sendRequest(
                    new Gson().toJson(request));
        } catch (Exception e) {
            logger.error("#sendRequest#channel is close!");
        }
    }


    /**
     * Parses the packet JSON as a ConversationMessage and updates the static conversation ids
     * shared with the HTTP calls. It then passes the raw content to either a registered callback
     * or MsgPacketDispatcher, never both.
     */
    public void dispatchPacket(final SocketPacket packet) {
        ConversationMessage message = new Gson().fromJson(packet.getContent(), ConversationMessage.class);

        // A positive new id wins: new id 42 and old id 7 store 42, while new id 0 stores 7. The
        // stored value becomes conversationId in saveEvaluate, queryReason and saveLeaveMessage.
        ConversationMessage.lastConversationId = (message.getNewConversationId() > 0 ? message.getNewConversationId() : message.getConversationId());
        ConversationMessage.lastNewConversationId = message.getNewConversationId();
        // Parses the same content a second time only to read the uuid, which decides whether a
        // registered callback can take the packet.
        String uuid = new Gson().fromJson(packet.getContent(), ConversationMessage.class).getUuid();

        // 类型777777的包不交给已注册的回调处理
        if(uuid != null && message.getType() != 777777) {
            logger.info("dispatch packet, uuid:%s",uuid);

            TimedTask callback = callbackCache.get(uuid);
            // A matching callback consumes the packet, and the return keeps it away from
            // MsgPacketDispatcher.
            if (callback != null) {
                callback.handleResult(packet.getContent());
                return;
            }
        }

        // Packets that have no uuid, carry the excluded type or match no registered callback all
        // end up here.
        MsgPacketDispatcher.dispatch(packet.getContent());
    }

    /**
     * Sends the local image as the multipart field files[]. On success the server's data.filePath
     * replaces the message content, and IMAGE_UPLOAD_SUCCESS is posted. Every other path posts
     * IMAGE_UPLOAD_FAILD with the message otherwise unchanged: a missing or empty file, a code
     * other than 200, bad JSON, HTTP failure, or an exception while building the request.
     */
    public void uploadImage(final ImageMessage message) {
        File file = new File(message.getLocalPath());

        if(file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            try {
                // Only a path ending in lowercase .gif is labelled image/gif; anything else, such
                // as photo.png or photo.GIF, is sent as image/pjpeg.
                if(message.getLocalPath().toString().endsWith(".gif")) {
                    params.put("files[]", file, "image/gif");
                } else {
                    params.put("files[]", file, "image/pjpeg");
                }

                httpClient.post("https://imhttp.shop.example/api/fileManage/uploadFile", params, new BaseJsonHttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response, Object data) {
                        logger.info("socket#uploadFile onSuccess, response:%s", response);
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            // Success is decided by the body's code field equalling "200", not by
                            // the HTTP status.
                            if(resultObject.getString("code").equals("200")) {
                                JSONObject dataObject = resultObject.getJSONObject("data");
                                String filePath = dataObject.getString("filePath");
                                message.setContent(filePath);
                                EventBus.getDefault().post(new ImEvent(ImEventType.IMAGE_UPLOAD_SUCCESS, message));
                            } else {
                                EventBus.getDefault().post(new ImEvent(ImEventType.IMAGE_UPLOAD_FAILD, message));
                            }
                        } catch(JSONException e) {
                            logger.error(e.getMessage());
                            EventBus.getDefault().post(new ImEvent(ImEventType.IMAGE_UPLOAD_FAILD, message));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object data) {
                        logger.info("socket#uploadFile Failure, errorResponse:%s", response);
                        EventBus.getDefault().post(new ImEvent(ImEventType.IMAGE_UPLOAD_FAILD, message));
                    }

                    // Hands the raw body through unchanged, so the callbacks receive the text and
                    // parse it themselves with org.json.
                    @Override
                    protected Object parseResponse(String rawData, boolean isFailure) {
                        return rawData;
                    }
                });
            } catch(Exception e) {
                logger.error(e.getMessage());
                EventBus.getDefault().post(new ImEvent(ImEventType.IMAGE_UPLOAD_FAILD, message));
            }
        } else {
            logger.error("文件不存在");
            EventBus.getDefault().post(new ImEvent(ImEventType.IMAGE_UPLOAD_FAILD, message));
        }
    }

    public void uploadAudio(final AudioMessage message) {
        File file = new File(message.getAudioPath());

        if(file.exists() && file.length() > 0) {
            RequestParams params = new RequestParams();
            try {
                params.put("files[]", file, "audio/*");

                httpClient.post("https://imhttp.shop.example/api/fileManage/uploadFile", params, new BaseJsonHttpResponseHandler<Object>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response, Object data) {
                        logger.info("socket#uploadFile onSuccess, response:%s", response);
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            if(resultObject.getString("code").equals("200")) {
                                JSONObject dataObject = resultObject.getJSONObject("data");
                                // Both audioPath and asrResult are required; if either is missing,
                                // a JSONException sends the flow to the failure branch.
                                String audioPath = dataObject.getString("audioPath");

                                String asrResult = resultObject.getJSONObject("data").getString("asrResult");
                                message.setContent(asrResult);
                                message.setAudioUrlPath(audioPath);
                                EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_AUDIO_UPLOAD_SUCCESS, message));
                            } else {
                                // The server's message text replaces whatever content the message
                                // held.
                                message.setContent(resultObject.getString("message"));
                                EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_AUDIO_UPLOAD_FAILD, message));
                            }
                        } catch(JSONException e) {
                            logger.error(e.getMessage());
                            message.setContent(e.getMessage());
                            EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_AUDIO_UPLOAD_FAILD, message));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object data) {
                        logger.info("socket#uploadFile Failure, errorResponse:%s", response);
                        // Transport failures use the inherited context to load a fixed string
                        // resource rather than any text from the server.
                        message.setContent(context.getString(R.string.error_resp_msg));
                        EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_AUDIO_UPLOAD_FAILD, message));
                    }

                    @Override
                    protected Object parseResponse(String rawData, boolean isFailure) {
                        return rawData;
                    }
                });
            } catch(Exception e) {
                logger.error(e.getMessage());
                message.setContent(context.getString(R.string.error_resp_msg));
                EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_AUDIO_UPLOAD_FAILD, message));
            }
        } else {
            logger.error("文件不存在");
            message.setContent(context.getString(R.string.error_resp_msg));
            EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_AUDIO_UPLOAD_FAILD, message));
        }
    }

    /**
     *
     * @param startTime 消息开始时间
     * @param endTime 消息结束时间
     */
    public void getMessagePageList(final Long startTime, final Long endTime) {
        // Requests one page of history for the user held in ConversationMessage's static fields.
        // endTime is multiplied by 1000 and startTime is sent as given: startTime 1700 and endTime
        // 5 send 1700 and 5000. A null bound is left out of the request.
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", String.valueOf(ConversationMessage.USER_ID));
        params.put("encryptedUid", ConversationMessage.ENCRYPT_UID);
        if(startTime != null) {
            params.put("startTime", String.valueOf(startTime));
        }
        if(endTime != null) {
            params.put("endTime", String.valueOf(endTime * 1000));
        }
        // The page size is fixed at 12 records.
        params.put("pageSize", "12");
        // buildParams runs before the map is wrapped, so anything it puts into the map is sent
        // with the request.
        NetHelper.buildParams(params, true, null);
        RequestParams requestParams = new RequestParams(params);

        httpClient.post("https://imhttp.shop.example/api/conversationMessage/pageList", requestParams, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Object data) {
                logger.info("socket#getMsgPageList onSuccess, response:%s", response);
                try {
                    JSONObject resultObject = new JSONObject(response);
                    if(resultObject.getString("code").equals("200")) {
                        // A missing data object or records array gives an empty list and a success
                        // event, not a failure.
                        JSONObject dataObject = resultObject.optJSONObject("data");

                        ArrayList<MessageEntity> messageList = new ArrayList<MessageEntity>();

                        if(dataObject != null) {
                            JSONArray listArray = dataObject.optJSONArray("records");

                            if(listArray != null) {
                                Type type = new TypeToken<List<ConversationMessage>>() {
                                }.getType();

                                List<ConversationMessage> mesageList = new Gson().fromJson(listArray.toString(), type);
                                for(ConversationMessage mesage : mesageList) {
                                    MessageEntity message = null;
                                    // The inner message type picks the parser: 1 and 10 become
                                    // text messages and 2 becomes an image message. Any other
                                    // type, 3 included, leaves message null, and that record is
                                    // skipped. Whether the outer type equals 3 is passed to the
                                    // parsers as a flag.
                                    if (mesage.getMessage().getType() == 1) {
                                        message = TextMessage.parseFromNet(mesage.getMessage(), mesage.getType() == 3, mesage.getUuid(), mesage.getSendTime(), mesage.getType(), mesage.getCsHead());
                                    } else if(mesage.getMessage().getType() == 10) {
                                        message = TextMessage.parseFromNet(mesage.getMessage(), mesage.getType() == 3, mesage.getUuid(), mesage.getSendTime(), mesage.getType(), mesage.getCsHead());
                                    } else if(mesage.getMessage().getType() == 2) {
                                        message = ImageMessage.parseFromNet(mesage.getMessage(), mesage.getType() == 3, mesage.getUuid(), mesage.getSendTime());
                                    } else if(mesage.getMessage().getType() == 3) {
                                    }
                                    if(message != null) {
                                        messageList.add(message);
                                    }
                                }
                            }
                        }
                        // The success event carries the list through setData, and that list may be
                        // empty.
                        ImEvent event = new ImEvent(ImEventType.HANDLER_GET_MESSAGE_LIST_SUCCESS);
                        event.setData(messageList);
                        EventBus.getDefault().post(event);
                    } else {
                        // For a code other than 200, the server's message text is wrapped in a new
                        // MessageEntity.
                        MessageEntity message = new MessageEntity();
                        message.setContent(resultObject.getString("message"));

                        EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_GET_MESSAGE_LIST_FAILD, message));
                    }
                } catch(JSONException e) {
                    logger.error(e.getMessage());
                    // JSON errors and HTTP failures post the failure event with null data, so
                    // listeners must handle null.
                    EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_GET_MESSAGE_LIST_FAILD, null));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object data) {
                logger.info("socket#getMsgPageList Failure, errorResponse:%s", response);
                EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_GET_MESSAGE_LIST_FAILD, null));
            }

            @Override
            protected Object parseResponse(String rawData, boolean isFailure) {
                return rawData;
            }
        });
    }

    /**
     * Rates the conversation whose id dispatchPacket stored last. The content parameter is never
     * sent. It only becomes the content of the success event, with isMine true when promoter is 1.
     */
    public void saveEvaluate(final int promoter, String reasonIds, int stars, String reasonMsg,final String content) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("conversationId", String.valueOf(ConversationMessage.lastConversationId));
        params.put("uid", String.valueOf(ConversationMessage.USER_ID));
        params.put("encryptedUid", ConversationMessage.ENCRYPT_UID);
        params.put("promoter", String.valueOf(promoter));
        params.put("stars", String.valueOf(stars));
        params.put("reasonMsg", reasonMsg);
        params.put("reasonIds", reasonIds);
        NetHelper.buildParams(params, true, null);
        RequestParams requestParams = new RequestParams(params);

        httpClient.post("https://imhttp.shop.example/api/evalute/saveEvalute", requestParams, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Object data) {
                logger.info("socket#saveEvalute onSuccess, response:%s", response);
                try {
                    JSONObject resultObject = new JSONObject(response);
                    if(resultObject.getString("code").equals("200")) {
                        MessageEntity message = new MessageEntity();
                        message.setContent(content);
                        message.setIsMine(promoter == 1);
                        EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_SAVE_EVALUTE_SUCCESS, message));
                    } else {
                        MessageEntity message = new MessageEntity();
                        message.setContent(resultObject.getString("message"));
                        EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_SAVE_EVALUTE_FAILD, message));
                    }
                } catch(JSONException e) {
                    logger.error(e.getMessage());
                    MessageEntity message = new MessageEntity();
                    message.setContent(e.getMessage());
                    EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_SAVE_EVALUTE_FAILD, message));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object data) {
                logger.info("socket#saveEvalute Failure, errorResponse:%s", response);
                MessageEntity message = new MessageEntity();
                // On HTTP failure the event content is the Throwable's message.
                message.setContent(error.getMessage());
                EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_SAVE_EVALUTE_FAILD, message));
            }

            @Override
            protected Object parseResponse(String rawData, boolean isFailure) {
                return rawData;
            }
        });
    }

    /**
     * Fetches the evaluation reasons for the last conversation, sending only conversationId plus
     * whatever buildParams adds. A 200 code posts HANDLER_IS_EVALUTE_OPEN with the data array as
     * JSON text and the caller's status. Every other outcome posts HANDLER_IS_EVALUTE_UNOPEN with
     * null data.
     */
    public void queryReason(final int status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("conversationId", String.valueOf(ConversationMessage.lastConversationId));
        NetHelper.buildParams(params, true, null);
        RequestParams requestParams = new RequestParams(params);

        httpClient.post("https://imhttp.shop.example/api/evalute/queryReasonByConversationId", requestParams, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Object data) {
                logger.info("socket#queryReason onSuccess, response:%s", response);
                try {
                    JSONObject resultObject = new JSONObject(response);
                    if(resultObject.getString("code").equals("200")) {
                        // getJSONArray throws when data is missing or is not an array, and that
                        // ends in the UNOPEN event.
                        JSONArray dataArray = resultObject.getJSONArray("data");
                        MessageEntity message = new MessageEntity();
                        message.setContent(dataArray.toString());
                        message.setStatus(status);
                        EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_IS_EVALUTE_OPEN, message));
                    } else {
                        EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_IS_EVALUTE_UNOPEN, null));
                    }
                } catch(JSONException e) {
                    logger.error(e.getMessage());
                    EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_IS_EVALUTE_UNOPEN, null));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object data) {
                logger.info("socket#queryReason Failure, errorResponse:%s", response);
                EventBus.getDefault().post(new ImEvent(ImEventType.HANDLER_IS_EVALUTE_UNOPEN, null));
            }

            @Override
            protected Object parseResponse(String rawData, boolean isFailure) {
                return rawData;
            }
        });
    }

    /**
     * Posts a leave-message for the last conversation. Only a 200 code produces feedback, a toast
     * on the given context; every other outcome is just logged, and no event is posted in any
     * case.
     */
    public void saveLeaveMessage(final String content, final Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("conversationId", String.valueOf(ConversationMessage.lastConversationId));
        params.put("uid", String.valueOf(ConversationMessage.USER_ID));
        params.put("encryptedUid", ConversationMessage.ENCRYPT_UID);
        params.put("content", content);
        NetHelper.buildParams(params, true, null);
        RequestParams requestParams = new RequestParams(params);

        httpClient.post("https://imhttp.shop.example/api/leavemessage/saveLeavemessage", requestParams, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response, Object data) {
                logger.info("socket#saveLeaveMessage onSuccess, response:%s", response);
                try {
                    JSONObject resultObject = new JSONObject(response);
                    if(resultObject.getString("code").equals("200")) {
                        Toast.makeText(context, "留言成功！", Toast.LENGTH_SHORT).show();
                    }
                } catch(JSONException e) {
                    logger.error(e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String response, Object data) {
                logger.info("socket#saveLeaveMessage Failure, errorResponse:%s", response);
            }

            @Override
            protected Object parseResponse(String rawData, boolean isFailure) {
                return rawData;
            }
        });
    }

    /**
     * 使用固定的地址和端口连接MessageServer
     */
    public void requestMsgServerAddrs() {
        // Uses a fixed host and port 10000 instead of asking a server for an address, and connects
        // at once. backupIp, code and msg stay unset.
        logger.info("socket#reqMsgServerAddrs.");
        LoginServerAddrs entity = new LoginServerAddrs();
        entity.priorIp = "imsocket.shop.example";
        entity.port = 10000;
        connectMsgServer(entity);
    }

    
    private void connectMsgServer(LoginServerAddrs addr) {
        // CONNECTING_MSG_SERVER is posted first, the address is saved for reconnect, and then a
        // fresh SocketThread replaces any old one. The connection outcome is not known when this
        // method returns.
        updateConnectionState(MsgServerConnectState.CONNECTING_MSG_SERVER);
        serverAddrs = addr;
        String ip = addr.priorIp;
        int port = addr.port;

        logger.debug("login#connectMsgServer -> (%s:%d)", ip, port);

        // Closing the old thread first leaves this manager holding at most one connection.
        if (msgServerClient != null) {
            msgServerClient.close();
            msgServerClient = null;
        }
        msgServerClient = new SocketThread(ip, port);
        msgServerClient.start();
    }

    public void reconnect() {
        // Locking on the class makes concurrent reconnect calls run one at a time. With a saved
        // address the same server is tried again; without one the connection is torn down and the
        // fixed address is used.
        synchronized (MessageSocketManager.class) {
            if (serverAddrs != null) {
                connectMsgServer(serverAddrs);
            } else {
                disconnectMsgServer();
                requestMsgServerAddrs();
            }
        }
    }

    // 连接清除的地方
    /**
     * 中断MessageServer的连接
     */
    public void disconnectMsgServer() {
        // Runs even when no connection exists, so every call clears the callback registry.
        callbackCache.clearAll();
        
        logger.debug("login#disconnectMsgServer");

        if (msgServerClient != null) {
            msgServerClient.close();
            msgServerClient = null;
            logger.debug("login#do real disconnectMsgServer ok");
        }

    }

    public boolean isMsgServerConnected() {
        boolean isConnected = false;
        // Connected means a SocketThread exists and does not report itself closed.
        if (msgServerClient != null && !msgServerClient.isClose()) {
            isConnected = true;
        }
        return isConnected;
    }

    /**
     * 连接上MessageServer
     */
    public void onMsgServerConnected() {
        logger.debug("login#onMsgServerConnected");
        // The registry is flushed before listeners see the success state.
        callbackCache.flushPending();
        updateConnectionState(MsgServerConnectState.CONNECT_MSG_SERVER_SUCCESS);
    }

    /**
     * 连接断开
     */
    public void onMsgServerDisconnected() {
        // Closes the socket and clears callbacks, posts a MSG_SERVER_DISCONNECT_MESSAGE chat
        // event, and only then posts the sticky MSG_SERVER_DISCONNECTED state. serverAddrs is
        // kept, so a later reconnect reuses the same address.
        logger.warn("login#onMsgServerDisconn");
        disconnectMsgServer();
        ChatMessageEvent event = new ChatMessageEvent();
        event.type = ChatEventType.MSG_SERVER_DISCONNECT_MESSAGE;
        EventBus.getDefault().post(event);
        updateConnectionState(MsgServerConnectState.MSG_SERVER_DISCONNECTED);
    }

    public void onMsgServerConnectFailed() {
        updateConnectionState(MsgServerConnectState.CONNECT_MSG_SERVER_FAILED);
    }

    /**
     * Holds one server address, of which connectMsgServer reads only priorIp and port. toString
     * renders all five fields.
     */
    private class LoginServerAddrs {
        String priorIp;
        String backupIp;
        int port;
        int code;
        String msg;

        @Override
        public String toString() {
            return "LoginServerAddrsEntity{" +
                    "code=" + code +
                    ", msg='" + msg + '\'' +
                    ", priorIP='" + priorIp + '\'' +
                    ", backupIP='" + backupIp + '\'' +
                    ", port=" + port +
                    '}';
        }
    }

    public MsgServerConnectState getConnectionState() {
        return connectionState;
    }

    /**
     * Stores the state without posting it; updateConnectionState both stores and posts.
     */
    public void setConnectionState(MsgServerConnectState connectionState) {
        this.connectionState = connectionState;
    }

}
