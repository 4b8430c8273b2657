/*
 * Holds one chat message as a serializable bean whose fields are filled through the constructors
 * or the setters. equals and hashCode both cover the same message fields but not isGIfEmo, so two
 * messages that differ only in that flag count as equal. The numeric type drives the preview text
 * from getMessageDisplay and also the session type from getSessionType. getPeerId then combines
 * that session type with the send direction. toString renders the whole object as JSON through
 * Gson.
 */
package com.prirator.im.DB.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Objects;

/**
 * IM 聊天消息体的封装
 */
public class MessageEntity implements Serializable
{
    private String messageObjectId;// 消息的ID
    private long sendTime;// 消息发送时间
    private Long conversationId;    //对应的对话id
    private String uuid; //消息唯一值
    private String sessionId; // 会话ID
    private int type; // 消息的类型：文本、图片
    private int displayType;   //消息展示类型
    private String content;// 消息内容
    private String newContent;//转码后的消息内容
    private boolean isMine; //是否是我发出的消息
    private Integer status; // 消息的状态

    /**
     * Part of equals and hashCode; the one-argument constructor sets only this field.
     */
    private Long id;
    /**
     * Left out of equals, hashCode and the full constructor, so it stays false unless setGIfEmo is
     * called; protected, so subclasses can read it directly.
     */
    protected boolean isGIfEmo;

    public String buildSessionKey(boolean isSend)
    {
        return  "0000000000";
    }

    // 无参构造函数
    public MessageEntity()
    {
    }

    /**
     * All other reference fields stay null here, so equals and hashCode throw until
     * messageObjectId, sessionId and content are set.
     */
    public MessageEntity(Long id)
    {
        this.id = id;
    }

    /**
     * isGIfEmo is not a parameter, so an entity built here always starts with that flag false.
     */
    public MessageEntity(Long id, String messageObjectId,
                         long sendTime, Long conversationId, String uuid, String sessionId, int type, int displayType,
                         String content,String newContent, boolean isMine, Integer status)
    {
        this.id = id;
        this.messageObjectId = messageObjectId;
        this.sendTime = sendTime;
        this.conversationId = conversationId;
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.type = type;
        this.displayType = displayType;
        this.content = content;
        this.newContent = newContent;
        this.isMine = isMine;
        this.status = status;
    }

    /**
     * The instanceof check lets a subclass instance equal a plain MessageEntity when all compared
     * fields match, and any other type or null returns false.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // Non-null is required for messageObjectId, sessionId and content on this
        // side, or the equals call throws NullPointerException; the other reference fields are
        // compared null-tolerantly with Objects.equals.
        if (obj instanceof MessageEntity)
        {
            MessageEntity param = (MessageEntity) obj;
            if (!messageObjectId.equals(param.messageObjectId))
            {
                return false;
            }
            if (sendTime != param.sendTime)
            {
                return false;
            }
            if (!Objects.equals(conversationId, param.conversationId))
            {
                return false;
            }
            if (!sessionId.equals(param.sessionId))
            {
                return false;
            }
            if (type != param.type)
            {
                return false;
            }
            if (!Objects.equals(status, param.status))
            {
                return false;
            }
            if (!content.equals(param.content))
            {
                return false;
            }
            // newContent is compared with Objects.equals, so two messages with null transcoded
            // content match here.
            if (!Objects.equals(newContent, param.newContent))
            {
                return false;
            }
            if (isMine != param.isMine)
            {
                return false;
            }
            if (!Objects.equals(status, param.status))
            {
                return false;
            }
            if (!Objects.equals(id, param.id))
            {
                return false;
            }
            if (!Objects.equals(uuid, param.uuid))
            {
                return false;
            }
            if (displayType != param.displayType)
            {
                return false;
            }

            return true;
        }

        return false;
    }

    public String getContent()
    {
        return content;
    }

    public Long getConversationId()
    {
        return conversationId;
    }
    public int getDisplayType()
    {
        return displayType;
    }
    public Long getId()
    {
        return id;
    }

    public boolean getIsMine()
    {
        return isMine;
    }

    /**
     * Only type 1 passes the raw content through, which may be null. Types 2 to 4 return fixed
     * labels. Any other type, for example 0 or 17, falls to the default label after the switch.
     */
    public String getMessageDisplay()
    {
        switch (type)
        {

            case 1:
                return content;

            case 2:
                return "[图片]";

            case 3:
                return "[语音]";

            case 4:
                return "[图文消息]";

            default:
                break;
        }
        return "[未知消息]";

    }

    public String getMessageObjectId()
    {
        return messageObjectId;
    }

    public String getNewContent()
    {
        return newContent;
    }

    /**
     * Starts at 1 and changes only for session type 1. For example, type 1 with isSend false gives
     * 2, while type 17 gives session type 2 and so leaves peerId at 1 whatever isSend is.
     */
    public int getPeerId(boolean isSend)
    {
        int sessionType = getSessionType();
        int peerId = 1;

        switch (sessionType)
        {
            case 1:
                peerId = isSend ? 1 : 2;
                break;

        }

        return  peerId;
    }

    public byte[] getSendContent()
    {
        return null;
    }

    public long getSendTime()
    {
        return sendTime;
    }

    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Types 17 and 18 give 2 and every other type gives 1. Case 17 falls through into case 18,
     * which assigns the same value, so the result is unchanged.
     */
    public int getSessionType()
    {
        int sessionType = 1;

        switch (type)
        {

            case 17:
                sessionType = 2;

            case 18:
                sessionType = 2;

        }

        return sessionType;
    }

    public Integer getStatus()
    {
        return status;
    }

    public int getType()
    {
        return type;
    }

    public String getUuid()
    {
        return uuid;
    }

    /**
     * Every field used here is mutable. Changing any of them after the entity is stored in a
     * HashSet or used as a HashMap key leaves it under a stale hash, so lookups can no longer find
     * it.
     */
    @Override
    public int hashCode()
    {
        // messageObjectId, sessionId and content are dereferenced, so a null in any of them
        // throws NullPointerException; id, conversationId, newContent, status and uuid are
        // hashed null-tolerantly with Objects.hashCode.
        int result = Objects.hashCode(id);
        result = result * 31 + messageObjectId.hashCode();
        // The cast keeps only the low 32 bits of sendTime, so times that differ only in their
        // upper bits hash alike; equals still tells them apart.
        result = result * 31 + (int) sendTime;
        result = result * 31 + Objects.hashCode(conversationId);
        result = result * 31 + sessionId.hashCode();
        result = result * 31 + content.hashCode();
        result = result * 31 + type;
        result = result * 31 + Objects.hashCode(newContent);
        result = result * 31 + Objects.hashCode(status);
        result = result * 31 + (isMine ? 1 : 0);
        result = result * 31 + Objects.hashCode(uuid);
        result = result * 31 + displayType;


        return  result;
    }

    public boolean isGIfEmo()
    {
        return isGIfEmo;
    }

    public boolean isSend(int userId)
    {

        return isMine;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setConversationId(Long conversationId)
    {
        this.conversationId = conversationId;
    }

    public void setDisplayType(int displayType)
    {
        this.displayType = displayType;
    }
    public void setGIfEmo(boolean isGIfEmo)
    {
        this.isGIfEmo = isGIfEmo;
    }

    public void setId(Long id)
    {
        this.id = id;
    }
  public void setIsMine(boolean isMine)
    {
        this.isMine = isMine;
    }
    public void setMessageObjectId(String messageObjectId)
    {
        this.messageObjectId = messageObjectId;
    }
    public void setNewContent(String newContent)
    {
        this.newContent = newContent;
    }

    public void setSendTime(long sendTime)
    {
        this.sendTime = sendTime;
    }
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    public void setStatus(Integer status)
    {
        this.status = status;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }
    @Override
    public String toString()
    {
        // Gson reads the fields by reflection, so the JSON includes isGIfEmo. By default Gson
        // leaves null fields out of the output.
        Gson gson = new Gson();

        return gson.toJson(this);
    }
}
