/*
 * Static entry points that forward to LogManager only once init has set LogManager.enabled, and
 * otherwise drop the message.
 */
package com.prirator.yhlogger;

public class LogDispatcher{

    public static void debug(String tag,String content){
        if (LogManager.enabled) {
            LogManager.getInstance().debug(tag, content);
        }
    }

    public static void error(String tag,String content){
        if (LogManager.enabled) {
            LogManager.getInstance().error(tag, content);
        }
    }
}
