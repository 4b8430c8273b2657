package com.prirator.yohobuy.widget;

/***
 * 负责创建本页广告位的holder
 * 
 * @param <Holder>
 */
public interface YohoBuyViewHolderCreator<Holder> {
    /**
     * 统一创建holder
     * 
     * @return
     */
    Holder createHolder();
}
