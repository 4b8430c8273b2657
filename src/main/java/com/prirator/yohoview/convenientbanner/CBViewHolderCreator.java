/*
 * Factory whose createHolder returns a holder object used to build pages.
 */
package com.prirator.yohoview.convenientbanner;

public interface CBViewHolderCreator<Holder> {

    /**
     * 创建一个类，实现Holder接口
     */
    Holder createHolder();
}
