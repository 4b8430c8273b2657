/*
 * Holds shared string keys naming notifications, such as order-list refresh, gender switch and
 * user login.
 */
package com.prirator.yohobuy;

public class NotificationConstant {
	public static final String ORDER_LIST_REFRESH = "order.list.refresh";
	public static final String HOME_SWITCH_GENDER = "switchGender";
	//个人中心信息提醒
	public static final String MINE_INFO_NUM="mine.info.num";
	
	public static final String USER_LOGINED="userLogined";
	
}
