package unnamed;

import com.prirator.yohobuy.order.model.WechatPublicNumListInfo;

/**
 * One WeChat public account of the "pay_success_wechat" template (OrderListResponse4's list):
 * its picture, id and name.
 */
public class ReturnOrderItem extends WechatPublicNumListInfo {
}
