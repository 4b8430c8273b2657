/*
 * Holds the envelope sent with a chat message: sender identity, conversation ids, client and
 * platform codes, and the wrapped MessageEntity, which toString writes out as JSON. Process-wide
 * values live in public static fields, and each instance copies them into its own fields when it
 * is constructed. The statics must therefore be set before a message is built, and changing them
 * later does not affect instances that already exist. reset clears only the two conversation-id
 * statics that seed new instances.
 */
package com.prirator.im.imservice.entity;

import com.google.gson.Gson;
import com.prirator.im.DB.entity.MessageEntity;

public class ConversationMessage {
    public static String ENCRYPT_UID;
    public static String KEY = "YOUR_ENCRYPT_KEY";
    /**
     * Seed for conversationId in every new instance; it starts at 0, and reset puts it back to 0.
     */
    public static long lastConversationId = 0L;
    public static long lastNewConversationId = 0L;
    public static String OTHER_HEAD;
    public static String USER_HEAD;
    public static int USER_ID;
    public static String USER_NAME;
    public static String VERSION;
    private String csHead;
    private int type = 1;
    private String uuid;
    /**
     * This field and the others seeded from statics (userName, userHead, conversationId,
     * encryptedUid, newConversationId and version) take the static's value at the moment of
     * construction. For example, building while USER_NAME is null leaves userName null even after
     * USER_NAME is set.
     */
    private int userId = ConversationMessage.USER_ID;
    private String userName = ConversationMessage.USER_NAME;
    private String userHead = ConversationMessage.USER_HEAD;
    private String objectId = "";
    private long sendTime = 0;
    private String sendTimeShort;
    private String sendTimeLong;
    private int roleType = 0;
    private int sortId = 0;
    private String sortCode = "1";
    private int platId = 2;
    private int clientType = 4;
    private long conversationId = lastConversationId;
    private String sessionId = "";
    private int customerSettingId = 0;
    private int isLeaveMessage;
    private String encryptedUid = ConversationMessage.ENCRYPT_UID;
    private long newConversationId = lastNewConversationId;
    private String version = ConversationMessage.VERSION;
    /**
     * Each envelope starts with its own empty MessageEntity, which setMessage can replace.
     */
    private MessageEntity chatMessage = new MessageEntity();

    /**
     * Affects only instances built afterwards; existing messages keep the ids they already copied.
     */
    public static void reset() {
        ConversationMessage.lastConversationId = 0L;
        ConversationMessage.lastNewConversationId = 0L;
    }

    public int getClientType() {
        return this.clientType;
    }

    public long getConversationId() {
        return this.conversationId;
    }

    public String getCsHead() {
        return this.csHead;
    }

    public int getIsLeaveMessage() {
        return this.isLeaveMessage;
    }

    public int getCustomerSettingId() {
        return this.customerSettingId;
    }

    public String getEncryptedUid() {
        return this.encryptedUid;
    }

    /**
     * The getter and setter are named message while the field is chatMessage; Gson writes the
     * field name, so the JSON key is chatMessage.
     */
    public MessageEntity getMessage() {
        return this.chatMessage;
    }

    public long getNewConversationId() {
        return this.newConversationId;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public int getPlatId() {
        return this.platId;
    }

    public long getSendTime() {
        return this.sendTime;
    }

    public String getSendTimeLong() {
        return this.sendTimeLong;
    }

    public String getSendTimeShort() {
        return this.sendTimeShort;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSortCode() {
        return this.sortCode;
    }

    public int getSortId() {
        return this.sortId;
    }

    public int getType() {
        return this.type;
    }

    public String getUserHead() {
        return this.userHead;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getVersion() {
        return this.version;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setCsHead(String csHead) {
        this.csHead = csHead;
    }

    public void setCustomerSettingId(int customerSettingId) {
        this.customerSettingId = customerSettingId;
    }

    public void setEncryptedUid(String encryptedUid) {
        this.encryptedUid = encryptedUid;
    }

    public void setMessage(MessageEntity chatMessage) {
        this.chatMessage = chatMessage;
    }

    public void setNewConversationId(long newConversationId) {
        this.newConversationId = newConversationId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Gson serializes instance fields only and skips statics such as KEY and USER_ID. By default
     * it also drops null fields, so an unset csHead or sendTimeShort does not appear in the
     * output. A new Gson is created on each call.
     */
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
