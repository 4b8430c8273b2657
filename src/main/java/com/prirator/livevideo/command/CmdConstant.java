/*
 * Integer command codes shared by the command classes; HeartCmd, for one, puts CMD_C_HEART into
 * BaseCmd.cmd in its constructor.
 */
package com.prirator.livevideo.command;

public class  CmdConstant {

    /**
     * Every value in this class is distinct, so a cmd number maps back to exactly one constant;
     * keep it that way when adding codes.
     */
    public static final int CMD_S_ERROR = -1;

    public static final int CMD_C_LOGIN = 1;
    public static final int CMD_C_SEND_MSG = 2;
    public static final int CMD_C_QUIT = 3;
    public static final int CMD_S_NEW_USER = 4;
    public static final int CMD_S_OTHER_MSG = 5;

    public static final int CMD_C_HEART = 7; //心跳
    public static final int CMD_C_LOVE = 8; //喜欢
    public static final int CMD_S_LOVE = 9; //喜欢

    public static final int CMD_S_ONLINE_USERS = 10;
    public static final int CMD_C_LIVE_OVER = 11;
    public static final int CMD_S_LIVE_OVER = 12;

    public static final int CMD_S_LOGIN_RETURN = 13; //登录返回

    public static final int CMD_S_SHOW_GOODS = 17;
    public static final int CMD_S_REFRESH_GOODS_LIST = 18;
    public static final int CMD_S_COUPOND = 19;
    public static final int CMD_S_BUY = 20;
    public static final int CMD_S_PUSH_BUY = 21;

    public static final int CMD_S_REDPCK = 22;

}
