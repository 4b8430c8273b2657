/*
 * One on-screen chat item as fastjson maps it: create_time, avatar, name, msg and cmd. Only
 * create_time differs from its Java name, createTime, and its @JSONField links the two.
 */
package com.prirator.livevideo.model;

import com.alibaba.fastjson.annotation.JSONField;

public class DanmukuEntity {
	@JSONField(name = "create_time")
	private long createTime;
	@JSONField(name = "avatar")
	private String  avatar;
	@JSONField(name = "name")
	private String name;
	@JSONField(name = "msg")
	private String msg;
	/**
	 * An int like BaseCmd.cmd, so it can be compared directly with CmdConstant values.
	 */
	@JSONField(name = "cmd")
	private int cmd;

	public String getAvatar() {
		return avatar;
	}

	public int getCmd() {
		return cmd;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

}
