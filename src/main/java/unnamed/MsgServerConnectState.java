package unnamed;

public enum MsgServerConnectState {
    NONE, //初始化
    REQING_MSG_SERVER_ADDRS, //开始从服务端获取IpAndPort
    REQ_MSG_SERVER_ADDRS_FAILED, //从服务器获取访问信息失败或者错误
    REQ_MSG_SERVER_ADDRS_SUCCESS, //从服务器获取访问信息成功
    CONNECTING_MSG_SERVER, //正在连接
    CONNECT_MSG_SERVER_SUCCESS,//连接成功
    CONNECT_MSG_SERVER_FAILED, // 连接不成功
    MSG_SERVER_DISCONNECTED //已经断开连接
}
