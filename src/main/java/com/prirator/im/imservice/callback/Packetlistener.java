/*
 * Listener that records its creation time and carries a timeout of 8 seconds by default. Both
 * values are in milliseconds, because the creation time comes from System.currentTimeMillis().
 */
package com.prirator.im.imservice.callback;

/**
 * Implements the raw IMListener, so onSuccess receives a plain Object.
 */
public abstract class Packetlistener implements IMListener {
	/**
	 * 8*1000 milliseconds, which is 8 seconds.
	 */
	private long timeOut = 8*1000;
	private long createTime;

	public Packetlistener() {
		createTime = System.currentTimeMillis();
	}

	public Packetlistener(long timeOut) {
		this.timeOut = timeOut;
		createTime = System.currentTimeMillis();
	}

	public long getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(long timeOut) {
		this.timeOut = timeOut;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	@Override
	public abstract void onSuccess(Object result);

	@Override
	public abstract void onTimeout();

	@Override
	public abstract void onFaild();
}
