package com.prirator.yohobuy.serverapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 商品分类接口
 * 
 */
public interface ICategorySubService {

    /**
     * 获取分类数据
     */
    public RrtMsg getCategory();
}
