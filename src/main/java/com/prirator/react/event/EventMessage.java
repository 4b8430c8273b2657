/*
 * Holds an event id and string parameters; ReactEventBus chooses a handler by the id and may read
 * the first parameter.
 */
package com.prirator.react.event;

public class EventMessage {

	private String msgId;

	private String[] msgParams;

	public EventMessage() {
	}

	public String getMsgId() {
		return msgId;
	}

	public String[] getMsgParams() {
		return msgParams;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setMsgParams(String[] msgParams) {
		this.msgParams = msgParams;
	}
}
