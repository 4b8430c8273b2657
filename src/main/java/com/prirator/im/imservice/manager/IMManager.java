/*
 * Holds the Android Context for subclasses. onStartIMManager rejects a null Context with a
 * RuntimeException, stores it, then calls doOnStart, so ctx is already set when doOnStart runs.
 */
package com.prirator.im.imservice.manager;

import android.content.Context;

/**
 * 必须将Manager注册到eventbus才能接收事件
 * 接受到事件，如果当前manager实例没有注册情况下是不会接受到事件的。
 */
public abstract class IMManager {
	protected Context ctx;

	protected void setContext(Context ctx) {
		if(ctx==null){
			throw new RuntimeException("context is null");
		}
		
		this.ctx = ctx;
	}

	/**
	 * 重新登录情况下要重置所有内容
	 */
	abstract public void reset();

	/**
	 * 操作在于IMManager实现的doOnStart中
	 */
	abstract public void doOnStart();

	public void onStartIMManager(Context ctx) {
		setContext(ctx);
		doOnStart();
	}
}
