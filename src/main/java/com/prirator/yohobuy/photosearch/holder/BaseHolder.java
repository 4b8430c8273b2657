/*
 * Base for view holders: the constructor builds the view once through initView, and setData stores
 * the data before calling refreshView, which subclasses use to fill that view.
 */
package com.prirator.yohobuy.photosearch.holder;

import android.view.View;

/**
 * base holder 基础类
 *
 * @param <Data> 数据
 */
public abstract class BaseHolder<Data> {

    /**
     * contentview
     */
    public View contentView;
    /**
     * 数据
     */
    protected Data data;

    /**
     * 默认加载布局
     */
    public BaseHolder() {
        // Runs inside the superclass constructor, before subclass field initializers, so initView
        // must not depend on subclass fields.
        contentView = initView();
    }

    /**
     * 获取初始化时加载的布局
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * 初始化布局
     */
    protected abstract View initView();


    /**
     * 设置数据并刷新界面
     */
    public void setData(Data data) {
        this.data = data;
        refreshView();
    }

    /**
     * 刷新界面
     */
    protected abstract void refreshView();

}
