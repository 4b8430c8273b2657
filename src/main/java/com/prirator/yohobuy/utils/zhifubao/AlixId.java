/*
 * Request type codes counted up from BASE_ID; callAlipayLogin sends RQF_LOGIN, or
 * RQF_LOGIN_DATAAUTH when an order string is given.
 */
package com.prirator.yohobuy.utils.zhifubao;

/**
 * 此类存放一些静态变量
 */

public final class AlixId
{

    public static final int BASE_ID = 0;

    public static final int RQF_PAY = BASE_ID + 1;

    public static final int RQF_INSTALL_CHECK = BASE_ID + 2;

    public static final int RQF_LOGIN = BASE_ID + 3;
    
    public static final int RQF_LOGIN_DATAAUTH = BASE_ID + 4;

}
