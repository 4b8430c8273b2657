/*
 * Wraps android.util.Log and System.out behind one static switch, so every print method here does
 * nothing once setIsDebug(false) has been called.
 */
package com.cyretix.util;

import android.util.Log;

/**
 * <br>类描述: log相关工具类
 */
public class Logger{
    /**
     * Starts true, so output is on until a caller turns it off. Being static, one setting applies
     * to all callers in the process.
     */
    private static boolean IS_DEBUG = true;

    /**
     * 设置开关
     * @param isDebug 是否debug模式
     */
    public static void setIsDebug(boolean isDebug){
        Logger.IS_DEBUG = isDebug;
    }

    /***********************************************************
            *******************本地调试工具***********************
     ***********************************************************/

    /**
     *  sysout打印，用于调试
     * @param msg 打印内容
     */
    public static void systemPrint(String msg){
    	if(IS_DEBUG){
    		// print adds no line break, so callers must end msg with one themselves if they want
    		// separate lines.
    		System.out.print(msg);
    	}
    }

    /***********************************************************
            *******************一般调试工具***********************
     ***********************************************************/

    /**
     * debug信息
     */
    public static void d(String tag,String msg){
    	if(IS_DEBUG){
    		Log.d(tag, msg);
    	}
    }

    /**
     * error信息
     */
    public static void e(String tag,String msg){
    	if(IS_DEBUG){
    		Log.e(tag, msg);
    	}
    }

    /**
     * info信息
     */
    public static void i(String tag,String msg){
    	if(IS_DEBUG){
    		Log.i(tag, msg);
    	}
    }

    /**
     * verbose信息
     */
    public static void v(String tag,String msg){
    	if(IS_DEBUG){
    		Log.v(tag, msg);
    	}
    }
}
