/*
 * Java front for the native "logger" library: each instance method forwards to one native call, so
 * the Java side keeps no logging state. Sync or async mode, with its queue size, is set
 * statically, and LogManager chooses it before creating and initialising an instance.
 */
package com.prirator.yhlogger;

public class YHLogger {

    static {
        // This runs when the class is first used; if the library cannot load, UnsatisfiedLinkError
        // is thrown and the class cannot be used.
        System.loadLibrary("logger");
    }

    public YHLogger() {
    }

    public void init(String name, String file, boolean isImmediately) {
        initLogger(name, file);
    }

    public void release() {
        dealloc();
    }

    public void debug(String log, boolean isImmediately) {
        logDebug(log);
    }

    public void error(String log, boolean isImmediately) {
        logError(log);
    }

    public void flushLogs(boolean isImmediately) {
        flush();
    }

    public void setFlushLevel(int level) {
        setFlushOnLevel(level);
    }

    public void setLevel(int level) {
        setLogLevel(level);
    }

    public static void enableAsyncMode(int qSize) {
        setAsyncMode(qSize);
    }

    public static void enableSyncMode() {
        setSyncMode();
    }

    public native static void setAsyncMode(int qSize);

    public native static void setSyncMode();

    public native void initLogger(String name, String logFile);

    public native void dealloc();

    public native void logTrace(String log);

    public native void logInfo(String log);

    public native void logDebug(String log);

    public native void logWarn(String log);

    public native void logError(String log);

    public native void logCritiacl(String log);


    public native void setFlushOnLevel(int level);

    public native void setLogLevel(int level);

    public native void flush();
}
