/*
 * Server endpoints as compile-time strings: a socket host and port, plus HTTP API URLs. Each HTTP
 * URL is the shared host prefix joined to a fixed path, so the prefix alone sets the server for
 * every API call.
 */
package com.prirator.im.config;

public class UrlConstant {
    /**
     * A bare host name with no scheme, meant to be used together with SOCKET_PORT rather than as a
     * URL.
     */
    public static final String SOCKET_HOST = "imsocket.shop.example";
    public static final int SOCKET_PORT = 10000;
    /**
     * Ends with a slash, so each path appended below starts without one; for example, adding
     * "api/order/queryGlobalOrder" gives a single slash between the two parts.
     */
    public static final String HTTP_API_URL_HOST = "https://imhttp.shop.example/";
    /**暂无*/
    public static final String AVATAR_URL_PREFIX = "";
    
    /**查询订单*/
    public static final String M_queryGlobalOrder = HTTP_API_URL_HOST + "api/order/queryGlobalOrder";
    /**
     * 会话消息列表
     */
    public static final String M_messagePageList = HTTP_API_URL_HOST + "api/conversationMessage/pageList";
    /**
     * 查询评价原因,联系方式，邮箱
     */
    public static final String M_queryReasonByConversationId = HTTP_API_URL_HOST + "api/evalute/queryReasonByConversationId";
    /**
     * 是否评价
     */
    public static final String M_isEvaluted = HTTP_API_URL_HOST + "api/evalute/isEvaluted";
    /**
     * 保存评价
     */
    public static final String M_saveEvalute = HTTP_API_URL_HOST + "api/evalute/saveEvalute";
    /**
     * 留言
     */
    public static final String M_saveLeavemessage = HTTP_API_URL_HOST + "api/leavemessage/saveLeavemessage";
    /**
     * 上传接口
     */
    public static final String M_uploadFile = HTTP_API_URL_HOST + "api/fileManage/uploadFile";
    
    /**
     * 请求订单列表
     */
    public static final String REQUEST_ORDER_LIST_URL = HTTP_API_URL_HOST+"api/order/queryLastTenOrder";

}
