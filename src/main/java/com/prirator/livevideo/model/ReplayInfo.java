/*
 * Holds one replay entry: the sender's avatar and name, an int cmd code, the message text and a
 * creation time.
 */
package com.prirator.livevideo.model;

public class ReplayInfo {

	private String avatar;

	private int cmd;

	/**
	 * createtime is a String here, while LiveMessage keeps its creation time as a long.
	 */
	private String createtime;

	private String msg;

	private String name;

	public String getAvatar() {
		return avatar;
	}

	public int getCmd() {
		return cmd;
	}

	public String getCreatetime() {
		return createtime;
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

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setName(String name) {
		this.name = name;
	}

}
