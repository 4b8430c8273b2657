/*
 * Adapts the IHttpTaskListener interface, whose methods start with an underscore, to plain-named
 * hooks. Each underscore method passes its argument unchanged to the matching hook. Subclasses
 * must supply the background work and the success and failure handlers. The no-data, retry,
 * exception, network, busy, progress and login hooks do nothing by default, so a subclass
 * overrides only the outcomes it needs.
 */
package unnamed;

import cn.cyretix.listener.IHttpTaskListener;

public abstract class AbstractTaskCallback<T> implements IHttpTaskListener<T> {

    /**
     * 返回数据为空时的处理
     */
    public void onResultNoData(T result){}

    /**
     * Its return value is what _onInBackground hands back, and that value is the result later
     * given to the result hooks.
     */
    public abstract T onInBackground(Object... params);

    /**
     * 成功数据返回后是Success的处理
     *
     * @param result
     */
    public abstract void onResultSuccess(T result);

    /**
     * 成功数据返回后是Failing的处理
     *
     * @param result
     */
    public abstract void onResultFail(T result);

    public void onAgainTask(){}

    public void onResultExcepiton(){}

    public void onInvalidNetWork(){}

    public void onServiceBusy(){}

    public void onDoSomething(){}

    /**
     * 加载更新通知
     * @param percent
     */
    public void onProgressUpdate(float percent){}

    /**
     * 通知进入登录页面
     * @param result
     */
    public void onJumpToLoginView(T result){}

    @Override
    public T _onInBackground(Object... params) {
        return onInBackground(params);
    }

    @Override
    public void _onResultSuccess(T result) {
        onResultSuccess(result);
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
    public void _onAgainTask() {
        onAgainTask();
    }

    @Override
    public void _onInvalidNetWork() {
        onInvalidNetWork();
    }

    @Override
    public void _onResultException() {
        // The interface method _onResultException goes to the hook spelled onResultExcepiton, so a
        // subclass must override that exact spelling to be called.
        onResultExcepiton();
    }

    @Override
    public void _onDoSomething() {
        onDoSomething();
    }

    @Override
    public void _onServiceBusy() {
        onServiceBusy();
    }

    public void _onProgressUpdate(float percent) {
        onProgressUpdate(percent);
    }

    @Override
    public void _onJumpToLoginView(T result) {
        onJumpToLoginView(result);
    }
}
