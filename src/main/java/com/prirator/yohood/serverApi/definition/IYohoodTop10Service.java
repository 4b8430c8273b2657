/*
 * Contract for the two top-list requests implemented by YohoodTopServiceImpl; both return RrtMsg.
 */
package com.prirator.yohood.serverApi.definition;

import cn.cyretix.entry.RrtMsg;

public interface IYohoodTop10Service {
    /**
     * 首页top10接口
     */
    RrtMsg GetTop10List();

    /**
     * 获取分类top单品列表
     */
    RrtMsg GetTopCategoryList(String tag_id);


}
