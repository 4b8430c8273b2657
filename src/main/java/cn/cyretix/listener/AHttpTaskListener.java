/*
 * Turns the underscore-prefixed callbacks of IHttpTaskListener into plain-named hooks. Each _on
 * method passes its argument straight to the matching on method and returns its result, so a
 * subclass overrides only the hooks it needs. onInBackground, onResultFail and onResultSuccess are
 * abstract and must be supplied; every other hook does nothing by default.
 */
package cn.cyretix.listener;

public abstract class AHttpTaskListener<T> implements IHttpTaskListener<T> {

  @Override
  public void _onAgainTask() {
    onAgainTask();
  }

  @Override
  public void _onDoSomething() {
    onDoSomething();
  }

  @Override
  public T _onInBackground(Object... params) {
    return onInBackground(params);
  }

  @Override
  public void _onInvalidNetWork() {
    onInvalidNetWork();
  }

  @Override
  public void _onJumpToLoginView(T result) {
    onJumpToLoginView(result);
  }

  @Override
  public void _onProgressUpdate(float value) {
    onProgressUpdate(value);
  }

  /**
   * Forwards to onResultExcepiton as it is spelled; a subclass must override that exact name to
   * receive this callback.
   */
  @Override
  public void _onResultException() {
    onResultExcepiton();
  }

  @Override
  public void _onResultFail(T result) {
    onResultFail(result);
  }

  @Override
  public void _onResultNoData(T result) {
    onResultNoData(result);
  }

  @Override
  public void _onResultSuccess(T result) {
    onResultSuccess(result);
  }

  @Override
  public void _onServiceBusy() {
    onServiceBusy();
  }

  public void onAgainTask() {
  }

  public void onDoSomething() {
  }

  public abstract T onInBackground(Object... params);

  public void onInvalidNetWork() {
  }

  public void onJumpToLoginView(T result) {
  }

  public void onProgressUpdate(float value) {
  }

  public void onResultExcepiton() {
  }

  public abstract void onResultFail(T result);

  public void onResultNoData(T result) {
  }

  public abstract void onResultSuccess(T result);

  public void onServiceBusy() {
  }

}
