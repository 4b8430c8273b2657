/*
 * Callback for the update check. CheckUpdateTask calls one of these methods per finished run.
 */
package com.prirator.appupdate.http;

public interface UpdateTaskListener<T> {

	public void onResultSuccess(T value);

	public void onResultFail(T value);

	public void onResultNoData(T value);

	public void onResultException();

}
