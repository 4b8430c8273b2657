/*
 * Loops on its own thread, taking commands from the shared CmdMgr and writing each one through
 * LiveClient.send until setInterrupt(false) clears the volatile flag.
 */
package com.prirator.livevideo.client;

import com.prirator.livevideo.command.BaseCmd;

/**
 * 发送消息线程
 */
public class SendThread extends Thread {
    static final String TAG = SendThread.class.getSimpleName();
    private LiveClient mLiveClient;

    private volatile boolean mIsInterrupt = true;

    public SendThread(LiveClient liveClient) {
        mLiveClient = liveClient;
    }

    @Override
    public void run() {
        while (mIsInterrupt) {
            // getCmd can return null; only non-null commands are sent.
            BaseCmd cmd = CmdMgr.getInstance().getCmd();
            if (null != cmd) {
                mLiveClient.send(cmd);
            }
        }
    }

    public void setInterrupt(boolean interrupt) {
        mIsInterrupt = interrupt;
    }
}
