/*
 * Abstract base for a conversation peer: a row id, display name, avatar, peer id and created and
 * updated values, reached through plain getters and setters. Each concrete subclass must supply
 * getType to give its kind of peer.
 */
package com.prirator.im.DB.entity;

/**
 * 会话实体对象的封装
 */
public abstract class PeerEntity
{
    /**
     * The row id is nullable, so it stays null until setId is called.
     */
    protected Long id;
    protected String mainName;
    protected String avatar;
    protected int peerId;
    protected int created;
    protected int updated;

    public abstract int getType();

    public PeerEntity()
    {
    }

    public String getAvatar()
    {
        return avatar;
    }

    public int getCreated()
    {
        return created;
    }

    public Long getId()
    {
        return id;
    }

    public String getMainName()
    {
        return mainName;
    }

    public int getPeerId()
    {
        return peerId;
    }

    public int getUpdated()
    {
        return updated;
    }

    public void setAvatar(String avatar)
    {
        this.avatar = avatar;
    }

    public void setCreated(int created)
    {
        this.created = created;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public void setMainName(String mainName)
    {
        this.mainName = mainName;
    }

    public void setPeerId(int peerId)
    {
        this.peerId = peerId;
    }

    public void setUpdated(int updated)
    {
        this.updated = updated;
    }

    public String getSessionKey(){
        return  "000000";
    }


}
