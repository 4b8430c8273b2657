/*
 * Declares eleven callbacks for a listener. Only _onInBackground returns a value, a T; four
 * outcome callbacks receive that T, and _onProgressUpdate receives a float.
 */
package cn.cyretix.listener;

public interface IHttpTaskListener<T> {
    public void _onAgainTask();

    public void _onDoSomething();

    public T _onInBackground(Object... params);

    public void _onInvalidNetWork();

    public void _onJumpToLoginView(T result);

    public void _onProgressUpdate(float value);

    public void _onResultException();

    public void _onResultFail(T result);

    public void _onResultNoData(T result);

    public void _onResultSuccess(T result);

    public void _onServiceBusy();
}
