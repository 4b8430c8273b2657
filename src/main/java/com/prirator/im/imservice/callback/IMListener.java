/*
 * Three-outcome callback: a typed result, a timeout, or a failure.
 */
package com.prirator.im.imservice.callback;

public interface IMListener<T> {
	public void onSuccess(T t);
	
	public void onTimeout();
	
	public void onFaild();
}
