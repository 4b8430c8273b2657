/*
 * Search controller with no behavior of its own; it exists as a lazily created, double-checked
 * singleton that Manager.get hands out.
 */
package com.prirator.yohobuy.controller;

/**
 * <p>
 * 搜索Controller
 * </p>
 */
public class SearchManager extends Manager {

    /**
     * 单例
     */
    private static SearchManager searchManager;

    /**
     * 构造方法
     */
    private SearchManager() {

    }

    /**
     * 单例
     * 
     * @return SearchManager 控制
     */
    public static SearchManager getInstance() {
        if (searchManager == null) {
            synchronized (SearchManager.class) {
                if (searchManager == null) {
                    searchManager = new SearchManager();
                }
            }
        }
        return searchManager;
    }

}
