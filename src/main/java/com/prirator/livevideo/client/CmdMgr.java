package com.prirator.livevideo.client;

import com.prirator.livevideo.command.BaseCmd;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 待发送的命令队列: LiveClient adds the commands, SendThread takes them in order and sends them.
 */
public class CmdMgr {

    private static final CmdMgr instance = new CmdMgr();

    private final LinkedBlockingQueue<BaseCmd> queue = new LinkedBlockingQueue<BaseCmd>();

    private CmdMgr() {
    }

    public static CmdMgr getInstance() {
        return instance;
    }

    public void addCmd(BaseCmd cmd) {
        if (cmd != null) {
            queue.offer(cmd);
        }
    }

    /**
     * Waits up to a second for the next command, so the send thread can notice it was stopped;
     * null when none came.
     */
    public BaseCmd getCmd() {
        try {
            return queue.poll(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** drops the commands not sent yet (the client disconnects) */
    public void destroy() {
        queue.clear();
    }
}
