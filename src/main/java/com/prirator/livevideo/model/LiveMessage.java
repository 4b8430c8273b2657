/*
 * Mutable holder for one live-room feed entry. It keeps an int type code, a block color, a
 * NewPlayerCmd and a ReceiveMsgCmd payload, a status and a creation time. Each value is read and
 * written through a plain getter and setter.
 */
package com.prirator.livevideo.model;

import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;

public class LiveMessage {
	/**
	 * Starts at 0, so a message whose type was never set reads as type 0.
	 */
	private int type = 0;
	
	private int blockColor;
	
	private NewPlayerCmd newUser;
	private int status;
	private long createtime;
	
	//收到新消息
	private ReceiveMsgCmd newMsg;
	
	public int getBlockColor() {
		return blockColor;
	}
	
	public void setBlockColor(int color) {
		this.blockColor = color;
	}
	
	public long getCreateTime() {
		return createtime;
	}

	public void setCreateTime(long newtime) {
		this.createtime = newtime;
	}
	
	public ReceiveMsgCmd getNewMsg() {
		return newMsg;
	}
	public void setNewMsg(ReceiveMsgCmd newMsg) {
		this.newMsg = newMsg;
	}
	public NewPlayerCmd getNewUser() {
		return newUser;
	}
	
	public void setNewUser(NewPlayerCmd newUser) {
		this.newUser = newUser;
	}
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
		
}
