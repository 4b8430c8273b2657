/*
 * Receives each outcome of an update check for result type T.
 */
package com.prirator.appupdate.http;

public interface UpdateCallback<T> {
  void onUpdateAvailable(T info);

  void onNoUpdate(T info);

  void onRequestFailed();

  void onUpdateError(T info);
}
