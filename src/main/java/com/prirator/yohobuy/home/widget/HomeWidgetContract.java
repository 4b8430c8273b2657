package com.prirator.yohobuy.home.widget;

import unnamed.FloorBase;

/**
 * restore组件的数据和展现和回收
 */

public interface HomeWidgetContract {
    // 把数据绑定到组件上
    void setData(FloorBase data);

    // 展示组件
    void bindData();

    // 清除数据和view
    void recycle();
}
