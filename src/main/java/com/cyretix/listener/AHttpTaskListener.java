/*
 * Adapts the underscore-prefixed IHttpTaskListener callbacks to plain-named hooks: each _on method
 * forwards its arguments or result straight to the matching on method. Subclasses must supply
 * onInBackground, onResultSuccess and onResultFail, while the other hooks default to doing
 * nothing.
 */
package com.cyretix.listener;

public abstract class AHttpTaskListener<T> implements IHttpTaskListener<T>{

    @Override
    public void _onInvalidNetWork() {
        onInvalidNetWork();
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
    public void _onProgressUpdate(float num) {
        onProgressUpdate(num);
    }

    @Override
    public void _onResultSuccess(T t) {
        onResultSuccess(t);
    }

    @Override
    public void _onResultFail(T t) {
        onResultFail(t);
    }

    @Override
    public void _onResultNoData(T t) {
        onResultNoData(t);
    }

    @Override
    public void _onResultException() {
        // The forwarding target is spelled onResultExcepiton, so a subclass override must use that
        // exact spelling to be reached.
        onResultExcepiton();
    }

    @Override
    public void _onAgainTask() {
        onAgainTask();
    }
    
    //由子类选择性实现的方法
    public void onDoSomething(){}
    public void onInvalidNetWork(){}
    public abstract T onInBackground(Object... params);
    public void onProgressUpdate(float num){}
    public abstract void onResultSuccess(T t);
    public abstract void onResultFail(T t);
    public void onResultNoData(T t){}
    public void onResultExcepiton(){}
    public void onAgainTask(){}
}
