package unnamed;

/**
 * 登录状态枚举
 *
 */
public enum ImLoginState {
    NONE, //初始
    LOGINING,//登录中
    LOGIN_OK,//登录成功
    LOGIN_INNER_FAILED,//内部登录失败
    LOGIN_AUTH_FAILED,//外部登录认证失败
    LOGIN_OUT, //登出
    LOCAL_LOGIN_SUCCESS,//本地登录成功
    LOCAL_LOGIN_MSG_SERVICE,
    PC_ONLINE,
    PC_OFFLINE,
    KICK_PC_SUCCESS,
    KICK_PC_FAILED;

}
